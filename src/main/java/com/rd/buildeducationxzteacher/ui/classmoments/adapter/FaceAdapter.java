/*
 * Fills a grid of face cells, one per Faceicon, loading each image from the item's path into the
 * cell's ImageView.
 */
package com.rd.buildeducationxzteacher.ui.classmoments.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.Faceicon;

import java.util.Collection;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class FaceAdapter extends KJAdapter<Faceicon>{
	
	/**
	 * One KJBitmap instance loads the images for every cell of this adapter.
	 */
	private KJBitmap kjb=new KJBitmap(); 
	
	public FaceAdapter(AbsListView view, Collection<Faceicon> mDatas) {
		super(view, mDatas, R.layout.chat_item_face);
	}

	@Override
	public void convert(AdapterHolder holder, Faceicon item, boolean isScrolling) {
		ImageView itemImage=holder.getView(R.id.itemImage);
		kjb.display(itemImage, item.getPath());
	}

}
