/*
 * Shows the ayahs of one surah, picked by the "surah_number" intent extra, in a ListView. The list
 * has an intro header from tbl_surah_parent_mst and a footer with up to two annex sections.
 * onCreate sets the action-bar title, the drawer menu and the header, then starts
 * FetchDataAsyncTask, which queries tbl_ayah_mst off the UI thread. populateData turns that cursor
 * into lst_aya, sets the adapter and scrolls to the "rowPosition" extra. Two toggle buttons flip
 * the hide flags and rebuild the adapter at the same scroll spot. The drawer lists either sections
 * or ayahs, and picking one jumps the list to the number parsed from the item title.
 */
package com.talrozo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.AyahAdapter2;
import com.google.android.material.navigation.NavigationView;
import com.model.AyaSectionMaster;
import com.galdeno.DBAHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles both drawer menu picks and taps on the four segment and toggle views;
 * onClick tells them apart by comparing the view reference.
 */
public class SurahDetailsPage4 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Made visible in onPreExecute and hidden in onPostExecute of the fetch task.
     */
    private ProgressBar progressBar;
    ListView lstAyaDetails;
    RecyclerView recyclerView;
    Context mContext;
    /**
     * Set only when tbl_surah_mst has a row for surah_number, so it stays null otherwise.
     */
    String title;
    AyahAdapter2 ayaAdapter;
    DrawerLayout drawer;
    TextView alerts,favourite,txtLoading;
    TextView thafseer,meaning;
    RelativeLayout alertRel,favouriteRel;
    LinearLayout thafseerRel,meaningRel;
    /**
     * Each flag is 0 or 1, with 0 meaning the section is shown; both are passed to every
     * AyahAdapter2 built here.
     */
    int isHideThafseer,isHideMeaning;

    /**
     * Read once in onCreate; every query in this activity filters on it.
     */
    int surah_number;

    /**
     * Filled once by populateData; each adapter rebuilt by setListViewSelection reuses this same
     * list.
     */
    List<AyaSectionMaster> lst_aya=new ArrayList<AyaSectionMaster>();
    DBAHandler dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_details_page4);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mContext=this;

        dbHelper = DBAHandler.getHelper(mContext);

        lstAyaDetails=findViewById(R.id.lstViewJuzDetails);

        // A missing extra gives 0, and all later lookups then filter on surah number 0.
        surah_number=getIntent().getIntExtra("surah_number",0);

        // On no match, the action bar keeps its default title and the title field stays null.
        Cursor rs = dbHelper.getRecordByFilter("tbl_surah_mst","surahNumber",surah_number);

        if (rs.getCount()>0) {
            rs.moveToFirst();
            // For surah 2 this gives "2. <sura_malyalam> - <sura>". Adapters later get this title
            // through getTitle().toString(), which returns the plain text without the font colour.
            String menuTitle = String.valueOf(surah_number)+". "+rs.getString(rs.getColumnIndex("sura_malyalam")) + " - " + rs.getString(rs.getColumnIndex("sura"));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#08440c'>" + menuTitle + " </font>"));
            title = rs.getString(rs.getColumnIndex("sura_malyalam")) + " - " + rs.getString(rs.getColumnIndex("sura"));
        }
        rs.close();

        progressBar=findViewById(R.id.progressBar);
        // MULTIPLY tints the indeterminate spinner red.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
        addSideMenuHeader();
        addMenuItemInNavMenuDrawer();
        // The header goes in here, before any adapter is set; the footer is only added later, from
        // populateData.
        addHeader();

        thafseer=findViewById(R.id.thafseer);
        meaning=findViewById(R.id.meaning);
        thafseerRel=findViewById(R.id.thafseerRel);
        meaningRel=findViewById(R.id.meaningRel);

        thafseerRel.setOnClickListener(this);
        meaningRel.setOnClickListener(this);

        // Both sections start visible; the first adapter is built with these flags.
        isHideThafseer=0;
        isHideMeaning=0;
        // The task is an inner class, so it reads surah_number, dbHelper and progressBar from this
        // activity.
        FetchDataAsyncTask fetchDataAsyncTask = new FetchDataAsyncTask(mContext);
        fetchDataAsyncTask.execute();

    }



    public void addHeader() {
        // The list is passed as parent only so the layout params fit it; attachToRoot is false
        // because addHeaderView does the attaching.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.header_layout, lstAyaDetails, false);
        TextView txtIntro = header.findViewById(R.id.txtIntro);
        String[] filterColumn = new String[]{"sura_number"};
        int[] filterValue = new int[]{surah_number};

        Cursor rs = dbHelper.getRecordByFilterElement("tbl_surah_parent_mst",filterColumn,filterValue);

        if (rs.getCount()>0) {
            rs.moveToFirst();
            // The two-argument fromHtml needs API 24 (N); older devices use the single-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtIntro.setText(Html.fromHtml(rs.getString(rs.getColumnIndex("sura_meta_details")), Html.FROM_HTML_MODE_COMPACT));
            } else {
                txtIntro.setText(Html.fromHtml(rs.getString(rs.getColumnIndex("sura_meta_details"))));
            }
        }
        rs.close();
        // Not selectable, so taps on it are ignored. The header holds list position 0, so list
        // position n is the n-th adapter row.
        lstAyaDetails.addHeaderView(header, null, false);
    }

    public void addFooter() {
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.footer_layout, lstAyaDetails, false);

        TextView txtAnnex1 = footer.findViewById(R.id.txtAnnex1);
        TextView annexIntro1 = footer.findViewById(R.id.annexIntro1);
        TextView txtAnnex2 = footer.findViewById(R.id.txtAnnex2);
        TextView annexIntro2 = footer.findViewById(R.id.annexIntro2);

        // 1-based count of annex rows read so far; only rows 1 and 2 fill the footer, and any
        // later rows are read but not shown.
        int count =1;
        Cursor annex = dbHelper.getAnnexBySurah("tbl_section_mst", "sura_number",surah_number);

        if (annex!=null) {

            if (annex.getCount() > 0) {
                // With exactly one row the second slot is hidden; with two or more, both are
                // shown.
                if (annex.getCount() == 1) {
                    txtAnnex2.setVisibility(View.GONE);
                    annexIntro2.setVisibility(View.GONE);
                } else {
                    txtAnnex2.setVisibility(View.VISIBLE);
                    annexIntro2.setVisibility(View.VISIBLE);
                }

                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // 1.
                while (annex.moveToNext()) {

                    if (count == 1) {
                        txtAnnex1.setText(annex.getString(annex.getColumnIndex("section_reference")));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            annexIntro1.setText(Html.fromHtml(annex.getString(annex.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            annexIntro1.setText(Html.fromHtml(annex.getString(annex.getColumnIndex("section_prefix_text"))));
                        }
                    }
                    if (count == 2) {
                        txtAnnex2.setText(annex.getString(annex.getColumnIndex("section_reference")));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            annexIntro2.setText(Html.fromHtml(annex.getString(annex.getColumnIndex("section_prefix_text")), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            annexIntro2.setText(Html.fromHtml(annex.getString(annex.getColumnIndex("section_prefix_text"))));
                        }
                    }

                    count++;
                }
            }
            annex.close();
            // The footer is added whenever the cursor is non-null, even with zero rows; the slots
            // then keep their layout text.
            lstAyaDetails.addFooterView(footer, null, false);
        }
    }


    /**
     * Binds the two-segment control in the drawer: alertRel shows the section list and
     * favouriteRel the ayah list.
     */
    private void addSideMenuHeader()  {
        alerts=findViewById(R.id.alerts);
        favourite=findViewById(R.id.favourite);
        alertRel=findViewById(R.id.alertRel);
        favouriteRel=findViewById(R.id.favouriteRel);
        alertRel.setOnClickListener(this);
        favouriteRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       // Each segment tap swaps the highlight and rebuilds the whole drawer menu from the
       // database.
       if(view==alertRel){
           alerts.setTextColor(Color.WHITE);
           favourite.setTextColor(Color.BLACK);
           alertRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert));
           favouriteRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive_alert));
           addMenuItemInNavMenuDrawer();
       }

        if(view==favouriteRel){
            alerts.setTextColor(Color.BLACK);
            favourite.setTextColor(Color.WHITE);
            alertRel.setBackground(getResources().getDrawable(R.drawable.segment_inactive_alert_click));
            favouriteRel.setBackground(getResources().getDrawable(R.drawable.segment_active_alert_right_click));
            addAyahInNavMenuDrawer();
        }
        // Each toggle flips its flag between 0 and 1, restyles its button and rebuilds the adapter
        // so the rows pick up the new flag.
        if(view==thafseerRel){
            if(isHideThafseer==0){
                isHideThafseer=1;
                thafseer.setTextColor(Color.WHITE);
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.hide_button_bg));
                setListViewSelection();
            }
            else{
                isHideThafseer=0;
                thafseer.setTextColor(Color.BLACK);
                thafseerRel.setBackground(getResources().getDrawable(R.drawable.show_button_bg));
                setListViewSelection();
            }
        }
        if(view==meaningRel){
            if(isHideMeaning==0){
                isHideMeaning=1;
                meaning.setTextColor(Color.WHITE);
                meaningRel.setBackground(getResources().getDrawable(R.drawable.hide_button_bg));
                setListViewSelection();
            }
            else{
                isHideMeaning=0;
                meaning.setTextColor(Color.BLACK);
                meaningRel.setBackground(getResources().getDrawable(R.drawable.show_button_bg));
                setListViewSelection();
            }
        }
    }

    public void setListViewSelection(){
        // setAdapter resets the scroll, so the first visible position and its pixel offset are
        // saved first. For example, row 12 at top -40 is back at -40 after the rebuild.
        int index=lstAyaDetails.getFirstVisiblePosition();
        View v = lstAyaDetails.getChildAt(0);
        // With no child on screen, the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();
        ayaAdapter=new AyahAdapter2(mContext, lst_aya, isHideThafseer, isHideMeaning, getSupportActionBar().getTitle().toString(),1);

        lstAyaDetails.setAdapter(ayaAdapter);
        lstAyaDetails.setSelectionFromTop(index, top);
    }


    /**
     * Each cursor row becomes one AyaSectionMaster in lst_aya, and the cursor is closed here, so
     * the caller must not use it afterwards.
     */
    public void populateData(Cursor rs) {

        while (rs.moveToNext()) {
            AyaSectionMaster aya=new AyaSectionMaster(rs.getInt(rs.getColumnIndex("aya_number")),rs.getInt(rs.getColumnIndex("aya_number")),rs.getString(rs.getColumnIndex("aya_numberAr")),rs.getInt(rs.getColumnIndex("sec_number")),rs.getInt(rs.getColumnIndex("sura_number")),rs.getInt(rs.getColumnIndex("post_number")),rs.getInt(rs.getColumnIndex("juz_number")),rs.getString(rs.getColumnIndex("aya_text")),rs.getString(rs.getColumnIndex("aya_translation_text")),rs.getString(rs.getColumnIndex("aya_word_by_word")), rs.getString(rs.getColumnIndex("section_reference")),rs.getString(rs.getColumnIndex("section_prefix_text")),rs.getString(rs.getColumnIndex("section_post_text")));
            lst_aya.add(aya);
        }
        rs.close();

        // With no rows no adapter is set, so the list shows only the header and the footer.
        if(lst_aya.size()>0){
            // The current hide flags, so a toggle tapped while loading keeps its effect.
            ayaAdapter=new AyahAdapter2(mContext, lst_aya, isHideThafseer, isHideMeaning,getSupportActionBar().getTitle().toString(),1);
            lstAyaDetails.setAdapter(ayaAdapter);
            // rowPosition counts the header, so the default 0 lands on the header itself.
            lstAyaDetails.setSelection(getIntent().getIntExtra("rowPosition",0));
        }
        // Called on every load, even when the ayah query returned nothing.
        addFooter();
    }


    /**
     * Rebuilds the drawer with an untitled submenu holding one empty item, then a SECTION submenu.
     * Rows named "Annex" keep that bare name, and every other row gets a "Section: " prefix that
     * onNavigationItemSelected later parses.
     */
    private void addMenuItemInNavMenuDrawer() {

        NavigationView navigationView = findViewById(R.id.nav_view);
       Menu navMenu = navigationView.getMenu();

        navMenu.clear();

        Menu m = navMenu.addSubMenu("");
        m.add("");

        Menu sectionMenu = navMenu.addSubMenu("SECTION");
        String[] filterColumn = new String[]{"sura_number"};
        int[] filterValue = new int[]{surah_number};


        Cursor rs = dbHelper.getRecordByFilterElement("tbl_section_mst", filterColumn, filterValue);

        if (rs.getCount() > 0) {
            while (rs.moveToNext()) {

                if (rs.getString(rs.getColumnIndex("section_reference")).equalsIgnoreCase("Annex")) {
                    sectionMenu.add(rs.getString(rs.getColumnIndex("section_reference")));
                } else {
                    sectionMenu.add("Section: " + rs.getString(rs.getColumnIndex("section_reference")));
                }

            }

        }
        rs.close();
        navigationView.invalidate();
    }

    /**
     * Same layout as the section menu, but with an AYAH submenu of "Ayah: n" items built from
     * tbl_ayah_mst.
     */
    private void addAyahInNavMenuDrawer() {

        NavigationView navigationView=findViewById(R.id.nav_view);
        Menu navMenu=navigationView.getMenu();

        navMenu.clear();

        Menu m = navMenu.addSubMenu("");
        m.add("");

        Menu ayahMenu = navMenu.addSubMenu("AYAH");
        String [] filterColumn=new String[]{"sura_number"};
        int[] filterValue=new int[]{surah_number};


        Cursor rs = dbHelper.getRecordByFilterElement("tbl_ayah_mst",filterColumn,filterValue);

        if (rs.getCount() > 0) {
            while (rs.moveToNext()) {


                ayahMenu.add("Ayah: "+rs.getInt(rs.getColumnIndex("aya_number")));

            }

        }
        rs.close();
        navigationView.invalidate();
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes the END-side drawer before leaving the activity.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.surah_details_page4, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity; the settings item toggles the right-hand drawer.
        int id = item.getItemId();

        // Home only calls finish(); it does not return, so the checks below still run.
        if(item.getItemId()==android.R.id.home){
            finish();
        }

        // The settings item opens the right-hand drawer if it is closed and closes it if it is
        // open, and the call reports the item as handled.
        if (id == R.id.action_settings) {

            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        String selectedTitle=item.toString();

        // Section titles look like "Section: <from>-<to>", ayah titles like "Ayah: <number>".
        if(selectedTitle.contains("Section")) {

            // For "Section: 8-14", the part after ":" trims to "8-14", the part before "-" is "8",
            // and the list jumps to position 8. Because of the header, that is the eighth adapter
            // row.
            String[] nodes=selectedTitle.split(":");
            String secno=nodes[1].trim();
            String[] nodes2=secno.split("-");
            String secno2=nodes2[0];
            int index=Integer.parseInt(secno2.trim());
            lstAyaDetails.setSelection(index);

        }
        // For "Ayah: 5" the list jumps to position 5. An "Annex" item matches neither branch, so
        // it only closes the drawer.
        if(selectedTitle.contains("Ayah")) {

            String[] nodes=selectedTitle.split(":");
            String ayano=nodes[1];
            int index=Integer.parseInt(ayano.trim());
            lstAyaDetails.setSelection(index);

        }
        // The drawer is closed after every pick, whether or not the title matched.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }



    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so only the database query leaves the main thread.
     */
    public class FetchDataAsyncTask extends AsyncTask<String, Void, Cursor> {
        boolean response;
        Cursor resAyaCur;
        Context mContex;


        public FetchDataAsyncTask(Context context) {
            this.mContex=context;
        }

        @Override
        protected Cursor doInBackground(String... urls) {

            String [] filterColumn=new String[]{"sura_number"};
            int[] filterValue=new int[]{surah_number};

            // The cursor is returned unread. populateData iterates it on the UI thread and closes
            // it.
            resAyaCur= dbHelper.getRecordByFilterElement("tbl_ayah_mst",filterColumn,filterValue);

            return resAyaCur;
        }



        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            // The spinner is hidden before the rows are bound, so it is gone even when the query
            // finds no ayahs.
            progressBar.setVisibility(ProgressBar.GONE);
            populateData(result);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }


    }
}
