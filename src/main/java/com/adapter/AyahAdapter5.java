/*
 * Binds AyaSectionMaster rows into a RecyclerView, with one ayah_row2 item per aya showing its
 * reference, text, translation, word-by-word text and optional section blocks. onCreateViewHolder
 * inflates the layout, and the ViewHolderSurah constructor finds its views once per item.
 * onBindViewHolder then sets the text, the visibility and three button listeners for each
 * position. Share and copy use text built once per bind and captured in a final local, and
 * bookmarks are inserted through DBAHandler. As a SectionTitleProvider, it gives the fast-scroll
 * bubble the first character of each aya text.
 */
package com.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.model.AyaSectionMaster;
import com.model.BookmarkMaster;
import com.galdeno.DBAHandler;
import com.talrozo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AyahAdapter5 extends RecyclerView.Adapter<AyahAdapter5.ViewHolderSurah> implements SectionTitleProvider {

    /**
     * The bubble text is the first character of aya_text; an empty aya_text throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public String getSectionTitle(int position) {
        return getAyaSection(position).aya_text.substring(0,1);
    }

    private AyaSectionMaster getAyaSection(int position) {
        return data.get(position);
    }

    private Context mContext;
    private List<AyaSectionMaster> data;
    private LayoutInflater inflater;
    private boolean isHorizontal = false;
    private int isHideThafseer;
    private int isHideMeaning;
    private String pageTitle;
    /**
     * Holds the text of the last row bound. The listeners read rowShareCopyContent instead, so
     * later changes to this field do not affect clicks.
     */
    private String shareCopyContent;
    int type;
    DBAHandler dbHelper;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    public AyahAdapter5(Context context) {
    }

    /**
     * The hide flags, pageTitle and type are fixed for the adapter's lifetime, and the DBAHandler
     * helper is fetched once for the bookmark inserts.
     */
    public AyahAdapter5(Context c, List<AyaSectionMaster> data, int hideThafseer, int hideMeaning, String pageTitle, int type) {
        this.mContext = c;
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isHideThafseer = hideThafseer;
        this.isHideMeaning = hideMeaning;
        this.pageTitle = pageTitle;
        this.type = type;
        dbHelper = DBAHandler.getHelper(mContext);
    }

    /**
     * Chains to the one-argument constructor, then records the orientation flag.
     */
    public AyahAdapter5(Context mContext, boolean horizontal) {
        this(mContext);
        this.isHorizontal = horizontal;
    }

    @Override
    public AyahAdapter5.ViewHolderSurah onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_row2, parent, false);
        return new ViewHolderSurah(view);
    }

    @Override
    public void onBindViewHolder(AyahAdapter5.ViewHolderSurah viewHolderSurah, final int position) {
        AyaSectionMaster ayaSection = data.get(position);
        // For example, sura 2 and aya 5 display as "{ 2:5 }".
        viewHolderSurah.txtAyaNumber.setText("{ " + String.valueOf(ayaSection.sura_number) + ":" + String.valueOf(ayaSection.aya_number) + " }");
        viewHolderSurah.txtSurah.setText(ayaSection.aya_text);
        viewHolderSurah.txtTranslation.setText(Html.fromHtml(ayaSection.aya_translation_text));
        viewHolderSurah.txtSuraMeaning.setText(Html.fromHtml(ayaSection.aya_word_by_word));

        // An empty string hides the line. The fields must be non-null, because equalsIgnoreCase is
        // called on them.
        if (!ayaSection.section_reference.equalsIgnoreCase("")) {
            viewHolderSurah.txtSectionNumber.setVisibility(View.VISIBLE);
            viewHolderSurah.txtSectionNumber.setText("Ayah: " + ayaSection.section_reference);
        } else {
            viewHolderSurah.txtSectionNumber.setVisibility(View.GONE);
        }

        if (!ayaSection.section_prefix_text.equalsIgnoreCase("")) {
            viewHolderSurah.txtSectionPrefix.setVisibility(View.VISIBLE);
            viewHolderSurah.txtSectionPrefix.setText(Html.fromHtml(ayaSection.section_prefix_text));
        } else {
            viewHolderSurah.txtSectionPrefix.setVisibility(View.GONE);
        }

        if (!ayaSection.section_post_text.equalsIgnoreCase("")) {
            viewHolderSurah.txtSectionPostfix.setVisibility(View.VISIBLE);
            viewHolderSurah.txtSectionPostfix.setText(Html.fromHtml(ayaSection.section_post_text));
        } else {
            viewHolderSurah.txtSectionPostfix.setVisibility(View.GONE);
        }

        // A hide flag of 1 overrides the per-row choices above. The meaning and view2 are only set
        // to GONE, which stays consistent because the flags never change after construction.
        if (isHideThafseer == 1) {
            viewHolderSurah.txtSectionPrefix.setVisibility(View.GONE);
            viewHolderSurah.txtSectionPostfix.setVisibility(View.GONE);
            if (isHideMeaning == 1) {
                viewHolderSurah.txtSuraMeaning.setVisibility(View.GONE);
                viewHolderSurah.view2.setVisibility(View.GONE);
            }
        }

        if (isHideMeaning == 1) {
            viewHolderSurah.txtSuraMeaning.setVisibility(View.GONE);
            viewHolderSurah.view2.setVisibility(View.GONE);
            if (isHideThafseer == 1) {
                viewHolderSurah.txtSectionPrefix.setVisibility(View.GONE);
                viewHolderSurah.txtSectionPostfix.setVisibility(View.GONE);
            }
        }

        // Takes the text after the first '.' of pageTitle up to the next '-', then adds " -
        // sura:aya", the aya text, the raw HTML translation, a label and a store link built from
        // the package name, separated by blank lines. A pageTitle without a '.' throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = pageTitle.split("\\.");
        shareCopyContent = parts[1].split("-")[0] + " - " + String.valueOf(ayaSection.sura_number) + ":" + String.valueOf(ayaSection.aya_number);
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + ayaSection.aya_text;
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + ayaSection.aya_translation_text;
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        shareCopyContent = shareCopyContent + "For more information visit";
        shareCopyContent = shareCopyContent + System.getProperty("line.separator");
        String packageName = mContext.getApplicationContext().getPackageName();
        shareCopyContent = shareCopyContent + "https://play.google.com/store/apps/details?id=" + packageName + "&hl=en";
        // This final local copy is captured by both listeners, so each row shares and copies its
        // own text even after later binds overwrite the field.
        final String rowShareCopyContent = shareCopyContent;

        // The listeners are replaced on each bind so that a reused holder's buttons act on the row
        // it now shows.
        viewHolderSurah.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, rowShareCopyContent);
                mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.send_to)));
            }
        });

        viewHolderSurah.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the row text on the primary clipboard as a plain-text clip and confirms
                // with a short toast.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("AmaniThafseer", rowShareCopyContent);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        viewHolderSurah.btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                String addedDate = formatter.format(currentTime);
                // Type 1 stores sura_number in the first two arguments, and any other type stores
                // juz_number there. The bound position and the day-month-year date are stored too.
                BookmarkMaster bookmarkMaster = type == 1 ? new BookmarkMaster(ayaSection.sura_number, ayaSection.sura_number, ayaSection.aya_number, type, position, addedDate) : new BookmarkMaster(ayaSection.juz_number, ayaSection.juz_number, ayaSection.aya_number, type, position, addedDate);
                boolean success = dbHelper.insertBookmarkIntoBookMaster(bookmarkMaster);
                // Only a successful insert shows a toast; a failed one gives no feedback.
                if (success) {
                    Toast.makeText(mContext, "Bookmark added successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps the id of the bound row on the holder.
        viewHolderSurah.id = data.get(position).id;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so it holds no reference to the adapter; its constructor does every findViewById
     * lookup once per created item view.
     */
    public static class ViewHolderSurah extends RecyclerView.ViewHolder {

        public int id;
        public TextView txtAyaNumber;
        public TextView txtSurah;
        public TextView txtSuraMeaning;
        public TextView txtTranslation;
        public TextView txtSectionNumber;
        public TextView txtSectionPrefix;
        public TextView txtSectionPostfix;
        public View view2;
        public Button btnShare;
        public Button btnBookmark;
        public Button btnCopy;

        public ViewHolderSurah(View itemView) {
            super(itemView);
            txtAyaNumber = itemView.findViewById(R.id.txtAyaNumber);
            txtSurah =  itemView.findViewById(R.id.txtSurah);
            txtSuraMeaning =  itemView.findViewById(R.id.txtSuraMeaning);
            txtTranslation = itemView.findViewById(R.id.txtTranslation);
            txtSectionNumber = itemView.findViewById(R.id.txtSectionNumber);
            txtSectionPrefix = itemView.findViewById(R.id.txtSectionPrefix);
            txtSectionPostfix = itemView.findViewById(R.id.txtSectionPostfix);
            view2 = itemView.findViewById(R.id.view2);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnBookmark = itemView.findViewById(R.id.btnBookmark);
            btnCopy = itemView.findViewById(R.id.btnCopy);
        }
    }

    /**
     * Holds the txtIntro view of an item view.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            headerTitle = itemView.findViewById(R.id.txtIntro);
        }
    }

    /**
     * Holds the two annex intro views and the two annex text views of an item view.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView annexIntro1;
        TextView annexIntro2;
        TextView txtAnnex1;
        TextView txtAnnex2;

        public FooterViewHolder(View itemView) {
            super(itemView);

            txtAnnex1 = itemView.findViewById(R.id.txtAnnex1);
            annexIntro1 = itemView.findViewById(R.id.annexIntro1);
            txtAnnex2 = itemView.findViewById(R.id.txtAnnex2);
            annexIntro2 = itemView.findViewById(R.id.annexIntro2);
        }
    }
}
