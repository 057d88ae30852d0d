/*
 * Binds AyaSectionMaster records to rows showing the verse, its word meanings, translation and
 * optional section notes, each row with share, copy and bookmark buttons. Text sizes come from
 * stored preferences when a row is first inflated, and two constructor flags hide the commentary
 * and meaning views. Share and copy build the same text from the page title and the row's record.
 * Bookmark writes a BookmarkMaster through the database helper fetched in the constructor.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.model.AyaSectionMaster;
import com.model.BookmarkMaster;
import com.galdeno.DBAHandler;
import com.talrozo.R;
import com.utils.COUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AyahAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<AyaSectionMaster> data;
	private static LayoutInflater inflater = null;
	/**
	 * Each flag is compared with 1 in getView: the first hides the section prefix and postfix, the
	 * second hides the word meaning and its view2 separator.
	 */
	private int isHideThafseer, isHideMeaning;
	/**
	 * pageTitle must contain a '.', because the share label is cut from the text after it.
	 * shareCopyContent is a single field shared by every row and every listener.
	 */
	private String pageTitle, shareCopyContent;
	/**
	 * When type is 1, bookmarks are keyed by sura number; any other value keys them by juz number.
	 */
	int type;
	DBAHandler dbHelper;

	public AyahAdapter2(Context poContext, List<AyaSectionMaster> pAyahList,
                        int isHideThafseer, int isHideMeaning, String pageTitle, int type) {
		mContext = poContext;
		data = pAyahList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isHideThafseer = isHideThafseer;
		this.isHideMeaning = isHideMeaning;
		this.pageTitle = pageTitle;
		this.type = type;
		dbHelper = DBAHandler.getHelper(mContext);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolderSurah holder;

		int size, sizeTranslation;

		if (convertView == null) {

			vi = inflater.inflate(R.layout.ayah_row2, null);
			holder = new ViewHolderSurah();

			// Sizes are read only when a row is inflated, so a recycled row keeps the sizes it was
			// created with. An unset preference gives 26 for the verse and 16 for the other text.
			// A stored value that is not an integer makes parseInt throw.
			size = (COUtils.getDefaults("size", mContext) == null ? 26
					: Integer.parseInt(COUtils.getDefaults("size", mContext)));

			sizeTranslation = (COUtils.getDefaults("sizeT", mContext) == null ? 16
					: Integer.parseInt(COUtils.getDefaults("sizeT", mContext)));

			holder.txtAyaNumber = vi.findViewById(R.id.txtAyaNumber);
			holder.txtSurah = vi.findViewById(R.id.txtSurah);
			holder.txtSurah.setTextSize(size);
			holder.txtSuraMeaning = vi
					.findViewById(R.id.txtSuraMeaning);
			holder.txtSuraMeaning.setTextSize(sizeTranslation);
			holder.txtTranslation = vi
					.findViewById(R.id.txtTranslation);
			holder.txtTranslation.setTextSize(sizeTranslation);

			holder.txtSectionNumber = vi
					.findViewById(R.id.txtSectionNumber);
			holder.txtSectionPrefix = vi
					.findViewById(R.id.txtSectionPrefix);
			holder.txtSectionPrefix.setTextSize(sizeTranslation);
			holder.txtSectionPostfix = vi
					.findViewById(R.id.txtSectionPostfix);
			holder.txtSectionPostfix.setTextSize(sizeTranslation);
			holder.view2 = vi.findViewById(R.id.view2);
			holder.btnShare = vi.findViewById(R.id.btnShare);
			holder.btnBookmark = vi.findViewById(R.id.btnBookmark);
			holder.btnCopy = vi.findViewById(R.id.btnCopy);

			vi.setTag(holder);
		} else
			holder = (ViewHolderSurah) vi.getTag();

		final AyaSectionMaster ayaSection = data.get(position);

		holder.txtAyaNumber.setText("{ "
				+ String.valueOf(ayaSection.sura_number) + ":"
				+ String.valueOf(ayaSection.aya_number) + " }");

		holder.txtSurah.setText(ayaSection.aya_text);

		holder.txtTranslation
				.setText(Html.fromHtml(ayaSection.aya_translation_text));

		holder.txtSuraMeaning.setText(Html.fromHtml(ayaSection
				.aya_word_by_word));

		// Each section field shows its view when non-empty and hides it otherwise, so a recycled
		// row never keeps the previous item's notes. A null field would throw here.
		if (!ayaSection.section_reference.equalsIgnoreCase("")) {
			holder.txtSectionNumber.setVisibility(View.VISIBLE);
			holder.txtSectionNumber.setText("Ayah: "
					+ ayaSection.section_reference);
		} else {
			holder.txtSectionNumber.setVisibility(View.GONE);
		}

		if (!ayaSection.section_prefix_text.equalsIgnoreCase("")) {
			holder.txtSectionPrefix.setVisibility(View.VISIBLE);
			holder.txtSectionPrefix.setText(Html.fromHtml(ayaSection
					.section_prefix_text));
		} else {
			holder.txtSectionPrefix.setVisibility(View.GONE);
		}

		if (!ayaSection.section_post_text.equalsIgnoreCase("")) {
			holder.txtSectionPostfix.setVisibility(View.VISIBLE);
			holder.txtSectionPostfix.setText(Html.fromHtml(ayaSection
					.section_post_text));
		} else {
			holder.txtSectionPostfix.setVisibility(View.GONE);
		}

		// These checks run after the content checks so the flags override them. Taken with the
		// nested repeats, each flag hides its own views whatever the other flag holds.
		if (isHideThafseer == 1) {
			holder.txtSectionPrefix.setVisibility(View.GONE);
			holder.txtSectionPostfix.setVisibility(View.GONE);
			if (isHideMeaning == 1) {
				holder.txtSuraMeaning.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
			}
		}
		if (isHideMeaning == 1) {
			holder.txtSuraMeaning.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			if (isHideThafseer == 1) {
				holder.txtSectionPrefix.setVisibility(View.GONE);
				holder.txtSectionPostfix.setVisibility(View.GONE);
			}
		}
		
		// For a title such as "3.Name-Part", asd[1] is "Name-Part" and the text before '-' is
		// "Name". With sura 3, aya 7 the header becomes "Name - 3:7". A title with no dot makes
		// asd[1] throw.
		String[] asd = pageTitle.split("\\.");
		shareCopyContent = asd[1].split("-")[0]+" - "
				+ String.valueOf(ayaSection.sura_number) + ":"
				+ String.valueOf(ayaSection.aya_number);
		// line.separator gives the platform line break. Pairs of breaks leave blank lines between
		// the header, the verse, the translation and the store link built from the package name.
		// The translation goes in as its raw string, without the HTML parsing used for display.
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += ayaSection.aya_text;
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += ayaSection.aya_translation_text;
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += System.getProperty("line.separator");
		shareCopyContent += "For more information visit";
		shareCopyContent += System.getProperty("line.separator");
		final String appPackageName = mContext.getApplicationContext()
				.getPackageName();
		shareCopyContent += "https://play.google.com/store/apps/details?id="
				+ appPackageName + "&hl=en";

		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The text is rebuilt at click time from this row's captured ayaSection, because
				// the shared field holds whatever the most recently bound row wrote.
				String[] asd = pageTitle.split("\\.");
 				shareCopyContent = asd[1].split("-")[0]+" - "
						+ String.valueOf(ayaSection.sura_number) + ":"
						+ String.valueOf(ayaSection.aya_number);
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += ayaSection.aya_text;
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += ayaSection.aya_translation_text;
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += "For more information visit";
				shareCopyContent += System.getProperty("line.separator");
				final String appPackageName = mContext
						.getApplicationContext().getPackageName();
				shareCopyContent += "https://play.google.com/store/apps/details?id="
						+ appPackageName + "&hl=en";

				// Offers the text as text/plain through a chooser titled with R.string.send_to.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT,shareCopyContent);
				mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.send_to)));
			}
		});

		holder.btnCopy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Builds the same text as the share button for this row, then puts it on the
				// clipboard.
				String[] asd = pageTitle.split("\\.");
				shareCopyContent = asd[1].split("-")[0]+" - "
						+ String.valueOf(ayaSection.sura_number) + ":"
						+ String.valueOf(ayaSection.aya_number);
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += ayaSection.aya_text;
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += ayaSection.aya_translation_text;
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += System.getProperty("line.separator");
				shareCopyContent += "For more information visit";
				shareCopyContent += System.getProperty("line.separator");
				final String appPackageName = mContext
						.getApplicationContext().getPackageName();
				shareCopyContent += "https://play.google.com/store/apps/details?id="
						+ appPackageName + "&hl=en";

				ClipboardManager clipboard = (ClipboardManager) mContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The text goes to the primary clip as plain text, and a short toast confirms the
				// copy.
				ClipData clip = ClipData.newPlainText("AmaniThafseer", shareCopyContent);
				clipboard.setPrimaryClip(clip);

				Toast.makeText(mContext, "Copy to clipboard",
						Toast.LENGTH_SHORT).show();
			}
		});

		holder.btnBookmark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The bookmark is stamped with today's date formatted as dd-MMM-yyyy in the
				// default locale.
				Calendar c = Calendar.getInstance();
				Date date = c.getTime();
				DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
				String formattedDate = dateFormat.format(date);
				BookmarkMaster bookMaster = null;
				// For type 1 the sura number fills both of the first two arguments; otherwise the
				// juz number does. The aya number, type and row position are stored with it.
				if (type == 1) {
					bookMaster = new BookmarkMaster(ayaSection.sura_number, ayaSection.sura_number,
							ayaSection.aya_number, type, position, formattedDate);
				} else {
					bookMaster = new BookmarkMaster(ayaSection.juz_number, ayaSection.juz_number,
							ayaSection.aya_number, type, position, formattedDate);
				}
				// A toast appears only when the insert reports success; a false result gives no
				// feedback.
				if (dbHelper.insertBookmarkIntoBookMaster(bookMaster))
					Toast.makeText(mContext, "Bookmark added successfully",
							Toast.LENGTH_SHORT).show();

			}
		});

		// Records which item this recycled row currently shows.
		holder.id = data.get(position).id;

		return vi;
	}

	/**
	 * Caches the row's text views, its action buttons and the view2 separator that is hidden with
	 * the meaning, so each bind skips findViewById.
	 */
	public class ViewHolderSurah {
		public TextView txtAyaNumber, txtSurah, txtSuraMeaning,
				txtTranslation, txtSectionNumber, txtSectionPrefix,
				txtSectionPostfix;
		public Button btnShare, btnCopy, btnBookmark;
		public View view2;
		public int id;

	}
}
