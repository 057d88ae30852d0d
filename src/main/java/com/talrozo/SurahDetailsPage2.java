/*
 * Shows one surah's ayahs in a ListView through AyahAdapter2. onCreate reads the surah_number
 * extra, titles the action bar from tbl_surah_mst and starts FetchDataAsyncTask right away. The
 * task queries the surah's sections on a worker thread and hands the cursor to populateData on the
 * main thread. populateData reads each section's ayahs into lst_aya, attaching section texts to
 * the first and last ayah of each section, then sets the adapter.
 */
package com.talrozo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adapter.AyahAdapter2;
import com.model.AyaSectionMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

public class SurahDetailsPage2 extends AppCompatActivity {

    private ProgressBar progressBar;
    ListView lstAyaDetails;
    /**
     * populateData appends to this list and never clears it.
     */
    List<AyaSectionMaster> lst_aya = new ArrayList<>();
    AyahAdapter2 ayaAdapter;
    TextView txtLoading;
    int surah_number;
    DBAHandler dbHelper;
    Context mContext;
    LinearLayout linearParent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_details_page2);
        mContext = this;
        dbHelper = DBAHandler.getHelper(mContext);

        lstAyaDetails = findViewById(R.id.lstViewJuzDetails);

        // Defaults to 0 when the extra is absent; used for the title and both table filters.
        surah_number = getIntent().getIntExtra("surah_number", 0);

        Cursor resCur = dbHelper.getRecordByFilter("tbl_surah_mst", "surahNumber",surah_number);

        if(resCur.getCount()>0)
        {
            resCur.moveToFirst();
            String sura_num = String.valueOf(surah_number);
            String sura_name = resCur.getString(resCur.getColumnIndex("sura_malyalam"));
            String sura_name_en = resCur.getString(resCur.getColumnIndex("sura"));

            String str = sura_num+". "+sura_name+" - "+sura_name_en;
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + str + " </font>"));
        }
        resCur.close();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = findViewById(R.id.progressBar);
        // MULTIPLY tints the spinner's indeterminate drawable toward red.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        // Starts immediately; the progress bar stays visible until onPostExecute runs.
        new FetchDataAsyncTask(mContext).execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class FetchDataAsyncTask extends AsyncTask<String, Void, Cursor>
    {
        boolean response;
        Context mContex;
        /**
         * Set on the worker thread; onPostExecute receives the same cursor as a parameter of the
         * same name, which hides this field.
         */
        Cursor resSecCur;

        public FetchDataAsyncTask(Context c){
            mContex=c;
        }

        @Override
        protected Cursor doInBackground(String... strings)
        {
            String[] params={"sura_number"};
            int[] paramvalue={surah_number};

            // Only this section query runs off the main thread; the ayah queries in populateData
            // run on the main thread.
            resSecCur = dbHelper.getRecordByFilterElement("tbl_section_mst", params, paramvalue);
            return resSecCur;
        }

        @Override
        protected void onPostExecute(Cursor  resSecCur) {
            super.onPostExecute( resSecCur);

            // Hidden before the list is built, whether or not any ayah is found.
            progressBar.setVisibility(View.GONE);
            populateData(resSecCur);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    public void populateData(Cursor resSecCur){

        while (resSecCur.moveToNext()) {
            String section_reference = resSecCur.getString(resSecCur.getColumnIndex("section_reference"));
            String section_prefix_text = resSecCur.getString(resSecCur.getColumnIndex("section_prefix_text"));
            String section_post_text = resSecCur.getString(resSecCur.getColumnIndex("section_post_text"));

            String[] params={"sura_number","post_number","sec_number"};
            int[] paramvalue={surah_number,resSecCur.getInt(resSecCur.getColumnIndex("post_number")),resSecCur.getInt(resSecCur.getColumnIndex("sec_number"))};

            Cursor resAya = dbHelper.getRecordByFilterElement("tbl_ayah_mst", params, paramvalue);
            // An annex section is stored without ayahs.
            if (resAya == null) {
                // A skipped section adds nothing, so a surah whose sections all lack ayahs leaves
                // lst_aya empty.
                continue;
            }
            // ayaCount1 is the last position reached by the 1-based count below.
            int ayaCount1 = resAya.getCount();
            Log.d("section", "populateData: "+ayaCount1);
            // The first aya of a section carries its reference and prefix, the last one its post text
            int count = 1;
            while (resAya.moveToNext()) {

                String section_reference1 = "";
                String section_prefix_text1 = "";
                String section_post_text1 = "";

                // count is 1-based, so count == ayaCount1 marks the last aya. A single-aya
                // section's aya gets all three texts.
                if(count == 1) {
                    section_reference1 = section_reference;
                    section_prefix_text1 = section_prefix_text;
                }
                // For three ayas, count 1 takes the reference and prefix, count 2 takes none, and
                // count 3 takes the post text.
                if(count == ayaCount1) {
                    section_post_text1 = section_post_text;

                }

                // aya_number fills both id arguments, as in the seed; the other fields come from
                // the ayah row, plus the section texts chosen above.
                lst_aya.add(new AyaSectionMaster(resAya.getInt(resAya.getColumnIndex("aya_number")), resAya.getInt(resAya.getColumnIndex("aya_number")),resAya.getString(resAya.getColumnIndex("aya_numberAr")),
                        resAya.getInt(resAya.getColumnIndex("sec_number")), resAya.getInt(resAya.getColumnIndex("sura_number")),resAya.getInt(resAya.getColumnIndex("post_number")),
                        resAya.getInt(resAya.getColumnIndex("juz_number")), resAya.getString(resAya.getColumnIndex("aya_text")),
                        resAya.getString(resAya.getColumnIndex("aya_translation_text")),resAya.getString(resAya.getColumnIndex("aya_word_by_word")),
                        section_reference1, section_prefix_text1,section_post_text1));
                count++;
            }
            resAya.close();
        }
        // Closes the cursor passed in by the task once every section has been read.
        resSecCur.close();

        // With no ayahs, no adapter is set and the list stays empty.
        if(lst_aya.size()>0) {
            // The action-bar title set in onCreate is passed to the adapter as text.
            ayaAdapter = new AyahAdapter2(mContext, lst_aya, 0, 0, getSupportActionBar().getTitle().toString(), 1);
            lstAyaDetails.setAdapter(ayaAdapter);
        }
    }

}
