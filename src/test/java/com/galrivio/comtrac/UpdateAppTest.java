/*
 * Checks the update step the app runs at start-up. When the portal reports a version newer than
 * 2.0.10, the app downloads the APK the portal serves into Downloads and starts an install of it
 * through its file provider. servePortal puts a temporary APK on the portal and points external
 * storage at a temporary folder, and restorePortal sets the portal back afterwards. startedActions
 * starts the app, waits for the update step to settle, and collects the action of every activity
 * the landing screen started.
 */
package com.galrivio.comtrac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.galrivio.comtrac.datas.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    /**
     * The bytes need not form a real APK; they are only compared with the downloaded file and with
     * what the file provider returns.
     */
    private final byte[] apk = "PK new ComTrac build".getBytes(StandardCharsets.UTF_8);
    private File download;

    @Before
    public void servePortal() throws Exception {
        Path served = Files.createTempFile("ComTrack", ".apk");
        Files.write(served, apk);
        AppTestSupport.portal().setApk(served);
        // One shared storage, as on a phone: Downloads lies under the external storage root.
        Path storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // The app is expected to write its download to this file; the tests read it and check
        // whether it exists.
        download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ComTrack.apk");
    }

    @After
    public void restorePortal() {
        // Sets the portal back to the unchanged version with no APK, so later tests find nothing
        // to update.
        AppTestSupport.portal().setAndroidVersion("2.0.10");
        AppTestSupport.portal().setApk(null);
    }

    /** Opens the landing screen after a start and returns the actions of what it started. */
    private String startedActions() throws Exception {
        Activity landing = AppTestSupport.open(AppTestSupport.startApp());
        // The download runs in the background: wait for its result on the main looper.
        AppTestSupport.idleUntil(() -> "2.0.10".equals(Data.dropdowns.getAppVersion().getAndroidVersion())
                || Data.dropdowns.getAppVersion().getApkURI() != null || AppTestSupport.toast() != null);
        StringBuilder actions = new StringBuilder();
        // Takes every Intent the landing screen started, in order, until none is left.
        for (Intent started; (started = shadowOf(landing).getNextStartedActivity()) != null; ) {
            actions.append(started.getAction()).append(' ');
            if (Intent.ACTION_INSTALL_PACKAGE.equals(started.getAction())) {
                // The install must point at the app's file provider with the APK MIME type, and
                // both the file on disk and the provider's stream must hold the served bytes.
                assertEquals("com.galrivio.comtrac.fileprovider", started.getData().getAuthority());
                assertEquals("application/vnd.android.package-archive", started.getType());
                assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
                try (InputStream in = landing.getContentResolver().openInputStream(started.getData())) {
                    assertArrayEquals(apk, in.readAllBytes());
                }
            }
        }
        return actions.toString();
    }

    @Test
    public void newerVersionOnThePortalIsDownloadedAndOfferedForInstall() throws Exception {
        AppTestSupport.portal().setAndroidVersion("2.1.0");
        assertTrue(startedActions().contains(Intent.ACTION_INSTALL_PACKAGE));
    }

    @Test
    public void sameVersionOrAFailedDownloadInstallsNothing() throws Exception {
        // Removes any earlier download so that its absence proves the unchanged version fetched
        // nothing.
        download.delete();
        assertEquals("", startedActions());
        assertFalse(download.exists());

        AppTestSupport.portal().setAndroidVersion("2.1.0");
        // With no APK set, the portal stub answers the download with 404, so the app reports the
        // failed download and starts no install.
        AppTestSupport.portal().setApk(null);
        assertFalse(startedActions().contains(Intent.ACTION_INSTALL_PACKAGE));
        assertEquals("The app update could not be downloaded.", AppTestSupport.toast());
    }
}
