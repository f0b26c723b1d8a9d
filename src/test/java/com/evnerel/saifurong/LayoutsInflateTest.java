/*
 * Loops over every field of R.layout, keeps only the names with a matching XML file under
 * src/main/res/layout, and inflates each one with AppTheme into a throwaway FrameLayout. It
 * collects each failure's root cause, then fails if any layout broke or if none was found at all.
 */
package com.evnerel.saifurong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of src/main/res/layout inflates with the app's theme (the manifest's AppTheme). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field f : R.layout.class.getFields()) {
            // The path is relative to the working directory. Run from anywhere else, every layout
            // is skipped and the "no layouts found" assertion fails.
            if (!new File("src/main/res/layout/" + f.getName() + ".xml").exists()) continue; // a library's layout
            try {
                // attachToRoot is false, so the FrameLayout only supplies layout params and the
                // inflated view is discarded.
                inflater.inflate(f.getInt(null), new FrameLayout(themed), false);
                inflated++;
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(f.getName() + ": " + cause);
            }
        }
        assertTrue("no layouts found", inflated + failed.size() > 0);
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
