/*
 * Checks SurahDetailsPage5, the RecyclerView screen opened when HomeFragment's FetchDataAsyncTask
 * runs for the first surah. It reads the first two laid-out rows, checks that only the first shows
 * the section header and "Before" text, then checks that share and copy give the first row's ayah
 * text and that bookmarking the second row stores ayah 2.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeno.DBAHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurahDetailsPage5Test {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    /**
     * Builds the text the share and copy buttons are expected to produce for ayah N of surah 1.
     * For ayah 2 it holds " - 1:2", "Ayah 1:2" and the translation inside <i> tags.
     */
    private static String shared(int ayah) {
        return " The Opening  - 1:" + ayah + "\n\nAyah 1:" + ayah + "\n\n<i>Translation 1:" + ayah
                + "</i>\n\nFor more information visit\nhttps://play.google.com/store/apps/details?id=com.talrozo&hl=en";
    }

    @Test
    public void fetchedSurahListsItsAyahsInOrderAndEachRowSharesCopiesAndBookmarksItself() throws Exception {
        Homepage home = AppDriver.importData();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Runs the task on the fragment's first surah, and its result is the next started Intent,
        // which opens the page under test.
        fragment.new FetchDataAsyncTask(fragment.lst_surah.get(0)).execute();
        SurahDetailsPage5 page = AppDriver.open(AppDriver.nextStarted());
        assertEquals("1. The Opening - Al Fatihah", page.getSupportActionBar().getTitle().toString());

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Surah 1 has three ayahs in this data, and the adapter reports 4 items.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Ayah: 1-3 | Before 1:1-3 | { 1:1 } | Ayah 1:1 | Meaning 1:1 | Translation 1:1 | Share | Copy | Bookmark",
                AppDriver.texts(first));
        // The second row of section 1-3 has no header or "Before" text, only its own ayah parts
        // and buttons.
        assertEquals("{ 1:2 } | Ayah 1:2 | Meaning 1:2 | Translation 1:2 | Share | Copy | Bookmark", AppDriver.texts(second));

        first.findViewById(R.id.btnShare).performClick();
        Intent send = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shared(1), send.getStringExtra(Intent.EXTRA_TEXT));
        first.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared(1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The second row is bookmarked, so the stored ayahNumber is 2 and rowPosition is 1, the
        // row's 0-based index.
        second.findViewById(R.id.btnBookmark).performClick();
        Cursor bookmark = DBAHandler.getHelper(page).getAllRecord("tbl_bookmark_mst");
        bookmark.moveToFirst();
        assertEquals(1, bookmark.getInt(bookmark.getColumnIndex("surahJuzNumber")));
        assertEquals(2, bookmark.getInt(bookmark.getColumnIndex("ayahNumber")));
        assertEquals(1, bookmark.getInt(bookmark.getColumnIndex("rowPosition")));
    }
}
