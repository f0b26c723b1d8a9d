/*
 * Runs one Robolectric test that drives the app through AppDriver: it starts the app, waits
 * startWait ms (4000 by default), then runs each step from the steps property in order. After the
 * start and after every step, show prints the driver's description and the path of its screenshot.
 * The start is numbered 0 and the steps count up from 1.
 */
package com.evnerel.saifurong.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app as a user would, takes the steps given in -Dsteps (separated by ';'), and
 * after each step prints the screen's activity and visible texts and saves a PNG under target/screens/. Its name keeps it out
 * of the test suite; run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PendingResults.class, MediaPlayers.class, TextureSurfaces.class, Surfaces.class})
public class LaunchApp {
    @Test
    public void launch() {
        AppDriver driver = new AppDriver();
        driver.start();
        driver.settle(Long.getLong("startWait", 4000));
        show(driver, 0, "start");
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            // Blank pieces, as from "a;;b" or a trailing ';', are skipped and don't advance the
            // step number.
            if (step.trim().isEmpty()) continue;
            driver.step(step.trim());
            show(driver, ++n, step.trim());
        }
    }

    private static void show(AppDriver driver, int n, String step) {
        System.out.println("== [" + n + "] " + step + " -> " + driver.describe());
        System.out.println("   screenshot: " + driver.screenshot(step));
    }
}
