/*
 * Binds a list of AyaMaster records to list rows, one row per record, showing the sura:aya
 * reference, the verse text, its translation and word-by-word meaning. A recycled row's holder,
 * kept in the view tag, lets each bind skip the view lookups.
 */
package com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.model.AyaMaster;
import com.talrozo.R;

import java.util.List;

public class AyahAdapter extends BaseAdapter {
	private Context mContext;
	private List<AyaMaster> data;
	private static LayoutInflater inflater = null;

	public AyahAdapter(Context poContext, List<AyaMaster> pAyahList) {
		mContext = poContext;
		data = pAyahList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolderSurah holder;

		// A row is inflated and its text views looked up only when there is no recycled view to
		// reuse; otherwise the holder saved in its tag supplies them.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.ayah_row, null);
			holder = new ViewHolderSurah();

			holder.txtAyaNumber = vi.findViewById(R.id.txtAyaNumber);
			holder.txtSurah = vi.findViewById(R.id.txtSurah);
			holder.txtSuraMeaning = vi
					.findViewById(R.id.txtSuraMeaning);
			holder.txtTranslation = vi
					.findViewById(R.id.txtTranslation);

			vi.setTag(holder);
		} else
			holder = (ViewHolderSurah) vi.getTag();

		AyaMaster ayaMaster = data.get(position);

		// The reference reads "{ sura:aya }", so sura 2, aya 255 gives "{ 2:255 }".
		holder.txtAyaNumber.setText("{ "
				+ String.valueOf(ayaMaster.sura_number) + ":"
				+ String.valueOf(ayaMaster.aya_number) + " }");
		holder.txtSurah.setText(ayaMaster.aya_text);

		// The translation and word-by-word strings are parsed as HTML before display, not set as
		// plain text.
		holder.txtTranslation.setText(Html.fromHtml(ayaMaster
				.aya_translation_text));

		holder.txtSuraMeaning.setText(Html.fromHtml(ayaMaster
				.aya_word_by_word));

		holder.id = data.get(position).id;

		return vi;
	}

	/**
	 * Caches the four text views of one row, plus the id of the record last bound to it.
	 */
	public class ViewHolderSurah {
		public TextView txtAyaNumber, txtSurah, txtSuraMeaning, txtTranslation;
		public int id;

	}
}
