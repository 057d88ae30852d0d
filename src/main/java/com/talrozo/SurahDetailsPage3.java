/*
 * Shows the ayahs of one surah, chosen by the "surah_number" intent extra, as a scrolling list
 * with an intro header and an annex footer. onCreate sets the action bar title from tbl_surah_mst,
 * adds the header, wires two toggle segments and starts a background query on tbl_ayah_mst. When
 * that query returns, populateData turns each row into an AyaSectionMaster, sets the adapter and
 * adds the footer. Each toggle flips a 0/1 flag and rebuilds the adapter from the same list while
 * keeping the scroll position. The action bar title is read back into every adapter, so it has to
 * be set before any adapter is built.
 */
package com.talrozo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.AyahAdapter2;
import com.model.AyaSectionMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

public class SurahDetailsPage3 extends AppCompatActivity implements View.OnClickListener {

    ListView lstAyaDetails;
    TextView meaning,thafseer;
    LinearLayout meaningRel,thafseerRel;
    Context mContext;
    DBAHandler dbHelper;
    int surah_number;
    /**
     * 0 means the content is shown and 1 means it is hidden; onClick flips these and every new
     * AyahAdapter2 gets their current values.
     */
    int isHideMeaning, isHideThafseer;

    /**
     * Filled once by populateData and then reused by every rebuild in setListViewSelection, so
     * toggling never queries the database again.
     */
    List<AyaSectionMaster> lst_aya = new ArrayList<>();
    AyahAdapter2 ayaAdapter;
    private ProgressBar progressBar;
    TextView txtLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_details_page2);
        mContext = SurahDetailsPage3.this;
        dbHelper=DBAHandler.getHelper(mContext);
        lstAyaDetails=findViewById(R.id.lstViewJuzDetails);
        // A missing extra gives 0, so every query filters on surah 0; if that matches no row, the
        // title is left unchanged.
        surah_number=getIntent().getIntExtra("surah_number",0);
        // Only the first matching row is used for the title.
        Cursor rec=dbHelper.getRecordByFilter("tbl_surah_mst","surahNumber",surah_number);
        if(rec.getCount()>0){
            rec.moveToFirst();
            int suraNo=surah_number;
            String suraName= rec.getString(rec.getColumnIndex("sura_malyalam"))+" - "+ rec.getString(rec.getColumnIndex("sura")) ;


            // For example, surah 2 gives "2. " followed by the two name columns joined by " - ".
            String title = suraNo +  ". "+suraName;
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + title + " </font>"));
        }
        rec.close();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
        // The header is added before any adapter exists; older platform versions reject headers
        // added after setAdapter.
        addHeader();

        thafseer=findViewById(R.id.thafseer) ;
        meaning=findViewById(R.id.meaning) ;
        thafseerRel=findViewById(R.id.thafseerRel);
        meaningRel=findViewById(R.id.meaningRel);

        thafseerRel.setOnClickListener(this);
        meaningRel.setOnClickListener(this);

        // Both start at 0, so the first tap on either segment hides its content.
        isHideThafseer=0;
        isHideMeaning=0;

        // The query runs off the main thread; the list is filled when onPostExecute calls
        // populateData.
        FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(mContext);
        fetchDataAsyncTask.execute();
    }

    public void addHeader() {
        // The list is passed only so layout params resolve; attachToRoot is false because
        // addHeaderView attaches it.
        ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.header_layout, lstAyaDetails, false);
        TextView txtIntro = header.findViewById(R.id.txtIntro);
        //filter record by sura number
        Cursor suraParentMstCur = dbHelper.getRecordByFilterElement("tbl_surah_parent_mst",new String[]{"sura_number"},new int[]{surah_number});
        if(suraParentMstCur.getCount() > 0){
            suraParentMstCur.moveToFirst();
            // The flag overload of Html.fromHtml exists only from API 24, so older devices use the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                txtIntro.setText(Html.fromHtml(suraParentMstCur.getString(suraParentMstCur.getColumnIndex("sura_meta_details")),Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtIntro.setText(Html.fromHtml(suraParentMstCur.getString(suraParentMstCur.getColumnIndex("sura_meta_details"))));
            }
        }
        suraParentMstCur.close();
        // Not selectable, so taps on the header are ignored; it still takes list position 0.
        lstAyaDetails.addHeaderView(header, null, false);
    }

    public void addFooter() {
        ViewGroup footer = (ViewGroup)getLayoutInflater().inflate(R.layout.footer_layout, lstAyaDetails, false);

        TextView txtAnnex1 = footer.findViewById(R.id.txtAnnex1);
        TextView annexIntro1 = footer.findViewById(R.id.annexIntro1);
        TextView txtAnnex2 = footer.findViewById(R.id.txtAnnex2);
        TextView annexIntro2 = footer.findViewById(R.id.annexIntro2);

        //filter sections by sura number
        Cursor sectionCur = dbHelper.getAnnexBySurah("tbl_section_mst","sura_number",surah_number);
        // The footer is added only for a non-null cursor; with zero rows it is added with its
        // layout's default content.
        if(sectionCur != null){
            if(sectionCur.getCount() > 0) {

                // One row hides the second reference and intro; two or more rows show them.
                if(sectionCur.getCount() == 1){
                    txtAnnex2.setVisibility(View.GONE);
                    annexIntro2.setVisibility(View.GONE);
                }else{
                    txtAnnex2.setVisibility(View.VISIBLE);
                    annexIntro2.setVisibility(View.VISIBLE);
                }
                // Counts rows from 1; only rows 1 and 2 are shown. With three rows, row 1 fills
                // the first pair, row 2 the second, and row 3 is read but skipped.
                int recCount =1;
                while (sectionCur.moveToNext()) {


                    if(recCount == 1) {
                        txtAnnex1.setText(sectionCur.getString(sectionCur.getColumnIndex("section_reference")));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            annexIntro1.setText(Html.fromHtml(sectionCur.getString(sectionCur.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            annexIntro1.setText(Html.fromHtml(sectionCur.getString(sectionCur.getColumnIndex("section_prefix_text"))));
                        }
                    }
                    if(recCount ==2) {
                        txtAnnex2.setText(sectionCur.getString(sectionCur.getColumnIndex("section_reference")));
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            annexIntro2.setText(Html.fromHtml(sectionCur.getString(sectionCur.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            annexIntro2.setText(Html.fromHtml(sectionCur.getString(sectionCur.getColumnIndex("section_prefix_text"))));
                        }
                    }
                    recCount++;
                }
            }
            sectionCur.close();
            lstAyaDetails.addFooterView(footer, null, false);
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each segment flips only its own flag, updates its label, colour and background, then
        // rebuilds the list. The label offers the opposite action, so it reads "SHOW" while the
        // content is hidden.
        if(v  == thafseerRel){
            if(isHideThafseer == 0) {
                isHideThafseer = 1;
                thafseer.setTextColor(Color.WHITE);
                thafseer.setText("SHOW THAFSEER");
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert_left_click2));
                setListViewSelection();
            }else{
                isHideThafseer =0;
                thafseer.setTextColor(Color.BLACK);
                thafseer.setText("HIDE THAFSEER");
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive));
                setListViewSelection();
            }
        }

        if(v  == meaningRel){
            if(isHideMeaning == 0) {
                isHideMeaning =1;
                meaning.setTextColor(Color.WHITE);
                meaning.setText("SHOW MEANING");
                meaningRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert_right_click2));
                setListViewSelection();
            }else{
                isHideMeaning =0;
                meaning.setTextColor(Color.BLACK);
                meaning.setText("HIDE MEANING");
                meaningRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive_alert));
                setListViewSelection();
            }
        }
    }

    public void setListViewSelection(){

        // Saves the first visible position and its pixel offset because setAdapter resets the
        // scroll. For example, position 5 at top -40 is restored by setSelectionFromTop(5, -40).
        // Positions count the header.
        int position = lstAyaDetails.getFirstVisiblePosition();
        View v = lstAyaDetails.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        // A new adapter is built rather than the old one changed; it gets the current flags and
        // the action bar title.
        ayaAdapter = new AyahAdapter2(mContext,lst_aya,isHideThafseer,isHideMeaning,getSupportActionBar().getTitle().toString(),1);
        lstAyaDetails.setAdapter(ayaAdapter);

        lstAyaDetails.setSelectionFromTop(position, top);
    }

    /**
     * A non-static inner class, so doInBackground reads the activity's dbHelper and surah_number
     * directly.
     */
    public class FetchDataAsyncTask extends AsyncTask<String, Void, Cursor> {

        Context mContex;
        Cursor resAyaCur;
        boolean response;

        public FetchDataAsyncTask(Context mContexto) {
            mContex = mContexto;
        }

        @Override
        protected Cursor doInBackground(String... url) {
             //filter record by 1) surah_number
             resAyaCur = dbHelper.getRecordByFilterElement("tbl_ayah_mst",new String[]{"sura_number"},new int[]{surah_number});

            return  resAyaCur;
        }

        @Override
        protected void onPostExecute(Cursor cur) {
            super.onPostExecute(cur);
            // The spinner is hidden before the rows are turned into list items.
            progressBar.setVisibility(View.GONE);
            populateData(cur);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole query.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void populateData(Cursor cur){

        // Every row becomes one AyaSectionMaster in cursor order; aya_number fills both of the
        // first two constructor arguments.
        while (cur.moveToNext()) {
            AyaSectionMaster ayahsecmst = new AyaSectionMaster( cur.getInt(cur.getColumnIndex("aya_number")),  cur.getInt(cur.getColumnIndex("aya_number")),cur.getString(cur.getColumnIndex("aya_numberAr")),  cur.getInt(cur.getColumnIndex("sec_number")),cur.getInt(cur.getColumnIndex("sura_number")),
                    cur.getInt(cur.getColumnIndex("post_number")),
                    cur.getInt(cur.getColumnIndex("juz_number")), // Juz number
                    cur.getString(cur.getColumnIndex("aya_text")),
                    cur.getString(cur.getColumnIndex("aya_translation_text")),
                    cur.getString(cur.getColumnIndex("aya_word_by_word")),
                    cur.getString(cur.getColumnIndex("section_reference")),
                    cur.getString(cur.getColumnIndex("section_prefix_text")),
                    cur.getString(cur.getColumnIndex("section_post_text"))// section Post Text
                   );
            lst_aya.add(ayahsecmst);
        }
        // The cursor is closed once read; from here on lst_aya holds all the rows.
        cur.close();

        // With no rows, no adapter is set. The list then keeps no adapter, and the toggles are the
        // first thing to set one. A toggle tapped while loading keeps its flag here.
        if (lst_aya.size() > 0) {
            ayaAdapter = new AyahAdapter2(mContext,lst_aya,isHideThafseer,isHideMeaning,getSupportActionBar().getTitle().toString(),1);
            lstAyaDetails.setAdapter(ayaAdapter);
        }



        // Runs after every load, including one with no rows, so the annex footer always follows
        // the ayahs.
        addFooter();
    }
}
