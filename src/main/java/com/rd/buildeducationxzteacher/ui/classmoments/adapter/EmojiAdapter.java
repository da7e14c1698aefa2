/*
 * Fills a grid of emoji cells, one per Emojicon, showing each item's value as text rather than as
 * an image, using KJAdapter with the chat_item_emoji layout.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.Emojicon;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class EmojiAdapter extends KJAdapter<Emojicon>{

	public EmojiAdapter(AbsListView view, Collection<Emojicon> mDatas) {
		super(view, mDatas, R.layout.chat_item_emoji);
	}
	
	@Override
	public void convert(AdapterHolder holder, Emojicon item, boolean isScrolling) {
		TextView itemEmoji=holder.getView(R.id.itemEmoji);
		itemEmoji.setText(item.getValue());
	}

}
