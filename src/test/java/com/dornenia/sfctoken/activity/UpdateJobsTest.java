package com.dornenia.sfctoken.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.application.myService.UpdateService;
import com.dornenia.sfctoken.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The app's update: offered at the start, downloaded by the system's downloader, then installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    @Test
    public void anotherDownloadFinishingFirstDoesNotOpenTheInstall() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String url = Stubs.service.publishFile("sfctoken-1.2.1.apk", "application/vnd.android.package-archive", new byte[]{'P', 'K'});
        long version = Stubs.service.setLatestVersion("0", 9, "1.2.1", url, "update", false);
        try {
            Stubs.service.addUser("update2", Md5Util.md5("secret1"));
            MainActivity main = MainJobsTest.openMain("update2", "secret1").get();
            Stubs.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            UpdateService service = Robolectric.buildService(UpdateService.class, shadowOf(main).getNextStartedService())
                    .create().startCommand(0, 1).get();

            // the update is download 0; download 7 is some other app's
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            Stubs.service.removeVersion(version);
        }
    }

    @Test
    public void aNewerVersionIsDownloadedFromItsUrlAndOpenedForInstall() throws Exception {
        // as on a device, the public folders (Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        byte[] apk = "PK\u0003\u0004 SCF Token 1.2.0".getBytes("UTF-8");
        String url = Stubs.service.publishFile("sfctoken-1.2.0.apk", "application/vnd.android.package-archive", apk);
        long version = Stubs.service.setLatestVersion("0", 9, "1.2.0", url, "update", false);
        try {
            Stubs.service.addUser("update1", Md5Util.md5("secret1"));
            MainActivity main = MainJobsTest.openMain("update1", "secret1").get();
            Stubs.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadowOf(main).getNextStartedService();
            assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
            UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();

            // the system's downloader got the version's url for Download/SCF_Token.apk
            ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(DownloadManager.class));
            assertEquals(1, downloads.getRequestCount());
            DownloadManager.Request request = downloads.getRequest(0); // the shadow numbers from 0
            assertEquals(url, shadowOf(request).getUri().toString());
            File target = new File(shadowOf(request).getDestination().getPath());
            assertEquals("SCF_Token.apk", target.getName());
            assertEquals("Download", target.getParentFile().getName());

            // ... which fetches it (a system service: the test does its part) and announces it
            try (InputStream in = new URL(url).openStream()) {
                Files.write(target.toPath(), in.readAllBytes());
            }
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(service).isStoppedBySelf());

            Intent install = shadowOf(main).getNextStartedActivity();
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.dornenia.sfctoken.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // the provider's "external" root is the external storage: the uri names the downloaded file
            assertEquals("/external/Download/SCF_Token.apk", install.getData().getPath());
            assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/SCF_Token.apk").toPath()));
        } finally {
            Stubs.service.removeVersion(version);
        }
    }
}
