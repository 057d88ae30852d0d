/*
 * Shows the saved bookmarks from the tbl_bookmark_mst table. onCreate only sets up the views and
 * takes the database helper. Each onResume rebuilds the list from a fresh query, so the screen
 * reflects changes made while it was in the background. A null cursor shows the no-bookmark label;
 * otherwise each row becomes a BookmarkMaster and a new BookmarkAdapter is set on the list view.
 */
package com.talrozo;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.BookmarkAdapter;
import com.model.BookmarkMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

public class BookmarkPage extends AppCompatActivity {
    Context mContext;
    ListView lstViewBookmark;
    TextView txtNoBookmark;
    DBAHandler dbHelper;
    /**
     * One list is reused across resumes; onResume empties it before each reload and hands it to
     * each new adapter.
     */
    List<BookmarkMaster> lst_book = new ArrayList<>();
    BookmarkAdapter adapterBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmark_page);
        mContext = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The title goes through Html.fromHtml so that the font tag colours the text.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#08440c'>" + "BookMarks" + "</font>"));

        lstViewBookmark = findViewById(R.id.listViewBookmark);
        txtNoBookmark = findViewById(R.id.lblNoBookmark);
        // The label starts hidden and is shown only when the bookmark query returns a null cursor.
        txtNoBookmark.setVisibility(View.GONE);

        dbHelper = DBAHandler.getHelper(mContext);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId())
        {
            // android.R.id.home is the id sent by the up arrow enabled in onCreate; after finish()
            // the event still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        lst_book.clear();
        Cursor resBook = dbHelper.getAllRecord("tbl_bookmark_mst");
        if(resBook == null){
            txtNoBookmark.setVisibility(View.VISIBLE);
            // The cleared list may still be the shown adapter's, so the list lets go of it.
            lstViewBookmark.setAdapter(null);

        }else {
            if(resBook.getCount() > 0){

                while (resBook.moveToNext()) {
                    // Columns are looked up by name on every row and passed in the order
                    // BookmarkMaster's constructor takes them.
                    BookmarkMaster bookmarkMaster = new BookmarkMaster(resBook.getInt(resBook.getColumnIndex("id")),
                            resBook.getInt(resBook.getColumnIndex("surahJuzNumber")),
                            resBook.getInt(resBook.getColumnIndex("ayahNumber")),
                            resBook.getInt(resBook.getColumnIndex("type")),
                            resBook.getInt(resBook.getColumnIndex("rowPosition")),
                            resBook.getString(resBook.getColumnIndex("created_at")));
                    lst_book.add(bookmarkMaster);
                }
                resBook.close();

                if (lst_book.size() > 0) {
                    // A fresh adapter is built on every resume rather than reusing the previous
                    // one.
                    adapterBookmark = new BookmarkAdapter(mContext, lst_book);
                    lstViewBookmark.setAdapter(adapterBookmark);


                }

            }

        }


    }
}
