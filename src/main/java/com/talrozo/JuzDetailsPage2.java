/*
 * Lists the verses of one juz in a ListView through AyahAdapter3, with two toggle buttons that
 * hide or show the tafseer and the meaning. onCreate sets the title from the first section row,
 * wires both toggles, and starts FetchDataAsyncTask. That task runs the verse query in
 * doInBackground and hands the cursor to populateData on the main thread. populateData copies each
 * row into lst_aya, sets the adapter, jumps to the requested row and adds an annex footer. Each
 * toggle tap flips its flag, and setListViewSelection then rebuilds the adapter from the same
 * lst_aya while keeping the scroll position.
 */
package com.talrozo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.AyahAdapter3;
import com.model.AyaSectionMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

public class JuzDetailsPage2 extends AppCompatActivity implements View.OnClickListener {

    ListView lstJuzDetails;
    DBAHandler dbHelper;
    Context mContext;
    AyahAdapter3 ayaAdapter;
    TextView thafseer, meaning;
    LinearLayout thafseerRel, meaningRel;
    /**
     * 0 means shown and 1 means hidden; both start at 0 and are passed to every AyahAdapter3
     * built.
     */
    int isHideThafseer, isHideMeaning;
    /**
     * Filled only by populateData. A toggle tapped before loading finishes builds an adapter over
     * whatever the list holds at that moment, possibly nothing.
     */
    List<AyaSectionMaster> lst_aya = new ArrayList<>();

    int juz_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_juz_details_page2);
        mContext = this;
        dbHelper = DBAHandler.getHelper(mContext);

        lstJuzDetails = findViewById(R.id.lstViewJuzDetails);
        juz_number = getIntent().getIntExtra("juz_number", 0);
        Cursor resSec = dbHelper.getRecordByFilterLimit("tbl_section_mst", "juz_number", juz_number);
        if (resSec.getCount() > 0) {
            resSec.moveToFirst();
            String title = juz_number + ". " + resSec.getString(resSec.getColumnIndex("juz_text")) + " - " + getIntent().getStringExtra("juz_name");
            getSupportActionBar().setTitle(Html
                    .fromHtml("<font color='#08440c'>" + title + " </font>"));
        }
        resSec.close();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        thafseer = findViewById(R.id.thafseer);
        meaning = findViewById(R.id.meaning);
        thafseerRel = findViewById(R.id.thafseerRel);
        meaningRel = findViewById(R.id.meaningRel);
        thafseerRel.setOnClickListener(this);
        meaningRel.setOnClickListener(this);
        isHideThafseer = 0;
        isHideMeaning = 0;
        // Runs the query off the main thread; the list stays empty until onPostExecute delivers
        // the cursor.
        new FetchDataAsyncTask(mContext).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    public class FetchDataAsyncTask extends AsyncTask<String, Void, Cursor> {

        Context mContex;
        boolean response;
        /**
         * The cursor opened here is handed to populateData, which reads it to the end and closes
         * it.
         */
        Cursor resAyaCur;


        public FetchDataAsyncTask(Context mContex) {
            this.mContex = mContex;
        }


        @Override
        protected Cursor doInBackground(String... strings) {
            String[] params = {"juz_number"};
            int[] arguments = {juz_number};
            resAyaCur = dbHelper.getRecordByFilterElement("tbl_ayah_mst", params, arguments);

            return resAyaCur;
        }

        @Override
        protected void onPostExecute(Cursor resAyaCur) {
            super.onPostExecute(resAyaCur);
            populateData(resAyaCur);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Fills a list footer with up to two annex entries from the cursor. The first row goes to slot
     * 1 and the second to slot 2; further rows are stepped over without being shown. With one row,
     * the second slot is hidden. A null cursor adds no footer at all, while an empty cursor still
     * adds the footer with its layout defaults.
     */
    public void addFooter() {

        // The list is given as parent only for layout parameters; attachToRoot is false because
        // addFooterView attaches it.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_layout, lstJuzDetails, false);

        TextView txtAnnex1 = footer.findViewById(R.id.txtAnnex1);
        TextView annexIntro1 = footer.findViewById(R.id.annexIntro1);
        TextView txtAnnex2 = footer.findViewById(R.id.txtAnnex2);
        TextView annexIntro2 = footer.findViewById(R.id.annexIntro2);
        // Counts cursor rows from 1 to decide which slot the current row fills.
        int k = 1;

        Cursor resAnnex = dbHelper.getAnnexBySurah("tbl_section_mst", "juz_number", juz_number);
        if (resAnnex != null) {
            if (resAnnex.getCount() > 0) {
                if (resAnnex.getCount() == 1) {
                    txtAnnex2.setVisibility(View.GONE);
                    annexIntro2.setVisibility(View.GONE);
                } else {
                    txtAnnex2.setVisibility(View.VISIBLE);
                    annexIntro2.setVisibility(View.VISIBLE);
                }
                while (resAnnex.moveToNext()) {
                    if (k == 1) {
                        txtAnnex1.setText(resAnnex.getString(resAnnex.getColumnIndex("section_reference")));

                        // From API 24 the two-argument fromHtml with compact mode is used; older
                        // devices fall back to the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            annexIntro1.setText(Html
                                    .fromHtml(resAnnex.getString(resAnnex.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));

                        } else {
                            annexIntro1.setText(Html
                                    .fromHtml(resAnnex.getString(resAnnex.getColumnIndex("section_prefix_text"))));

                        }

                    }
                    if (k == 2) {
                        txtAnnex2.setText(resAnnex.getString(resAnnex.getColumnIndex("section_reference")));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            annexIntro2.setText(Html
                                    .fromHtml(resAnnex.getString(resAnnex.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            annexIntro2.setText(Html
                                    .fromHtml(resAnnex.getString(resAnnex.getColumnIndex("section_prefix_text"))));
                        }
                    }
                    k++;
                }
            }
            resAnnex.close();

            // A null data object and false make the footer unselectable in the list.
            lstJuzDetails.addFooterView(footer, null, false);

        }
    }

    @Override
    public void onClick(View view) {
        // The hidden state shows white text on the dark background, the shown state black text on
        // the light one.
        if (view == thafseerRel) {
            if (isHideThafseer == 0) {
                isHideThafseer = 1;
                thafseer.setTextColor(Color.WHITE);
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.hide_button_bg));

                setListViewSelection();
            } else {
                isHideThafseer = 0;
                thafseer.setTextColor(Color.BLACK);
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.show_button_bg));
                setListViewSelection();
            }
        }
        if (view == meaningRel) {
            if (isHideMeaning == 0) {
                isHideMeaning = 1;
                meaning.setTextColor(Color.WHITE);
                meaningRel.setBackground(getResources().getDrawable(R.drawable.hide_button_bg));
                setListViewSelection();
            } else {
                isHideMeaning = 0;
                meaning.setTextColor(Color.BLACK);
                meaningRel.setBackground(getResources().getDrawable(R.drawable.show_button_bg));
                setListViewSelection();
            }
        }
    }

    /**
     * setAdapter resets the scroll, so the first visible position and its child's pixel top are
     * saved first and then restored. If position 12 sits 40px above the list edge,
     * setSelectionFromTop(12, -40) puts it back. When there are no children, the offset is 0.
     */
    public void setListViewSelection() {
        int index = lstJuzDetails.getFirstVisiblePosition();
        View v = lstJuzDetails.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();


        // A new adapter is built so the current flags and title take effect over the same lst_aya.
        ayaAdapter = new AyahAdapter3(JuzDetailsPage2.this, lst_aya, isHideThafseer, isHideMeaning, getSupportActionBar().getTitle().toString(), 2);
        lstJuzDetails.setAdapter(ayaAdapter);
        lstJuzDetails.setSelectionFromTop(index, top);

    }

    public void populateData(Cursor resAyaCur) {


        // A fresh cursor starts before the first row, so moveToNext visits every row once.
        while (resAyaCur.moveToNext()) {

            AyaSectionMaster asm = new AyaSectionMaster(resAyaCur.getInt(resAyaCur.getColumnIndex("aya_number")),
                    resAyaCur.getInt(resAyaCur.getColumnIndex("aya_number")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("aya_numberAr")),
                    resAyaCur.getInt(resAyaCur.getColumnIndex("sec_number")),
                    resAyaCur.getInt(resAyaCur.getColumnIndex("sura_number")),
                    resAyaCur.getInt(resAyaCur.getColumnIndex("post_number")),
                    resAyaCur.getInt(resAyaCur.getColumnIndex("juz_number")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("aya_text")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("aya_translation_text")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("aya_word_by_word")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("section_reference")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("section_prefix_text")),
                    resAyaCur.getString(resAyaCur.getColumnIndex("section_post_text"))
            );

            lst_aya.add(asm);
        }
        // The cursor from doInBackground is owned and closed here.
        resAyaCur.close();
        // With no verses, no adapter is set, but the footer is still attempted below.
        if (lst_aya.size() > 0) {

            // The current flags, so a toggle tapped while loading keeps its effect.
            ayaAdapter = new AyahAdapter3(JuzDetailsPage2.this, lst_aya, isHideThafseer, isHideMeaning, getSupportActionBar().getTitle().toString(), 2);

            lstJuzDetails.setAdapter(ayaAdapter);
            // Jumps to the "rowPosition" intent extra, or to the top when it is absent.
            int rowPosition=getIntent().getIntExtra("rowPosition",0);

            lstJuzDetails.setSelection(rowPosition);

        }
        addFooter();
    }

}
