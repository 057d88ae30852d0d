/*
 * Fills the SQLite tables from JSON files bundled as assets, then records that the import is done
 * and opens Homepage. An AsyncTask runs three loaders off the UI thread in a fixed order: juz
 * names, surah names, then the per-surah posts, sections and ayahs. Each loader first queries its
 * tables and imports only when getAllRecord returns null, so a second run leaves filled tables
 * alone. loadJSONFromAsset supplies the raw text to all three loaders.
 */
package com.talrozo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.model.AyaSectionMaster;
import com.model.JuzMaster;
import com.model.SectionMaster;
import com.model.SurahMaster;
import com.model.SurahParentMaster;
import com.model.SurahPostMaster;
import com.galdeno.DBAHandler;
import com.utils.COUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileImport extends AppCompatActivity {
    private ProgressBar progressBar;
    Context mContext;
    DBAHandler dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_file_import);

        mContext = this;
        progressBar = findViewById(R.id.progressBar);
        // The indeterminate spinner is tinted red by multiplying its drawable with Color.RED.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        dbHelper = new DBAHandler(mContext);

        // The import starts as soon as the screen is created; there is no user action in between.
        InsertDataAsyncTask insertDataAsyncTask = new InsertDataAsyncTask(mContext);
        insertDataAsyncTask.execute();

    }

    /**
     * The task's response and mContex fields are set or declared here but not read by the steps
     * below.
     */
    public class InsertDataAsyncTask extends AsyncTask<String, Void, Void> {
        boolean response;
        Context mContex;

        public InsertDataAsyncTask(Context mContex) {
            this.mContex = mContex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {


            // These calls run one after another on the background thread; a failure inside one is
            // caught there, so the later ones still run.
            insertDataIntoJuzMaster();
            insertDataIntoSurahMaster();
            insertDataIntoSectionAyaMaster();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground returns, whatever the loaders returned;
            // the stored "fileImported" value of "1" marks the import as done.
            COUtils.setDefaults("fileImported","1",FileImport.this.mContext);
            Toast.makeText(FileImport.this.mContext, "Data loaded successfully", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(FileImport.this, Homepage.class);
            startActivity(intent);
            finish();

        }
    }


    /**
     * Returns true when it tried an import (even if parsing failed part way) and false when
     * tbl_juz_mst already gave a cursor.
     */
    public boolean insertDataIntoJuzMaster() {
        boolean res = false;
        Cursor resJuzMst = dbHelper.getAllRecord("tbl_juz_mst");
        if (resJuzMst == null) {
            try {
                List<JuzMaster> lst_juzMaster = new ArrayList<>();
                // juz.json is read as an object whose "data" array holds one object per juz.
                JSONObject obj = new JSONObject(loadJSONFromAsset("juz.json"));
                JSONArray juzData = obj.getJSONArray("data");
                for (int i = 0; i < juzData.length(); i++) {
                    JSONObject juzObj = juzData.getJSONObject(i);
                    // The juz "number" is used both as the row id and as the juz number.
                    int id = juzObj.getInt("number");
                    int juzNumber = juzObj.getInt("number");
                    String name = juzObj.getString("name");
                    String engName = juzObj.getString("EnglishName");
                    JuzMaster juzMaster = new JuzMaster(id, juzNumber, name, engName);
                    lst_juzMaster.add(juzMaster);

                }
                dbHelper.insertDataIntoJuzMaster(lst_juzMaster);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = true;
        } else {
            resJuzMst.close();
            res = false;
        }

        return res;
    }

    /**
     * index.json is an object keyed "1", "2", … up to its own length, each holding a "sura" string
     * that packs number, name and a second name.
     */
    public boolean insertDataIntoSurahMaster() {
        boolean res = false;
        Cursor resSurahMst = dbHelper.getAllRecord("tbl_surah_mst");
        if (resSurahMst == null) {
            try {
                List<SurahMaster> lst_surahMaster = new ArrayList<>();
                JSONObject obj = new JSONObject(loadJSONFromAsset("index.json"));
                for (int i = 0; i < obj.length(); i++) {
                    int sura_number = i + 1;
                    // Keys are built from the loop index, so a missing key in that run throws
                    // JSONException and ends the whole loop before any insert.
                    JSONObject surahObj = obj.getJSONObject("" + sura_number);
                    String sura = surahObj.getString("sura");
                    // For a value like "12. Name - Other", splitting on "-" gives "12. Name " and
                    // " Other"; the second part trimmed is sura_malyalam, and splitting the first
                    // part on the dot gives "12" and " Name ", whose second part trimmed becomes
                    // sura.
                    String[] strArray1 = sura.split("-");
                    String sura_malyalam = strArray1[1].trim();
                    String[] strArray2 = strArray1[0].split("\\.");
                    sura = strArray2[1].trim();

                    // The surah number serves as both row id and surah number.
                    SurahMaster surahMaster = new SurahMaster(sura_number, sura_number, sura, sura_malyalam);
                    lst_surahMaster.add(surahMaster);

                }

                dbHelper.insertDataIntoSurahMaster(lst_surahMaster);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = true;
        } else {
            resSurahMst.close();
            res = false;
        }


        return res;
    }

    /**
     * Reads one asset per surah, named 1.json to 114.json, and turns its nested posts, sections
     * and ayahs into rows for four tables. The import runs only when all four tables return null
     * cursors.
     */
    public boolean insertDataIntoSectionAyaMaster() {
        boolean res = false;

        Cursor resSurahParentMst = dbHelper.getAllRecord("tbl_surah_parent_mst");
        Cursor resSurahPostMst = dbHelper.getAllRecord("tbl_surah_post_mst");
        Cursor resSectionMst = dbHelper.getAllRecord("tbl_section_mst");
        Cursor resAyaMst = dbHelper.getAllRecord("tbl_ayah_mst");
        if (resSurahParentMst == null && resSurahPostMst == null && resSectionMst == null && resAyaMst == null) {
            try {
                // Each surah builds its own four lists and inserts them at the end of its pass, so
                // a JSONException stops the loop with earlier surahs already stored and later ones
                // not read.
                for (int i = 1; i <= 114; i++) {
                    // Section ids restart at 1 for every surah and grow across all of that surah's
                    // posts.
                    int id_sec = 1;
                    List<SurahParentMaster> lst_surahParentMaster = new ArrayList<>();
                    List<SurahPostMaster> lst_surahPostMaster = new ArrayList<>();
                    List<SectionMaster> lst_sectionMaster = new ArrayList<>();
                    List<AyaSectionMaster> lst_ayaSecMaster = new ArrayList<>();

                    JSONObject surahObj = new JSONObject(loadJSONFromAsset(i + ".json"));

                    String id_str = surahObj.getString("sura_number");
                    int id = Integer.parseInt(id_str);
                    String sura = surahObj.getString("sura");
                    String sura_meta_details = surahObj.getString("sura_meta_details");
                    SurahParentMaster surahParentMaster = new SurahParentMaster(id, id, sura, sura_meta_details);
                    lst_surahParentMaster.add(surahParentMaster);



                    JSONArray postsArrayObj = surahObj.getJSONArray("surah_posts");
                    for (int j = 0; j < postsArrayObj.length(); j++) {
                        JSONObject postObj = postsArrayObj.getJSONObject(j);
                        // Post ids are positions within the surah, starting at 1, and each post
                        // row stores the surah id it belongs to.
                        int id_post = j + 1;
                        String post_title = postObj.getString("title");

                        SurahPostMaster surahPostMaster = new SurahPostMaster(id_post, id_post, id, post_title);
                        lst_surahPostMaster.add(surahPostMaster);


                        JSONArray sectionArrayObj = postObj.getJSONArray("sections");
                        for (int k = 0; k < sectionArrayObj.length(); k++) {
                            Log.d("Aaya"+String.valueOf(i)+ "#" + String.valueOf(j), String.valueOf(k));

                            JSONObject secObj = sectionArrayObj.getJSONObject(k);
                            String section_ref = secObj.getString("section_reference");
                            String sec_pre_text = secObj.getString("section_prefix_text");
                            String sec_post_text = secObj.getString("section_post_text");
                            String juz_det = secObj.getString("juz");
                            // A value like "Name - 3" gives juz_name "Name" and juz_number 3.
                            String[] juzArray = juz_det.split("-");
                            String juz_name = juzArray[0].trim();
                            int juz_number = Integer.parseInt(juzArray[1].trim());

                            SectionMaster sectionMaster = new SectionMaster(id_sec, id_sec, id_post, id, juz_number, juz_name, section_ref, sec_pre_text, sec_post_text);
                            lst_sectionMaster.add(sectionMaster);
                            // id_sec now points one past the section just added, which is why the
                            // ayah rows below use id_sec-1.
                            id_sec++;

                            // Sections whose reference contains "Annex" get a section row but no
                            // ayah rows.
                            if (!section_ref.contains("Annex")) {
                                JSONArray ayaDetailsArrayObj = secObj.getJSONArray("aya_details");

                                for (int l = 0; l < ayaDetailsArrayObj.length(); l++) {

                                    // Ayahs between the first and last keep these empty strings;
                                    // with a single ayah, that one gets all three texts.
                                    String section_ref_1 = "";
                                    String sec_pre_text_1 = "";
                                    String sec_post_text_1 = "";

                                    // The first aya carries the section reference and prefix, the last one the post text
                                    if (ayaDetailsArrayObj.length() == 1) {
                                        section_ref_1 = section_ref;
                                        sec_pre_text_1 = sec_pre_text;
                                        sec_post_text_1 = sec_post_text;
                                    } else {
                                        if (l == 0) {
                                            section_ref_1 = section_ref;
                                            sec_pre_text_1 = sec_pre_text;
                                        } else if (l == ayaDetailsArrayObj.length() - 1) {
                                            sec_post_text_1 = sec_post_text;
                                        }

                                    }


                                    JSONObject ayaObj = ayaDetailsArrayObj.getJSONObject(l);
                                    int aya_number = Integer.parseInt(ayaObj.getString("aya_number"));
                                    String aya_number_ar = ayaObj.getString("aya_number_ar");
                                    String aya_txt = ayaObj.getString("aya_text");
                                    String aya_translation_txt = ayaObj.getString("aya_translation_text");
                                    String aya_word_by_word = ayaObj.getString("aya_word_by_word");
                                    // The ayah number is used both as id and as aya number, and
                                    // each row links back to its section, surah, post and juz.
                                    AyaSectionMaster ayaSectionMaster = new AyaSectionMaster(aya_number,
                                            aya_number,
                                            aya_number_ar,
                                            id_sec-1,
                                            id,
                                            id_post,
                                            juz_number,
                                            aya_txt,
                                            aya_translation_txt,
                                            aya_word_by_word,
                                            section_ref_1,
                                            sec_pre_text_1,
                                            sec_post_text_1);

                                    lst_ayaSecMaster.add(ayaSectionMaster);

                                }
                            }

                        }

                    }
                    // Rows are inserted parent first: surah, posts, sections, then ayahs.
                    dbHelper.insertDataIntoSurahParentMaster(lst_surahParentMaster);
                    dbHelper.insertDataIntoSurahPostMaster(lst_surahPostMaster);
                    dbHelper.insertDataIntoSectionMaster(lst_sectionMaster);
                    dbHelper.insertDataIntoAyahMaster(lst_ayaSecMaster);




                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            res = true;
        } else {
            // Their cursors were needed only for the check above.
            for (Cursor cursor : new Cursor[]{resSurahParentMst, resSurahPostMst, resSectionMst,
                    resAyaMst}) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            res = true;
        }


        return res;
    }


    /**
     * Returns the asset's text decoded as UTF-8, or null when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, so the whole asset
            // is expected to arrive in that call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
