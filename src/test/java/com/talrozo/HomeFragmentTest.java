/*
 * Drives HomeFragment after an import. The two segment headers switch between the surah and juz
 * lists, restyling both backgrounds and the juz label. A tap on a row opens its detail page with
 * the matching extras. Detaching and reattaching the fragment must not list any surah or juz
 * twice.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    /**
     * The drawable resource a view's background was created from, as Robolectric records it.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void segmentsSwitchTheListsAndTapsOpenTheSurahOrTheJuz() throws Exception {
        Homepage home = AppDriver.importData();
        ListView surahs = home.findViewById(R.id.listViewSurah);
        ListView juz = home.findViewById(R.id.listViewJuz);
        View surahSegment = home.findViewById(R.id.alertRel);
        View juzSegment = home.findViewById(R.id.favouriteRel);
        TextView juzLabel = home.findViewById(R.id.favourite);

        // Selecting the juz segment puts both segments on their click-variant backgrounds and
        // turns the juz label white.
        juzSegment.performClick();
        assertEquals(View.GONE, surahs.getVisibility());
        assertEquals(View.VISIBLE, juz.getVisibility());
        assertEquals(Color.WHITE, juzLabel.getCurrentTextColor());
        assertEquals(R.drawable.segment_inactive_alert_click, background(surahSegment));
        assertEquals(R.drawable.segment_active_alert_right_click, background(juzSegment));

        // Position 2 is the third juz, so the intent carries juz_number 3 and that juz's name.
        JuzDetailsPage2 juzPage = AppDriver.tap(juz, 2);
        assertEquals(3, juzPage.getIntent().getIntExtra("juz_number", 0));
        assertEquals("Tilka r Rusul", juzPage.getIntent().getStringExtra("juz_name"));

        // Switching back restores the plain backgrounds and a black label, so each segment has
        // separate active and inactive drawables.
        surahSegment.performClick();
        assertEquals(View.VISIBLE, surahs.getVisibility());
        assertEquals(View.GONE, juz.getVisibility());
        assertEquals(Color.BLACK, juzLabel.getCurrentTextColor());
        assertEquals(R.drawable.segment_active_alert, background(surahSegment));
        assertEquals(R.drawable.segment_inactive_alert, background(juzSegment));

        // Position 9 opens surah 10: list positions are surah numbers minus one.
        SurahDetailsPage4 surahPage = AppDriver.tap(surahs, 9);
        assertEquals(10, surahPage.getIntent().getIntExtra("surah_number", 0));
    }

    @Test
    public void aRecreatedViewListsEachSurahAndJuzOnce() throws Exception {
        Homepage home = AppDriver.importData();
        // The fragment sits directly in android.R.id.content, where Homepage placed it.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching rebuilds the fragment's view on the same instance, so the lists
        // filled the first time must not gain a second copy.
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(114, ((ListView) home.findViewById(R.id.listViewSurah)).getAdapter().getCount());
        assertEquals(30, ((ListView) home.findViewById(R.id.listViewJuz)).getAdapter().getCount());
    }
}
