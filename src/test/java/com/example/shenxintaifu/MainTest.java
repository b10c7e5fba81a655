/*
 * Robolectric tests of Main, which shows shop pages in WebViews with a title bar, five tab
 * fragments and a pull-to-refresh hint. They check how the url and its target_id value choose the
 * tab, title bar and menu mode, and how links are routed. They also cover what the clients do on
 * load, error, geolocation and alerts, the handling of back, the location listener, and
 * getValueByName. Fragments and WebViews are reached through Main's static fields. AppHarness
 * clears these before each test, and each later startMain overwrites what an earlier one set.
 */
package com.example.shenxintaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.location.AMapLocation;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppHarness {
    /**
     * Takes the client Main installed from the Robolectric shadow, so tests can call its callbacks
     * directly.
     */
    static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    static WebChromeClient chrome(WebView view) {
        return shadowOf(view).getWebChromeClient();
    }

    /**
     * Relies on the fragment layout putting its WebView as the first child of web_layout.
     */
    static WebView webViewOf(Fragment fragment) {
        return (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.web_layout)).getChildAt(0);
    }

    /**
     * A full DOWN and UP, then an idle so the fragment transaction the tap queued has committed
     * before the asserts.
     */
    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 0);
        idle();
    }

    @Test
    public void theBundleUrlDecidesWhereThePageShows() {
        // INDEX has no target_id, so it loads in the home fragment.
        startMain(INDEX);
        assertEquals(INDEX, loaded(mainFragment.mWebView));
        assertTrue(Main.fm_main.isVisible());

        Main.fm_main = null;
        // fm_main is cleared first, so the null check proves that a blank_list page loads straight
        // into Main.mWebView and creates no home fragment.
        startMain(HOST + "list.asp?target_id=blank_list");
        assertNull(Main.fm_main);
        assertEquals(HOST + "list.asp?target_id=blank_list", loaded(Main.mWebView));

        // Built without the bundle extra, so Main falls back to INDEX.
        Robolectric.buildActivity(Main.class).setup();
        idle();
        assertEquals(INDEX, loaded(mainFragment.mWebView));
    }

    @Test
    public void aPageOpenedFromALinkUsesItsOwnTabsAndGivesTheFirstPageItsOwnBack() {
        // A page opened from a link builds its own home fragment, which takes over the static
        // fm_main. Restarting the first Main must put its own fragment back into the field,
        // visible.
        ActivityController<Main> first = buildMain(INDEX);
        mainFragment home = Main.fm_main;
        first.pause().stop();
        Main second = startMain(HOST + "a.asp?target_id=blank_jia");
        tap(second.findViewById(R.id.ic_home));
        assertSame(second, Main.fm_main.getActivity());
        assertTrue(Main.fm_main.isVisible());
        first.restart();
        assertSame(home, Main.fm_main);
        assertTrue(home.isVisible());
    }

    @Test
    public void aRecreatedPageLoadsTheUrlsItsFragmentsWereGiven() {
        ActivityController<Main> page = buildMain(INDEX);
        // After recreate, each fragment's WebView must load the url the fragment was given before,
        // here INDEX.
        page.recreate();
        idle();
        for (Fragment fragment : page.get().getFragmentManager().getFragments()) {
            assertEquals(INDEX, loaded(webViewOf(fragment)));
        }

        page = buildMain(HOST + "s.asp?target_id=blank_souso");
        ((TextView) page.get().findViewById(R.id.edit_text)).setText("沙发");
        page.get().findViewById(R.id.meau).performClick();
        idle();
        page.recreate();
        idle();
        // The search sets the second tab's url. After recreate that fragment must reload the
        // search url, not the page's own url.
        assertEquals(HOST + "shops_fl.asp?act=search&words=沙发",
                loaded(webViewOf(page.get().getFragmentManager().getFragments().get(0))));
    }

    @Test
    public void theTitleBarFollowsTheTargetIdAndShowsThePageTitle() {
        // blank_jia shows the plus menu icon and the return button, and hides the logo.
        Main main = startMain(HOST + "a.asp?target_id=blank_jia");
        assertEquals(R.drawable.jiahao, drawableId(main.findViewById(R.id.meau)));
        assertEquals(View.GONE, main.findViewById(R.id.logo_top).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fanhui).getVisibility());
        chrome(Main.mWebView).onReceivedTitle(Main.mWebView, "商品详情");
        assertEquals("商品详情", Main.title_n.getText().toString());
        // A title that looks like the page address is ignored, so the earlier title stays.
        chrome(Main.mWebView).onReceivedTitle(Main.mWebView, "app.shop.example/a.asp");
        assertEquals("商品详情", Main.title_n.getText().toString());

        // blank_souso shows the search icon and edit box and hides rlStatus. blank_show gives the
        // share icon, and blank_wu the empty one.
        main = startMain(HOST + "b.asp?target_id=blank_souso");
        assertEquals(R.drawable.sousuo, drawableId(main.findViewById(R.id.meau)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlStatus).getVisibility());

        main = startMain(HOST + "c.asp?target_id=blank_show");
        assertEquals(R.drawable.fenxiang, drawableId(main.findViewById(R.id.meau)));
        main = startMain(HOST + "d.asp?target_id=blank_wu");
        assertEquals(R.drawable.kong, drawableId(main.findViewById(R.id.meau)));
    }

    @Test
    public void theMenuButtonDoesWhatItsModeSays() {
        Main main = startMain(INDEX);
        // The index page's menu button opens a popup.
        main.findViewById(R.id.meau).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());

        main = startMain(HOST + "s.asp?target_id=blank_souso");
        ((TextView) main.findViewById(R.id.edit_text)).setText("沙发");
        // In search mode the typed words are appended to shops_fl.asp?act=search&words= and the
        // second tab is shown.
        main.findViewById(R.id.meau).performClick();
        idle();
        assertEquals(HOST + "shops_fl.asp?act=search&words=沙发", Main.fm_second.Nurl);
        assertTrue(Main.fm_second.isVisible());

        main = startMain(HOST + "j.asp?target_id=blank_jia");
        // In blank_jia mode the button loads the address page into the first tab.
        main.findViewById(R.id.meau).performClick();
        idle();
        assertEquals(HOST + "personal/address.asp", loaded(FirstFragment.mWebView));
    }

    @Test
    public void theBottomBarShowsEachFragmentOnceAndMarksItsIcon() {
        Main main = startMain(INDEX);
        // The three arrays are aligned by index with the order of the fragment fields read below:
        // center, jiaju, zhuangxiu, gouwuche, home.
        int[] buttons = {R.id.go_center, R.id.go_jiaju, R.id.go_zhuangxiu, R.id.go_gouwuche, R.id.ic_home};
        int[] plain = {R.drawable.center, R.drawable.jiaju, R.drawable.zhuangxiu, R.drawable.gouwuche, R.drawable.ic_home};
        int[] down = {R.drawable.center_down, R.drawable.jiaju_down, R.drawable.zhuangxiu_down,
                R.drawable.gouwuche_down, R.drawable.ic_home_down};
        // Round 0 creates each fragment on its first tap. Round 1 checks that a second tap reuses
        // the same instance.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < buttons.length; i++) {
                Fragment[] before = {Main.fm_first, Main.fm_second, Main.fm_third, Main.fm_fourth, Main.fm_main};
                tap(main.findViewById(buttons[i]));
                Fragment[] shown = {Main.fm_first, Main.fm_second, Main.fm_third, Main.fm_fourth, Main.fm_main};
                assertTrue(shown[i].isVisible());
                if (round == 1) {
                    assertTrue(before[i] == shown[i]);
                }
                // After each tap only that button shows its down icon, and every other fragment
                // created so far is hidden.
                for (int j = 0; j < buttons.length; j++) {
                    assertEquals(j == i ? down[j] : plain[j], drawableId(main.findViewById(buttons[j])));
                    assertTrue(j == i || shown[j] == null || !shown[j].isVisible());
                }
            }
        }
    }

    @Test
    public void pullingMainsPageDownShowsTheHintAndReloadsOnlyPast140() {
        Main main = startMain(HOST + "list.asp?target_id=blank_list");
        TextView hint = main.findViewById(R.id.load_title);
        // A pull from y 100 to 300 shows the pull hint. The UP then hides it without a reload.
        touch(Main.mWebView, MotionEvent.ACTION_DOWN, 100);
        touch(Main.mWebView, MotionEvent.ACTION_MOVE, 300);
        assertEquals("向下滑动刷新", hint.getText().toString());
        touch(Main.mWebView, MotionEvent.ACTION_UP, 300);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(0, shadowOf(Main.mWebView).getReloadInvocations());

        // A pull from 100 to 800 switches to the release hint and the arrow. The UP reloads once
        // and puts the page back at y 0.
        touch(Main.mWebView, MotionEvent.ACTION_DOWN, 100);
        touch(Main.mWebView, MotionEvent.ACTION_MOVE, 800);
        assertEquals("释放刷新页面", hint.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loadup_ico).getVisibility());
        touch(Main.mWebView, MotionEvent.ACTION_UP, 800);
        assertEquals(1, shadowOf(Main.mWebView).getReloadInvocations());
        assertEquals(0f, Main.mWebView.getY(), 0f);
    }

    @Test
    public void pullingAFragmentsPageDownPast140ReloadsIt() {
        Main main = startMain(INDEX);
        tap(main.findViewById(R.id.go_center));
        tap(main.findViewById(R.id.go_jiaju));
        tap(main.findViewById(R.id.go_gouwuche));
        // The same long pull reloads each created fragment's own WebView once. The zhuangxiu tab
        // is never opened here.
        for (Fragment fragment : new Fragment[] {Main.fm_main, Main.fm_first, Main.fm_second, Main.fm_fourth}) {
            WebView page = webViewOf(fragment);
            TextView hint = fragment.getView().findViewById(R.id.load_title);
            touch(page, MotionEvent.ACTION_DOWN, 100);
            touch(page, MotionEvent.ACTION_MOVE, 800);
            assertEquals("释放刷新页面", hint.getText().toString());
            touch(page, MotionEvent.ACTION_UP, 800);
            assertEquals(1, shadowOf(page).getReloadInvocations());
        }
    }

    @Test
    public void theLoadingDialogShowsWhileAPageLoads() {
        Main main = startMain(INDEX);
        WebViewClient client = client(mainFragment.mWebView);
        // onPageStarted shows main.loading as the newest dialog. onPageFinished dismisses it and
        // sets the field to null.
        client.onPageStarted(mainFragment.mWebView, HOST + "a.asp", null);
        assertTrue(main.loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == main.loading);
        client.onPageFinished(mainFragment.mWebView, HOST + "a.asp");
        assertNull(main.loading);

        // A close_main url does not show the dialog.
        client.onPageStarted(mainFragment.mWebView, HOST + "a.asp?target_id=close_main", null);
        assertNull(main.loading);
    }

    @Test
    public void theIndexPageLogsInWithTheSavedAccountOrPointsTheTabsAtTheLoginPage() {
        startMain(INDEX);
        // With no saved account, both tab URLs point at the login page.
        client(mainFragment.mWebView).onPageFinished(mainFragment.mWebView, INDEX);
        assertTrue(shenxintaifu_Config.web_url_center.startsWith(HOST + "personal/login.asp?target_id=show_wu"));
        assertTrue(shenxintaifu_Config.web_url_gouwuche.startsWith(HOST + "personal/login.asp"));

        app().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("user_name", "li\"lei").putString("user_pass", "pw").commit();
        client(mainFragment.mWebView).onPageFinished(mainFragment.mWebView, INDEX);
        idle();
        // With a saved account, finishing the index load runs login_android_to_web with
        // JSON-quoted name and password, so the quote in li"lei arrives escaped. The user is also
        // marked as logged in.
        assertEquals("javascript:login_android_to_web(\"li\\\"lei\",\"pw\")", loaded(mainFragment.mWebView));
        assertTrue(shenxintaifu_Config.web_url_center.startsWith(HOST + "personal/member.asp"));
        assertTrue(shenxintaifu_Config.web_url_gouwuche.startsWith(HOST + "shopcart.asp"));
        assertEquals(1, shenxintaifu_Config.login_zhuangtai);
    }

    @Test
    public void aDetailPageGetsTheImageClickScript() {
        startMain(INDEX);
        // Finishing a detail.asp load injects script that passes a clicked image's src to
        // imagelistener.openImage.
        client(Main.mWebView).onPageFinished(Main.mWebView, HOST + "detail.asp?id=1");
        assertTrue(loaded(Main.mWebView).startsWith("javascript:"));
        assertTrue(loaded(Main.mWebView).contains("window.imagelistener.openImage(this.src"));
    }

    @Test
    public void linksAreRoutedByKindAndTargetId() {
        Main main = startMain(INDEX);
        WebViewClient client = client(Main.mWebView);
        WebView view = Main.mWebView;
        // tel, mailto and geo links, and .apk files, are handed to the system as VIEW intents
        // carrying the same URI, and the WebView does not load them.
        for (String outside : new String[] {"tel:10086", "mailto:a@b.example", "geo:1,2", HOST + "app/x.apk"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, outside));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(outside, intent.getDataString());
        }

        // A blank_ target opens a new Main with the url in the bundle, while blank_yhq opens a
        // MainTemp.
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "list.asp?target_id=blank_list"));
        assertEquals(HOST + "list.asp?target_id=blank_list",
                shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("url"));
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "yhq.asp?target_id=blank_yhq"));
        assertEquals(MainTemp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Main second = startMain(HOST + "list.asp?target_id=blank_list");
        // A close_main link finishes the latest Main and opens the order list page as blank_show.
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "pay.asp?target_id=close_main"));
        assertTrue(second.isFinishing());
        assertEquals(HOST + "personal/rengoulist.asp?target_id=blank_show",
                shadowOf(main).getNextStartedActivity().getBundleExtra("bundle").getString("url"));

        shenxintaifu_Config.web_url_center = HOST + "personal/member.asp?md=1";
        // member, speed and Designpic_list links switch to the first, second and third tabs and
        // mark their icons. The member tab loads web_url_center, not the link.
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "personal/member.asp"));
        idle();
        assertEquals(HOST + "personal/member.asp?md=1", loaded(FirstFragment.mWebView));
        assertEquals(R.drawable.center_down, drawableId(main.findViewById(R.id.go_center)));
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "speed.asp"));
        idle();
        assertTrue(Main.fm_second.isVisible());
        assertEquals(R.drawable.jiaju_down, drawableId(main.findViewById(R.id.go_jiaju)));
        assertTrue(client.shouldOverrideUrlLoading(view, HOST + "zhuangxiu/Designpic_list.asp"));
        idle();
        assertTrue(Main.fm_third.isVisible());
        assertEquals(R.drawable.zhuangxiu_down, drawableId(main.findViewById(R.id.go_zhuangxiu)));

        // Any other link is loaded by the client into the same view, and the call returns false.
        assertFalse(client.shouldOverrideUrlLoading(view, HOST + "about.asp"));
        assertEquals(HOST + "about.asp", loaded(view));
    }

    @Test
    public void theLogoutRouteForgetsTheSavedAccount() {
        Main main = startMain(INDEX);
        app().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("user_name", "lilei").commit();
        // out.asp with target_id exit overwrites the saved name with a fixed placeholder and
        // switches to the member tab.
        client(Main.mWebView).shouldOverrideUrlLoading(Main.mWebView, HOST + "personal/out.asp?target_id=exit");
        assertEquals("没有保存数据", main.getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE)
                .getString("user_name", null));
        assertEquals(R.drawable.center_down, drawableId(main.findViewById(R.id.go_center)));
    }

    @Test
    public void anSslErrorCancelsAndALoadErrorShowsThe404Page() {
        startMain(INDEX);
        boolean[] cancelled = {false};
        // An SSL error is cancelled, not passed through. The error argument is null because the
        // client does not read it.
        client(Main.mWebView).onReceivedSslError(Main.mWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        // A failed load replaces the page with the 404 page from the app's assets.
        client(Main.mWebView).onReceivedError(Main.mWebView, -2, "host lookup", HOST + "a.asp");
        assertEquals("file:///android_asset/404.html", loaded(Main.mWebView));
    }

    @Test
    public void theChromeClientGrantsGeolocationToTheShopAsksForOtherSitesAndShowsJsAlerts() {
        startMain(INDEX);
        WebChromeClient chrome = chrome(Main.mWebView);
        boolean[] granted = {false};
        // The shop's own origin gets location access at once, without retaining the choice. Any
        // other origin gets a dialog whose message starts with that origin, and pressing OK grants
        // access.
        chrome.onGeolocationPermissionsShowPrompt("http://app.shop.example",
                (origin, allow, retain) -> granted[0] = allow && !retain);
        assertTrue(granted[0]);
        granted[0] = false;
        chrome.onGeolocationPermissionsShowPrompt("https://maps.other.example/",
                (origin, allow, retain) -> granted[0] = allow && !retain);
        assertFalse(granted[0]);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("https://maps.other.example/"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(granted[0]);

        boolean[] confirmed = {false};
        // A JS alert appears as a native dialog and is confirmed at once, and onJsAlert returns
        // true so the WebView shows nothing of its own.
        assertTrue(chrome.onJsAlert(Main.mWebView, INDEX, "已加入购物车", new JsResult(result -> confirmed[0] = true)));
        assertEquals("已加入购物车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void backGoesBackInThePageThenAsksBeforeLeaving() {
        Main main = startMain(HOST + "a.asp?target_id=none");
        shadowOf(Main.mWebView).pushEntryToHistory(HOST + "a.asp?target_id=none");
        shadowOf(Main.mWebView).pushEntryToHistory(HOST + "b.asp");
        // the focused page gets the key first; Robolectric's WebView takes no focus and hands no key on
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, the WebView's own onKeyDown goes back and consumes the key without a
        // dialog.
        assertTrue(Main.mWebView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(Main.mWebView).getGoBackInvocations());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Main.mWebView).setCanGoBack(false);
        // Without history the WebView returns false. Main then asks for confirmation instead of
        // finishing.
        assertFalse(Main.mWebView.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        main.dispatchKeyEvent(back);
        assertEquals("确定要退出吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOrTheReturnButtonClosesAnOpenedPage() {
        Main main = startMain(HOST + "a.asp?target_id=blank_list");
        // A page opened with a blank_ target, and Webshow, finish on back. The return button
        // reacts to UP alone.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        main = startMain(HOST + "a.asp?target_id=blank_list");
        touch(main.findViewById(R.id.fanhui), MotionEvent.ACTION_UP, 0);
        assertTrue(main.isFinishing());

        Webshow webshow = Robolectric.buildActivity(Webshow.class, pageIntent(Webshow.class, INDEX)).setup().get();
        webshow.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(webshow.isFinishing());
    }

    @Test
    public void theOptionsMenuShowsTheVersion() {
        Main main = startMain(INDEX);
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        // The first item of the options menu shows the version text.
        assertEquals("版本：1.0  示例商城版权所有", menu.getItem(0).getTitle().toString());
    }

    @Test
    public void mainStartsTheAMapLocationClientAndItsListenerKeepsASuccessfulFixUntilMainIsDestroyed() throws Exception {
        ActivityController<Main> controller = buildMain(INDEX);
        Main main = controller.get();
        // Starting Main starts the location service. A fix with no error code puts its longitude
        // into jingdu and its latitude into weidu.
        assertEquals("com.amap.api.location.APSService",
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(35.84);
        fix.setLongitude(115.08);
        main.locationListener.onLocationChanged(fix);
        assertEquals(115.08, Main.jingdu, 0);
        assertEquals(35.84, Main.weidu, 0);

        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        failed.setLatitude(1);
        // A fix with a nonzero error code is ignored, so the earlier latitude stays.
        main.locationListener.onLocationChanged(failed);
        assertEquals(35.84, Main.weidu, 0);

        // The location client binds asynchronously. The test waits for the binding before
        // destroying Main, then waits for it to be removed.
        waitFor(() -> !shadowOf(app()).getBoundServiceConnections().isEmpty());
        controller.pause().stop().destroy();
        waitFor(() -> shadowOf(app()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void getValueByNameReadsAQueryParameter() {
        // A missing parameter gives an empty string, not null. A string without a '?' is still
        // read as name=value pairs.
        assertEquals("blank_list", Main.getValueByName(HOST + "a.asp?id=3&target_id=blank_list", "target_id"));
        assertEquals("", Main.getValueByName(HOST + "a.asp?id=3", "target_id"));
        assertEquals("2", Main.getValueByName("target_id=2", "target_id"));
    }
}
