/*
 * Tests the Welcome splash launched from the manifest's launcher intent. The countdown text steps
 * down and is then hidden, and with a network the ad logo replaces the app's logo. Main is started
 * once with INDEX in its bundle, whether the splash runs out or the logo is tapped before or after
 * the ad logo. Other tests cover the dialog shown without a network and the permission request.
 * assertOpensIndex and assertMainOpensOnce are reused after each way of leaving the splash.
 */
package com.example.shenxintaifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class WelcomeTest extends AppHarness {

    static Welcome launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The test fails if the manifest's launcher is not Welcome, so these tests follow the real
        // entry point.
        assertEquals(Welcome.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Welcome.class, launcher).setup().get();
    }

    static void assertOpensIndex(Welcome welcome) {
        // Taking the next started activity removes it from the queue, so a later check only sees a
        // second start.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals(INDEX, next.getBundleExtra("bundle").getString("url"));
        assertTrue(welcome.isFinishing());
    }

    /** Waits past the time a second start of Main would take, and asserts that none came. */
    static void assertMainOpensOnce() throws InterruptedException {
        Thread.sleep(4000);
        idle();
        assertNull(nextScreen());
    }

    /** Whether the splash shows the stand-in's ad logo, a blue square; the app's own logo is red. */
    static boolean showsTheAdLogo(Welcome welcome) {
        ImageView logo = welcome.findViewById(R.id.home_logo);
        // The type check comes first because the app's own logo need not be a BitmapDrawable; only
        // one pixel is compared, so any image with that color at that point also counts.
        return logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(120, 120) == 0xFF1565C0;
    }

    @Test
    public void splashShowsLogoAndCountsDownThenHidesTheCountdown() throws Exception {
        Welcome welcome = launch();
        TextView countdown = welcome.findViewById(R.id.home_text);
        assertEquals(R.drawable.logo, drawableId(welcome.findViewById(R.id.home_logo)));
        // Each text is waited for in turn, and only after "跳过：1秒" is the countdown expected to
        // become GONE.
        waitFor(() -> countdown.getText().toString().equals("跳过：2秒"));
        waitFor(() -> countdown.getText().toString().equals("跳过：1秒"));
        waitFor(() -> countdown.getVisibility() == View.GONE);
    }

    @Test
    public void withANetworkTheAdLogoIsShownThenMainOpensWithTheIndexPage() throws Exception {
        Welcome welcome = launch();
        waitFor(() -> showsTheAdLogo(welcome));
        waitFor(welcome::isFinishing);
        assertOpensIndex(welcome);
        assertMainOpensOnce();
    }

    @Test
    public void aTapOnTheLogoBeforeOrAfterTheAdLogoOpensMainAtOnceAndOnlyThen() throws Exception {
        // Two splashes are launched: the first is tapped before the ad logo can load, the second
        // only after it shows.
        Welcome welcome = launch();
        welcome.findViewById(R.id.home_logo).performClick();
        assertOpensIndex(welcome);
        assertMainOpensOnce();

        Welcome withTheAdLogo = launch();
        waitFor(() -> showsTheAdLogo(withTheAdLogo));
        withTheAdLogo.findViewById(R.id.home_logo).performClick();
        assertOpensIndex(withTheAdLogo);
        assertMainOpensOnce();
    }

    @Test
    public void withoutANetworkTheDialogOffersTheSettingsOrLeaves() {
        grantPermissions();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash treats the device as offline and shows its
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Welcome welcome = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有可用的网络", shadowOf(dialog).getTitle().toString());
        // Both buttons are clicked on the same dialog: the positive one opens wireless settings,
        // then the negative one finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theSplashAsksOnlyForThePermissionsNotYetGranted() {
        // Camera is granted beforehand, so its absence from the request shows that only the
        // missing permissions are asked for.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Welcome welcome = launch();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
    }
}
