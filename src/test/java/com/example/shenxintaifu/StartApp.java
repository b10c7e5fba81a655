/*
 * Drives the app from launch as a printed walkthrough with no assertions. It starts the manifest's
 * launcher activity and grants the permissions the splash asked for. It then polls the splash
 * until both the ad logo and the next screen have appeared. Main is built from the intent the
 * splash started, and the page callbacks are replayed on whichever WebView is showing. Finally it
 * polls for an update start, runs UpdataService by hand and prints what that service opens. Each
 * wait polls in 50 ms steps up to a cap, so a step that never comes ends its loop instead of
 * hanging.
 */
package com.example.shenxintaifu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test: starts the app under Robolectric from the manifest's
 * launcher activity, with the stand-in shop server as its HTTP proxy, and prints each screen it
 * reaches. Robolectric's WebView fetches and runs nothing, so this run hands a page's clients what
 * the page would: page started and finished, and its title as the stand-in server serves it.
 */
public class StartApp extends AppHarness {
    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        long started = System.currentTimeMillis();
        // The activity class is loaded by name from the launch intent's component, so whatever the
        // manifest marks as launcher is what runs.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TextView countdown = splash.findViewById(R.id.home_text);
        ImageView logo = splash.findViewById(R.id.home_logo);
        // The original drawable is kept so that a later reference comparison shows when the splash
        // has replaced it with the fetched image.
        Drawable appLogo = logo.getDrawable();
        System.out.println("screen " + splash.getLocalClassName() + ": logo, countdown " + countdown.getText());
        // the user allows what the splash asks for
        shadowOf(app()).grantPermissions(shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        String shown = countdown.getText().toString();
        Intent next = null;
        boolean adShown = false;
        // At most 200 rounds of 50 ms, about 10 s; the loop runs until Main has started and the ad
        // logo was seen, so both are reported whichever comes first.
        for (int i = 0; i < 200 && (next == null || !adShown); i++) {
            Thread.sleep(50);
            // Each round sleeps in real time before idle(), so that work running off the main
            // thread can progress before the views are read again.
            idle();
            if (!shown.equals(countdown.getText().toString())) {
                shown = countdown.getText().toString();
                System.out.println("  countdown " + shown + (countdown.isShown() ? "" : " (hidden)"));
            }
            if (!adShown && logo.getDrawable() != appLogo) {
                adShown = true;
                System.out.println("  ad logo shown at " + (System.currentTimeMillis() - started)
                        + " ms, fetched from the shop's logo/logo_new.png");
            }
            // The assignment inside the condition records the first started screen once; after
            // that, next is non-null and nextScreen() is no longer called.
            if (next == null && (next = nextScreen()) != null) {
                System.out.println("  Main started at " + (System.currentTimeMillis() - started) + " ms");
            }
        }
        System.out.println("  splash finishing: " + splash.isFinishing());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        idle();
        // The page is read from the main fragment's WebView when fm_main is visible, and from
        // Main's own WebView otherwise.
        WebView page = Main.fm_main != null && Main.fm_main.isVisible() ? mainFragment.mWebView : Main.mWebView;
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        // The title is taken from the page as the server returns it: the non-greedy group takes
        // the first title, so "<title>Shop</title>" gives "Shop", and a page without one falls
        // back to its URL.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(NetworkTool.getContent(url));
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, title.find() ? title.group(1) : url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        System.out.println("screen " + main.getLocalClassName() + ": url loaded " + url
                + ", page title " + Main.title_n.getText() + (Main.title_n.isShown() ? "" : " (title bar shows the logo)"));

        // Up to 100 rounds, about 5 s, for Main to start the update; the builder only runs
        // create(), so onStartCommand is called directly with start id 1.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            idle();
            Intent service = updateStart();
            if (service != null) {
                System.out.println("update: ver.json is newer, UpdataService started");
                Robolectric.buildService(UpdataService.class, service).create().get().onStartCommand(service, 0, 1);
                // A started ACTION_VIEW intent is the installer and ends the wait; any other
                // started activity is printed and polling goes on for up to about 5 s.
                for (int j = 0; j < 100; j++) {
                    Thread.sleep(50);
                    next = nextScreen();
                    if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                        System.out.println("  installer opened on " + next.getData() + " (" + next.getType() + ")");
                        break;
                    } else if (next != null) {
                        System.out.println("  also started: " + next.getComponent().getShortClassName());
                    }
                }
                // One update run is enough, so the outer polling loop stops here whether or not
                // the installer was seen.
                break;
            }
        }
    }
}
