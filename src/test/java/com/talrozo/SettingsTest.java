/*
 * Checks that the two text-size seek bars on the Settings screen keep what the user sets and that
 * ayah rows opened afterwards use those sizes. Each test starts from AppDriver.freshStart and
 * AppDriver.importData and keeps the resulting Homepage, which is the screen that opens Settings
 * and the surah and juz lists.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Homepage home;

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
        home = AppDriver.importData();
    }

    /**
     * Clicks the Homepage settings menu item and opens the Intent that click started, so each call
     * gives a newly created Settings screen.
     */
    private Settings openSettings() throws Exception {
        shadowOf(home).clickMenuItem(Homepage.MENU_SETTINGS);
        return AppDriver.open(AppDriver.nextStarted());
    }

    /**
     * Turns a TextView's text size from pixels back into sp by dividing by the pixel size of 1 sp
     * on the current display. For example, at a density where 1 sp is 2 px, an 80 px text size
     * reads as 40.
     */
    private float sp(View row, int id) {
        float px = ((TextView) row.findViewById(id)).getTextSize();
        return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, home.getResources().getDisplayMetrics());
    }

    @Test
    public void seekBarsStartAtTheSavedSizesAndNewAyahRowsUseThem() throws Exception {
        Settings settings = openSettings();
        SeekBar size = settings.findViewById(R.id.seekBar);
        SeekBar sizeT = settings.findViewById(R.id.seekBarT);
        // 26 and 16 are the progress values the seek bars show right after a fresh start and
        // import.
        assertEquals(26, size.getProgress());
        assertEquals(16, sizeT.getProgress());
        size.setProgress(40);
        sizeT.setProgress(12);

        // Opens a second Settings screen so these asserts read the values the app stored, not the
        // seek bars that were just moved.
        settings = openSettings();
        assertEquals(40, ((SeekBar) settings.findViewById(R.id.seekBar)).getProgress());
        assertEquals(12, ((SeekBar) settings.findViewById(R.id.seekBarT)).getProgress());

        SurahDetailsPage4 surah = AppDriver.tap((ListView) home.findViewById(R.id.listViewSurah), 0);
        View row = AppDriver.row((ListView) surah.findViewById(R.id.lstViewJuzDetails), 1);
        // Row 1 is read rather than row 0, and a 0.01 tolerance absorbs float rounding in the
        // px-to-sp conversion.
        assertEquals(40, sp(row, R.id.txtSurah), 0.01);
        assertEquals(12, sp(row, R.id.txtTranslation), 0.01);

        // favouriteRel is clicked before the juz list is tapped, so the size check also covers a
        // juz detail row.
        home.findViewById(R.id.favouriteRel).performClick();
        JuzDetailsPage2 juz = AppDriver.tap((ListView) home.findViewById(R.id.listViewJuz), 0);
        row = AppDriver.row((ListView) juz.findViewById(R.id.lstViewJuzDetails), 0);
        assertEquals(40, sp(row, R.id.txtSurah), 0.01);
        assertEquals(12, sp(row, R.id.txtSuraMeaning), 0.01);
    }
}
