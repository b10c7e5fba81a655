/*
 * Checks the update flow against the shop server. With the server's own files, opening Main leads
 * to an UpdataService start, and running that service downloads the APK and opens the installer on
 * it. With a ver.json whose verCode is "1", or with no ver.json at all, no update is started.
 */
package com.example.shenxintaifu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import shop.ShopServer;

public class UpdateTest extends AppHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNewerVersionIsDownloadedWholeAndHandedToTheInstaller() throws Exception {
        grantPermissions();
        startMain(INDEX);
        // A lambda cannot assign a local variable, so a one-element array carries the intent out
        // of the wait.
        Intent[] start = {null};
        waitFor(() -> (start[0] = updateStart()) != null);

        UpdataService service = Robolectric.buildService(UpdataService.class, start[0]).create().get();
        // The builder only runs create(), so the command is delivered by hand with start id 1.
        service.onStartCommand(start[0], 0, 1);
        waitFor(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing every byte with the served file shows the download was complete, not cut
        // short.
        assertArrayEquals(Files.readAllBytes(new File("stubs/www/app/appshop.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void noUpdateStartsForTheSameVersionOrAnUnreadableVersionFile() throws Exception {
        grantPermissions();
        new File(folder.getRoot(), "app").mkdir();
        // A second server over the temporary folder, with an app directory, lets each case write
        // or remove ver.json; it is used as the proxy and stopped in the finally block.
        ShopServer shop = new ShopServer(folder.getRoot());
        shop.useAsProxy();
        try {
            // A null entry means the file is deleted, so the server answers 404 for it.
            for (String verJson : new String[] {"[{\"verCode\":\"1\"}]", null}) {
                if (verJson != null) {
                    Files.write(new File(folder.getRoot(), "app/ver.json").toPath(), verJson.getBytes("UTF-8"));
                } else {
                    new File(folder.getRoot(), "app/ver.json").delete();
                }
                startMain(INDEX);
                // An update that never comes cannot be waited for, so a fixed 4 s pass is given
                // before checking.
                Thread.sleep(4000);
                idle();
                assertNull(updateStart());
            }
        } finally {
            shop.stop();
        }
    }
}
