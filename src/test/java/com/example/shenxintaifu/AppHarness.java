package com.example.shenxintaifu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import shop.ShopServer;

/** What the tests share: the stand-in shop server, the app's static state reset, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String HOST = "http://app.shop.example/";
    static final String INDEX = HOST + "index.asp";
    static ShopServer shop;

    @Before
    public void resetApp() throws Exception {
        if (shop == null) {
            shop = new ShopServer(new File("stubs/www"));
        }
        shop.useAsProxy();
        Main.fm_main = null;
        Main.fm_first = null;
        Main.fm_second = null;
        Main.fm_third = null;
        Main.fm_fourth = null;
        Main.activities.clear();
        shenxintaifu_Config.openactivity = 0;
        shenxintaifu_Config.login_zhuangtai = 0;
        shenxintaifu_Config.web_url_center = null;
        shenxintaifu_Config.web_url_gouwuche = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for ten seconds of real time at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** The intent the app builds to open a page: the url in the bundle extra. */
    static Intent pageIntent(Class<?> activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return new Intent(app(), activity).putExtra("bundle", bundle);
    }

    /** Main opened on the url, with its controller for the later steps of its life. */
    static ActivityController<Main> buildMain(String url) {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, pageIntent(Main.class, url)).setup();
        idle();
        return main;
    }

    static Main startMain(String url) {
        return buildMain(url).get();
    }

    /** The next activity the app started, past the system's permission prompts. */
    static Intent nextScreen() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        while (next != null && next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    /** The UpdataService start among the services started so far, or null. */
    static Intent updateStart() {
        for (Intent start; (start = shadowOf(app()).getNextStartedService()) != null;) {
            if (start.getComponent() != null && start.getComponent().getClassName().equals(UpdataService.class.getName())) {
                return start;
            }
        }
        return null;
    }

    static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, int action, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }
}
