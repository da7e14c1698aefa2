/*
 * Fills a list or grid of emoji cells from Emojicon items, inflating emojicon_item for each cell
 * and showing the item's emoji text in an EmojiconTextView. Cells are recycled through a
 * ViewHolder kept as the view tag, and the system-default flag chosen at construction is applied
 * to each newly inflated cell.
 */
package com.android.baseline.widget.chat.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.baseline.R;
import com.android.baseline.widget.chat.emoji.bean.Emojicon;

import java.util.List;

public class EmojiconAdapter extends ArrayAdapter<Emojicon>{
	/**
	 * Stays false for the constructors that take no flag.
	 */
	private boolean mUseSystemDefault = false;
	
	public EmojiconAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
	}
	
	public EmojiconAdapter(Context context, List<Emojicon> data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		mUseSystemDefault = useSystemDefault;
	}
	
	public EmojiconAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
	}
	
	public EmojiconAdapter(Context context, Emojicon[] data, boolean useSystemDefault) {
		super(context, R.layout.emojicon_item, data);
		mUseSystemDefault = useSystemDefault;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		if (convertView == null) {
			view = View.inflate(getContext(), R.layout.emojicon_item, null);
			holder = new ViewHolder();
			holder.icon = (EmojiconTextView) view.findViewById(R.id.emojicon_icon);
			// Set only at inflation; recycled cells already carry it, since every cell of this
			// adapter uses the same flag.
			holder.icon.setUseSystemDefault(mUseSystemDefault);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view from this adapter has its holder tag set at inflation above.
			holder = (ViewHolder) view.getTag();
		}

		Emojicon emojicon = getItem(position);
		// Text is rebound on every call because a recycled cell still shows its previous item's
		// emoji.
		holder.icon.setText(emojicon.getEmoji());
		return view;
	}

	static class ViewHolder {
		EmojiconTextView icon;
	}
}
