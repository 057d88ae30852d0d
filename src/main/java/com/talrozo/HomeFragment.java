/*
 * Home screen fragment with two lists, surahs and juz, toggled by two segment buttons.
 * onCreateView fills both lists from the database on the UI thread and wires each list's clicks to
 * open a detail activity, passing the chosen number and a row position of 0. FetchDataAsyncTask
 * loads every ayah of one surah in the background, then populateData copies them into the
 * DataStore singleton and opens SurahDetailsPage5. Clicks read from the lst_juz and lst_surah
 * fields, so list positions line up with the adapters built from those same lists.
 */
package com.talrozo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adapter.JuzAdapter;
import com.adapter.SurahAdapter;
import com.evvanor.DataStore;
import com.model.AyaSectionMaster;
import com.model.JuzMaster;
import com.model.SurahMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener {
    Context mContext;
    ListView listViewSurah;
    ListView listViewJuz;
    SurahAdapter adapterSurah;
    JuzAdapter adapterJuz;
    private ProgressBar progressBar;
    RelativeLayout alertRel;
    RelativeLayout favouriteRel;
    TextView alerts;
    TextView favourite;
    DBAHandler dbHelper;
    /**
     * Filled by populateJuzList and read again inside the click listener, so its order must match
     * the adapter's rows.
     */
    List<JuzMaster> lst_juz = new ArrayList<>();
    List<SurahMaster> lst_surah = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        mContext = getActivity();

        alerts = view.findViewById(R.id.alerts);
        favourite = view.findViewById(R.id.favourite);
        alertRel = view.findViewById(R.id.alertRel);
        alertRel.setOnClickListener(this);

        favouriteRel = view.findViewById(R.id.favouriteRel);
        favouriteRel.setOnClickListener(this);


        listViewSurah = view.findViewById(R.id.listViewSurah);
        listViewJuz = view.findViewById(R.id.listViewJuz);
        // The surah list is the one shown first; onClick swaps the two.
        listViewSurah.setVisibility(View.VISIBLE);
        listViewJuz.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        // A new helper instance is made here rather than taken from DBAHandler.getHelper.
        dbHelper = new DBAHandler(mContext);

        // Both lists are filled synchronously while the view is being created.
        populateJuzList();
        populateSurahList();
        return view;
    }

    public void populateJuzList(){

        Cursor surahParentCursor = dbHelper.getAllRecord("tbl_surah_parent_mst");
        Cursor surahPostCursor = dbHelper.getAllRecord("tbl_surah_post_mst");
        Cursor sectionCursor = dbHelper.getAllRecord("tbl_section_mst");
        Cursor ayaCursor = dbHelper.getAllRecord("tbl_ayah_mst");
        int totalSurahP = surahParentCursor.getCount();
        int totalSurahPost = surahPostCursor.getCount();
        int totalSection = sectionCursor.getCount();
        int totalAya = ayaCursor.getCount();
        surahParentCursor.close();
        surahPostCursor.close();
        sectionCursor.close();
        ayaCursor.close();


        // Each juz row supplies id, number, name and englishName, read by column name.
        Cursor juzCursor = dbHelper.getAllRecord("tbl_juz_mst");
            // Rows go into the lst_juz field, emptied first, since a recreated view runs this
            // again on the same fragment.
            lst_juz.clear();
            while (juzCursor.moveToNext()) {
                int id = juzCursor.getInt(juzCursor.getColumnIndex("id"));
                int number = juzCursor.getInt(juzCursor.getColumnIndex("number"));
                String name = juzCursor.getString(juzCursor.getColumnIndex("name"));
                String engName = juzCursor.getString(juzCursor.getColumnIndex("englishName"));
                JuzMaster juzMaster = new JuzMaster(id, number, name, engName);
                lst_juz.add(juzMaster);
            }
            juzCursor.close();

            // With no rows no adapter is set, but the click listener below is still attached.
            if (lst_juz.size() > 0) {
                adapterJuz = new JuzAdapter(mContext, lst_juz);
                listViewJuz.setAdapter(adapterJuz);
            }

        listViewJuz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes lst_juz directly, since the adapter was built from that
                // list.
                JuzMaster juzMaster = lst_juz.get(position);

                Intent intent = new Intent(HomeFragment.this.getActivity(), JuzDetailsPage2.class);
                // The juz number, its name and a start position of 0 go to JuzDetailsPage2 as
                // extras.
                intent.putExtra("juz_number", juzMaster.number);
                intent.putExtra("juz_name", juzMaster.getName());
                intent.putExtra("rowPosition", 0);
                startActivity(intent);

            }
        });
    }

    public void populateSurahList(){

        Cursor surahMstCursor = dbHelper.getAllRecord("tbl_surah_mst");
        // Cleared first so that a recreated view does not append a second copy of the surahs.
        lst_surah.clear();
        while (surahMstCursor.moveToNext()) {
            int id = surahMstCursor.getInt(surahMstCursor.getColumnIndex("id"));
            int surahNumber = surahMstCursor.getInt(surahMstCursor.getColumnIndex("surahNumber"));
            String surah = surahMstCursor.getString(surahMstCursor.getColumnIndex("sura"));
            String surahMalyalam = surahMstCursor.getString(surahMstCursor.getColumnIndex("sura_malyalam"));
            SurahMaster surahMaster = new SurahMaster(id, surahNumber, surah, surahMalyalam);
            lst_surah.add(surahMaster);
        }
        surahMstCursor.close();

        if (lst_surah.size() > 0) {
            adapterSurah = new SurahAdapter(mContext, lst_surah);
            listViewSurah.setAdapter(adapterSurah);
        }

        listViewSurah.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Only the surah number and a start position of 0 are passed; SurahDetailsPage4
                // gets no other surah data.
                SurahMaster surahMaster = lst_surah.get(position);

                Intent intent = new Intent(HomeFragment.this.getActivity(), SurahDetailsPage4.class);
                intent.putExtra("surah_number", surahMaster.surahNumber);
                intent.putExtra("rowPosition", 0);
                startActivity(intent);

            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both segment buttons share this listener and are told apart by identity, not by view id.
     */
    @Override
    public void onClick(View v) {
        // The left segment shows surahs: its text turns white and it gets the active background
        // while the right segment gets the inactive one.
        if (v == alertRel) {
            listViewSurah.setVisibility(View.VISIBLE);
            listViewJuz.setVisibility(View.GONE);
            alerts.setTextColor(Color.WHITE);
            favourite.setTextColor(Color.BLACK);

            alertRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert));
            favouriteRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive_alert));


        }

        // The right segment shows juz, using the click variants of both segment backgrounds.
        if (v == favouriteRel) {
            listViewSurah.setVisibility(View.GONE);
            listViewJuz.setVisibility(View.VISIBLE);
            alerts.setTextColor(Color.BLACK);
            favourite.setTextColor(Color.WHITE);

            alertRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive_alert_click));
            favouriteRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert_right_click));
        }

    }



    /**
     * onPreExecute and onPostExecute run on the UI thread and toggle the progress bar around the
     * background query.
     */
    public class FetchDataAsyncTask extends AsyncTask<String, Void, Cursor> {
        boolean response;
        Context mContex;
        SurahMaster surahObj;
        Cursor resAyaCur;

        public FetchDataAsyncTask(SurahMaster surahObj) {
            this.surahObj = surahObj;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Cursor doInBackground(String... strings) {
            String[] nameArray = {"sura_number"};
            // The filter pairs column "sura_number" with this surah's number, so the query returns
            // only that surah's ayahs.
            int[] valArray = {this.surahObj.surahNumber};

            resAyaCur = dbHelper.getRecordByFilterElement("tbl_ayah_mst", nameArray, valArray);


            return resAyaCur;
        }

        @Override
        protected void onPostExecute(Cursor resAyaCur) {
            super.onPostExecute(resAyaCur);
            progressBar.setVisibility(View.GONE);

            // The cursor is handed to populateData on the UI thread, which reads and closes it.
            populateData(resAyaCur, this.surahObj.surahNumber);

        }
    }

    /**
     * Turns every ayah row in the cursor into an AyaSectionMaster, closes the cursor, stores the
     * list in DataStore, and opens the reader only when at least one ayah was found.
     */
    public void populateData(Cursor cur, int surahNo){

        List<AyaSectionMaster> lst_ayaSecObj = new ArrayList<>();
        while (cur.moveToNext()) {

            AyaSectionMaster ayaSectionMaster = new AyaSectionMaster(cur.getInt(cur.getColumnIndex("aya_number")),
                    cur.getInt(cur.getColumnIndex("aya_number")),
                    cur.getString(cur.getColumnIndex("aya_numberAr")),
                    cur.getInt(cur.getColumnIndex("sec_number")),
                    cur.getInt(cur.getColumnIndex("sura_number")),
                    cur.getInt(cur.getColumnIndex("post_number")),
                    cur.getInt(cur.getColumnIndex("juz_number")),
                    cur.getString(cur.getColumnIndex("aya_text")),
                    cur.getString(cur.getColumnIndex("aya_translation_text")),
                    cur.getString(cur.getColumnIndex("aya_word_by_word")),
                    cur.getString(cur.getColumnIndex("section_reference")),
                    cur.getString(cur.getColumnIndex("section_prefix_text")),
                    cur.getString(cur.getColumnIndex("section_post_text")));

            lst_ayaSecObj.add(ayaSectionMaster);


        }
        cur.close();

        // The list is handed over through the shared DataStore instance, not as an intent extra;
        // only the surah number and row position travel in the intent.
        DataStore.getInstance().addAyaSection(lst_ayaSecObj);

        // With no ayahs for the surah nothing opens, although the empty list has already been
        // passed to DataStore.
        if (lst_ayaSecObj.size() > 0) {
            Intent intent = new Intent(HomeFragment.this.getActivity(), SurahDetailsPage5.class);
            intent.putExtra("surah_number", surahNo);
            intent.putExtra("rowPosition", 0);
            startActivity(intent);

        }

    }




}
