/*
 * Tests the title bar's popup menu on Main and the toast helper. mainScreen() opens Main on INDEX
 * the first time it is needed. openMenu() clicks the menu button and returns the list of the
 * latest popup, and choose() clicks one row by index and idles. Results are read from the fragment
 * that becomes visible, the URL loaded in FirstFragment's WebView, the next started activity or
 * the latest toast. Some tests set static fields of shenxintaifu_Config before choosing, which
 * decides where an item leads.
 */
package com.example.shenxintaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import util.ToastUtil;

public class TitlePopupTest extends AppHarness {
    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own Main.
     */
    Main main;

    /** The Main that the test runs on, opened on the index page the first time. */
    Main mainScreen() {
        if (main == null) {
            main = startMain(INDEX);
        }
        return main;
    }

    ListView openMenu() {
        mainScreen().findViewById(R.id.meau).performClick();
        // The popup is the latest one Robolectric recorded for the app, so it must be read right
        // after the click that opens it.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.title_list);
    }

    void choose(int position) {
        ListView list = openMenu();
        // The row view is built through the adapter with no view to reuse, and its position also
        // serves as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    String webshowUrl() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Webshow.class.getName(), intent.getComponent().getClassName());
        // Webshow receives its URL inside a Bundle extra named "bundle", not as a direct extra.
        return intent.getBundleExtra("bundle").getString("url");
    }

    @Test
    public void thePopupListsTheEightItemsWithTextAndIcon() {
        ListView list = openMenu();
        // Rows 0 to 7 in this order are the positions that choose() is given in the other tests.
        assertEquals(8, list.getAdapter().getCount());
        String[] titles = {"家居建材", "交物业费", "我要装修", "我要买房", "我要租房", "个人中心", "路线导航", "版本号"};
        for (int i = 0; i < 8; i++) {
            TextView item = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], item.getText().toString());
            // Index 0 of the compound drawables is the one at the left of the text.
            assertNotNull(item.getCompoundDrawables()[0]);
        }
    }

    /**
     * Starting from the cart tab shows that choosing a page item hides fm_fourth and replaces it.
     */
    void chooseFromTheCartTab(int position) {
        MainTest.tap(mainScreen().findViewById(R.id.go_gouwuche));
        assertTrue(Main.fm_fourth.isVisible());
        choose(position);
        assertFalse(Main.fm_fourth.isVisible());
    }

    @Test
    public void theFragmentItemsShowTheirPagesOverTheCartTabAndMarkTheBottomBar() {
        chooseFromTheCartTab(0);
        assertTrue(Main.fm_second.Nurl.startsWith("http://app.shop.example/speed.asp?target_id=blank_list"));
        assertTrue(Main.fm_second.isVisible());
        assertEquals(R.drawable.jiaju_down, drawableId(main.findViewById(R.id.go_jiaju)));
        chooseFromTheCartTab(2);
        assertTrue(Main.fm_third.Nurl.startsWith("http://app.shop.example/zhuangxiu/Designpic_list.asp"));
        assertEquals(R.drawable.zhuangxiu_down, drawableId(main.findViewById(R.id.go_zhuangxiu)));
        // The center URL is set first, so the URL that row 5 loads is known in advance.
        shenxintaifu_Config.web_url_center = "http://app.shop.example/personal/member.asp?md=1";
        chooseFromTheCartTab(5);
        assertEquals(shenxintaifu_Config.web_url_center, loaded(FirstFragment.mWebView));
        assertEquals(R.drawable.center_down, drawableId(main.findViewById(R.id.go_center)));
    }

    @Test
    public void thePropertyFeeNeedsALoginAndTheOtherPagesOpenInWebshow() {
        choose(1);
        // Before login_zhuangtai is set to 1, row 1 loads the login page in FirstFragment instead
        // of starting Webshow.
        assertEquals("http://app.shop.example/personal/login.asp", loaded(FirstFragment.mWebView));
        shenxintaifu_Config.login_zhuangtai = 1;
        choose(1);
        assertTrue(webshowUrl().startsWith("http://app.shop.example/personal/property_fee.asp"));
        choose(3);
        assertTrue(webshowUrl().startsWith("http://app.shop.example/shangpu/shangpu.asp"));
        choose(4);
        assertTrue(webshowUrl().startsWith("http://app.shop.example/lease_house.asp"));
    }

    @Test
    public void navigationOpensTheAMapAppOnlyWhenItIsInstalled() {
        // The navigation app counts as installed when this data directory exists; deleting it
        // first gives the not-installed case, and the finally block removes it again for other
        // tests.
        File amap = new File(System.getenv("ANDROID_DATA"), "data/com.autonavi.minimap");
        amap.delete();
        choose(6);
        assertEquals("请安装高德导航在使用路线规划功能", ShadowToast.getTextOfLatestToast());
        assertTrue(amap.mkdirs());
        try {
            choose(6);
            Intent navi = shadowOf(main).getNextStartedActivity();
            assertEquals("com.autonavi.minimap", navi.getPackage());
            assertEquals("androidamap://navi?sourceApplication=test&lat=35.840188&lon=115.082342&dev=1&style=2",
                    navi.getDataString());
        } finally {
            amap.delete();
        }
    }

    @Test
    public void theVersionItemToastsTheVersionName() {
        choose(7);
        assertEquals("版本：1.0  示例商城版权所有", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastUtilShowsTheTextItIsGiven() {
        ToastUtil.show(app(), "已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        ToastUtil.showShortToast(app(), "已复制");
        assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The toast is checked again after idle(): it still holds the last text and has not been
        // cancelled.
        ToastUtil.showShortToast(app(), "已取消");
        idle();
        assertEquals("已取消", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void toastUtilNamesTheAMapErrorOrShowsTheCode() {
        ToastUtil.showerror(app(), 1002);
        assertEquals("用户key不正确或过期", ShadowToast.getTextOfLatestToast());
        ToastUtil.showerror(app(), 3003);
        assertEquals("起点终点距离过长", ShadowToast.getTextOfLatestToast());
        // A code with no known message is shown after a fixed prefix, as with 42 here.
        ToastUtil.showerror(app(), 42);
        assertEquals("错误码：42", ShadowToast.getTextOfLatestToast());
    }
}
