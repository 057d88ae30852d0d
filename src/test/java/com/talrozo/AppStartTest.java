/*
 * Checks the launch path from Splash. A first run goes through FileImport to Homepage, listing 114
 * surahs and 30 juz. A second launch goes straight to Homepage. A launch whose import flag is set
 * but whose database is empty leaves Splash waiting without crashing.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.utils.COUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void firstRunImportsAndListsEverythingThenLaterRunsGoStraightHome() throws Exception {
        Robolectric.buildActivity(Splash.class).setup();
        Intent next = AppDriver.nextStarted();
        assertEquals(FileImport.class.getName(), next.getComponent().getClassName());
        AppDriver.open(next);
        next = AppDriver.nextStarted();
        assertEquals(Homepage.class.getName(), next.getComponent().getClassName());
        Homepage home = AppDriver.open(next);
        assertEquals(114, ((ListView) home.findViewById(R.id.listViewSurah)).getAdapter().getCount());
        assertEquals(30, ((ListView) home.findViewById(R.id.listViewJuz)).getAdapter().getCount());

        // The second launch shares the first one's database and settings, so Splash goes to
        // Homepage without FileImport.
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(Homepage.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashWaitsWithoutCrashingWhenTheImportLeftNoSurahs() throws Exception {
        // The flag claims an import while the freshly reset database holds no surahs, which is the
        // case Splash must survive.
        COUtils.setDefaults("fileImported", "1", RuntimeEnvironment.getApplication());
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on another thread would not fail the test by itself, so each one is collected
        // and checked after the launch.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            // launch follows started activities until 3 seconds pass with none, so Splash must
            // still be the last one shown.
            Activity shown = AppDriver.launch(3000);
            assertEquals(Splash.class, shown.getClass());
            assertFalse(shown.isFinishing());
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // The default handler is global to the JVM, so it is restored even when an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
