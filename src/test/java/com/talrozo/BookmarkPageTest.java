/*
 * Walks the bookmark screen after an import. It covers the empty state, listing two inserted
 * bookmarks, and opening each one to its surah or juz page at the saved row. It also covers
 * deleting a row, adding one from the juz page, and refreshing on resume. Through CursorWatch it
 * checks that the pages close every cursor they were handed.
 */
package com.talrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galdeno.DBAHandler;
import com.model.BookmarkMaster;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookmarkPageTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void listsOpensAndDeletesBookmarksAndShowsChangesOnReturn() throws Exception {
        Homepage home = AppDriver.importData();
        // Installed after the import, so only cursors taken by the pages opened below are counted.
        AppDriver.CursorWatch cursors = AppDriver.watchCursors();
        shadowOf(home).clickMenuItem(Homepage.MENU_BOOKMARKS);
        BookmarkPage empty = AppDriver.open(AppDriver.nextStarted());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lblNoBookmark).getVisibility());

        DBAHandler db = DBAHandler.getHelper(home);
        // Arguments run id, surahJuzNumber, ayahNumber, type, rowPosition, date; type 1 is listed
        // as SURAH and type 2 as JUZ, each shown as number:ayah.
        db.insertBookmarkIntoBookMaster(new BookmarkMaster(0, 2, 3, 1, 2, "17-Dec-2026"));
        db.insertBookmarkIntoBookMaster(new BookmarkMaster(0, 1, 1, 2, 4, "18-Dec-2026"));
        // A new BookmarkPage is opened so that it lists the two rows just inserted.
        shadowOf(home).clickMenuItem(Homepage.MENU_BOOKMARKS);
        BookmarkPage page = AppDriver.open(AppDriver.nextStarted());
        ListView list = page.findViewById(R.id.listViewBookmark);
        assertEquals(View.GONE, page.findViewById(R.id.lblNoBookmark).getVisibility());
        assertEquals(Arrays.asList("SURAH 2:3 | The Cow - Al Baqarah | 17-Dec-2026 | Delete",
                "JUZ 1:1 | Alif Lam Mim | 18-Dec-2026 | Delete"), AppDriver.rows(list));

        // Tapping the left part of a row opens the page that the bookmark points to.
        AppDriver.row(list, 0).findViewById(R.id.linearLeft).performClick();
        SurahDetailsPage4 surah = AppDriver.open(AppDriver.nextStarted());
        assertEquals(2, surah.getIntent().getIntExtra("surah_number", 0));
        ListView surahList = surah.findViewById(R.id.lstViewJuzDetails);
        // frames lets the scroll animation finish before positions are read.
        AppDriver.frames(surahList);
        // The surah intent carries rowPosition 3, and after the scroll row 3 is the last visible
        // row.
        assertEquals(3, surah.getIntent().getIntExtra("rowPosition", 0));
        assertEquals(3, surahList.getLastVisiblePosition());

        AppDriver.row(list, 1).findViewById(R.id.linearLeft).performClick();
        JuzDetailsPage2 juz = AppDriver.open(AppDriver.nextStarted());
        assertEquals("1. Alif Lam Mim - Alif Lam Mim", juz.getSupportActionBar().getTitle().toString().trim());
        ListView juzList = juz.findViewById(R.id.lstViewJuzDetails);
        AppDriver.frames(juzList);
        // The juz bookmark was saved with rowPosition 4, and its page opens with row 4 at the top.
        assertEquals(4, juzList.getFirstVisiblePosition());
        // Every cursor that the bookmark, surah and juz pages obtained must be closed by now.
        assertEquals(0, cursors.open());

        // Delete takes the row off the list at once and out of the table.
        AppDriver.row(list, 0).findViewById(R.id.btnDelete).performClick();
        assertEquals(Arrays.asList("JUZ 1:1 | Alif Lam Mim | 18-Dec-2026 | Delete"), AppDriver.rows(list));
        assertEquals(1, db.getAllRecord("tbl_bookmark_mst").getCount());

        // A bookmark added on the juz page reaches the list only once the bookmark page resumes.
        AppDriver.row(juzList, 0).findViewById(R.id.btnBookmark).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        assertEquals(2, AppDriver.rows(list).size());
        AppDriver.frames(list);
        // Both rows are laid out on screen, not just counted by the adapter.
        assertEquals(2, list.getChildCount());

        // With the table emptied, a resume must bring back the no-bookmark label and leave no rows
        // laid out.
        db.deleteData(DBAHandler.TBL_BOOKMARK_MST);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        AppDriver.frames(list);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lblNoBookmark).getVisibility());
        assertEquals(0, list.getChildCount());
    }
}
