/*
 * Robolectric tests of the JavaScript bridges that pages call. They cover the image listener that
 * opens PhotoBrowserActivity, and the login bridge's login, coupon, photo and avatar calls with
 * the screens these start. Each test starts Main on the index page, after AppHarness has reset the
 * static state. It then calls bridge methods directly, as page script would, and checks what the
 * app loaded, saved or started.
 */
package com.example.shenxintaifu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BridgeTest extends AppHarness {
    /**
     * Reads the object registered under the name login_jstojava on Main's static WebView. It is
     * there only after startMain.
     */
    static Main.JsObject loginBridge() {
        return (Main.JsObject) shadowOf(Main.mWebView).getJavascriptInterface("login_jstojava");
    }

    /**
     * Sends DOWN then UP with only x set, which is all PhotoBrowserActivity compares. toX - fromX
     * sets the direction.
     */
    static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 0, 0));
    }

    /**
     * Reads pixel (1,1) of the bitmap on show. It is true only once the background load has put a
     * decoded image into the view.
     */
    static boolean shows(ImageView image, int color) {
        return image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == color;
    }

    @Test
    public void openImageOnTheHomeTabShowsTheTappedPictureWithItsPlaceAndSwipesToTheOthers() throws Exception {
        Main main = startMain(INDEX);
        MJavascriptInterface bridge = (MJavascriptInterface) shadowOf(mainFragment.mWebView).getJavascriptInterface("imagelistener");
        String html = new String(Files.readAllBytes(Paths.get("stubs/www/detail.asp")), "UTF-8");
        // The tapped URL is under midupload, while the page's list is expected to hold upload
        // paths, so the browser has to match by file name. 2.png is the second image, which gives
        // 2/2.
        bridge.openImage(HOST + "midupload/2.png", html);

        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView order = browser.findViewById(R.id.photoOrderTv);
        ImageView image = browser.findViewById(R.id.pager);
        assertEquals("2/2", order.getText().toString());
        // Waits for the colour the second test image has at pixel (1,1), because loading runs off
        // the main thread.
        waitFor(() -> shows(image, 0xFFF9A825));
        // 600 to 100 is a move of -500, which asks for the next image. There is none past the
        // last, so the count stays 2/2.
        swipe(image, 600, 100);
        assertEquals("2/2", order.getText().toString());
        // 100 to 600 is +500, back to the first image, which then has to show its own colour.
        swipe(image, 100, 600);
        assertEquals("1/2", order.getText().toString());
        waitFor(() -> shows(image, 0xFF2E7D32));
        swipe(image, 600, 100);
        assertEquals("2/2", order.getText().toString());
    }

    @Test
    public void showSourceKeepsThePageAndTheUploadImagesBecomeFullUrls() {
        startMain(INDEX);
        ((MJavascriptInterface) shadowOf(Main.mWebView).getJavascriptInterface("imagelistener")).showSource("<html/>");
        assertEquals("<html/>", shenxintaifu_Config.htmlcode);

        String html = "<img src=\"upload/a.jpg\"><img src='images/logo.png'><IMG alt=x src=midupload/b.png>"
                + "<img src=\"upload/a.jpg\"><img src=\"smallupload/c.jpg\"><img src=\"ad_afiles/d.gif\">";
        // Expects upload/a.jpg once, despite the duplicate, with midupload/b.png turned into
        // upload/b.png, both made absolute on HOST. images, smallupload and ad_afiles paths are
        // expected to be dropped, and uppercase IMG tags and unquoted src values are still read.
        assertArrayEquals(new String[] {HOST + "upload/a.jpg", HOST + "upload/b.png"},
                MJavascriptInterface.returnImageUrlsFromHtml(html));
        // A page without any image is expected to give null rather than an empty array.
        assertNull(MJavascriptInterface.returnImageUrlsFromHtml("<p>no pictures</p>"));
    }

    @Test
    public void theLoginBridgeSavesTheAccountAndSwitchesTheTabsToTheMemberPages() throws Exception {
        startMain(INDEX);
        SharedPreferences saved = app().getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
        // The login state and both tab URLs change as soon as the call returns. The preference
        // write is awaited, so it may land later.
        loginBridge().callOnJs_login("lilei", "pw1");
        assertEquals(1, shenxintaifu_Config.login_zhuangtai);
        assertTrue(shenxintaifu_Config.web_url_center.startsWith(HOST + "personal/member.asp"));
        assertTrue(shenxintaifu_Config.web_url_gouwuche.startsWith(HOST + "shopcart.asp"));
        waitFor(() -> "pw1".equals(saved.getString("user_pass", null)));
        assertEquals("lilei", saved.getString("user_name", null));

        // A second login replaces the saved name, and callOnJs_forgetpass replaces only the saved
        // password.
        loginBridge().callOnJs_login("hanmei", "pw2");
        waitFor(() -> "hanmei".equals(saved.getString("user_name", null)));
        loginBridge().callOnJs_forgetpass("hanmei", "pw3");
        waitFor(() -> "pw3".equals(saved.getString("user_pass", null)));
    }

    @Test
    public void theCouponBridgeClosesTheCouponPageAndShowsTheCoupon() throws Exception {
        startMain(INDEX);
        // The coupon page is a MainTemp opened on yhq.asp with target_id blank_yhq. callOnJs_yhq
        // is expected to finish it and run yhqshow on Main's WebView with the quoted id.
        MainTemp coupon = Robolectric.buildActivity(MainTemp.class,
                pageIntent(MainTemp.class, HOST + "yhq.asp?target_id=blank_yhq")).setup().get();
        loginBridge().callOnJs_yhq("7");
        waitFor(coupon::isFinishing);
        assertEquals("javascript: yhqshow (\"7\")", loaded(Main.mWebView));
    }

    @Test
    public void thePhotoBridgeHandsAPickedOrTakenPhotoToThePage() throws Exception {
        startMain(INDEX);
        loginBridge().callOnJs2();
        // A one-element array lets the lambda keep the intent it found. nextScreen skips any
        // permission request the app starts first.
        Intent[] started = {null};
        waitFor(() -> (started[0] = nextScreen()) != null);
        Intent open = started[0];
        assertEquals(Photograph.class.getName(), open.getComponent().getClassName());

        Photograph picker = Robolectric.buildActivity(Photograph.class, open).setup().get();
        picker.findViewById(R.id.huoqu_pic).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A gallery pick returns its URI in the result data. The page then receives it through
        // imgload as a JSON-quoted string.
        Uri photo = Uri.fromFile(new File("stubs/www/upload/1.png").getAbsoluteFile());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("javascript: imgload (" + JSONObject.quote(photo.toString()) + ")", loaded(Main.mWebView));
        assertTrue(picker.isFinishing());

        Photograph camera = Robolectric.buildActivity(Photograph.class, open).setup().get();
        camera.findViewById(R.id.baocun_pic).performClick();
        Intent take = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        // The camera result carries no intent, so the expected URI is the one Photograph put in
        // EXTRA_OUTPUT.
        Uri file = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(camera).receiveResult(take, Activity.RESULT_OK, null);
        assertEquals("javascript: imgload (" + JSONObject.quote(file.toString()) + ")", loaded(Main.mWebView));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theAvatarBridgeHandsTheImageToTheMemberPage() {
        Main main = startMain(INDEX);
        // Opening the center tab first creates FirstFragment. callOnJs3 is then expected to finish
        // this Main and, once the looper runs, pass the URL to tx_imgload on FirstFragment's
        // WebView.
        touch(main.findViewById(R.id.go_center), MotionEvent.ACTION_UP, 0);
        idle();
        loginBridge().callOnJs3(HOST + "upload/tx.png");
        assertTrue(main.isFinishing());
        idle();
        assertEquals("javascript: tx_imgload (" + JSONObject.quote(HOST + "upload/tx.png") + ")",
                loaded(FirstFragment.mWebView));
    }
}
