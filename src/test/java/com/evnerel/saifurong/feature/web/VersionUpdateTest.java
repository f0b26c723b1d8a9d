/*
 * Each test sets the latest version in the stub store, logs in and launches MainActivity, whose
 * version check may show a VersionUpdateDialog; ShadowDialog.getLatestDialog() reads it back. The
 * @After method clears the version, because the store behind ShopServer.get() is shared between
 * tests and a leftover version would make the next launch show the dialog. The download test
 * clicks update, polls AppDriver.outside() for the installer intent, and then compares the file
 * written under Config.apkDownloadPath byte for byte with what the stub server served.
 */
package com.evnerel.saifurong.feature.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evnerel.saifurong.Config;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.widget.VersionUpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import stubserver.ShopServer;

/** Version update: Main's check → VersionUpdateDialog → DownloadService downloads the package from the shop to Config's path. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VersionUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noNewerVersion() {
        // null with false leaves the store with no newer version, which is the state the third
        // test starts from.
        ShopServer.get().store().setLatestVersion(null, false);
    }

    /** A newer version on the shop: the dialog offers it; "update" downloads the package to Config's path and opens the installer. */
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // "1.0.1" is newer than the installed 1.0.0, and false makes it optional, so "later" stays
        // visible.
        ShopServer.get().store().setLatestVersion("1.0.1", false);
        AppDriver driver = new AppDriver().login("13800138000", "a123456");
        driver.launch(new Intent(app, MainActivity.class));
        driver.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionUpdateDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_later).getVisibility());

        driver.step("click:iv_update_btn"); // binds DownloadService, which downloads the package and opens the installer
        // Once the download starts, the update button is disabled, so further clicks are ignored.
        assertFalse(dialog.findViewById(R.id.iv_update_btn).isEnabled());
        // Polls at most 100 times, settling 50 ms each, which gives the download and the installer
        // intent up to 5 s of settled time.
        for (int i = 0; i < 100 && driver.outside() == null; i++) driver.settle(50);
        Intent install = driver.outside();
        assertNotNull("no installer opened", install);
        // The package MIME type makes the intent one for the system installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file reaches the installer as a content URI from the app's FileProvider, under its
        // download path.
        assertEquals("content://com.evnerel.saifurong.fileprovider/download/app-update.apk", install.getDataString());
        File apk = new File(Config.apkDownloadPath, "app-update.apk");
        // The stub server serves placeholder.png as the package, so the saved file must hold
        // exactly those bytes.
        try (InputStream served = ShopServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
            assertArrayEquals(new okio.Buffer().readFrom(served).readByteArray(), Files.readAllBytes(apk.toPath()));
        }
    }

    /** A version is newer by its parts, whatever their number: 1.1 on the shop is offered over the installed 1.0.0. */
    @Test
    public void aNewerVersionWithFewerPartsIsOffered() {
        // Parts are compared in order: 1 equals 1, then 1 is greater than 0, so "1.1" wins
        // although it has fewer parts than "1.0.0".
        ShopServer.get().store().setLatestVersion("1.1", false);
        AppDriver driver = new AppDriver().login("13800138000", "a123456");
        driver.launch(new Intent(app, MainActivity.class));
        driver.settle(1500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
    }

    /** No newer version shows nothing; a forced one hides "later" and back doesn't close it. */
    @Test
    public void noNewerVersionShowsNothingAndForcedUpdateCantBeLeft() {
        AppDriver driver = new AppDriver().login("13800138000", "a123456");
        driver.launch(new Intent(app, MainActivity.class));
        driver.settle(1500);
        // With no newer version, either no dialog exists or the latest one is some other dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog));

        // true marks the update as forced.
        ShopServer.get().store().setLatestVersion("2.0.0", true);
        // Logging in and launching MainActivity again runs the version check once more against the
        // new store state.
        driver.login("13800138000", "a123456");
        driver.launch(new Intent(app, MainActivity.class));
        driver.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VersionUpdateDialog);
        // A forced update hides "later", leaving update as the only way out of the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_later).getVisibility());
        driver.step("back");
        // Back leaves the forced dialog showing.
        assertTrue(dialog.isShowing());
    }
}
