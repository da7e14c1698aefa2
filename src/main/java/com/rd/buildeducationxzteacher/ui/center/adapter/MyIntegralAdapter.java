/*
 * Shows one points or red-bean entry per row, with its name, count, detail text and time read
 * straight from ScoreInfo.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ScoreInfo;

import java.util.List;

public class MyIntegralAdapter extends CommonAdapter<ScoreInfo> {

	private OnItemClickListener itemCliclkListener;

	public MyIntegralAdapter(Context context, List<ScoreInfo> data, int layoutId) {
		super(context, data, layoutId);
	}

	public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
		this.itemCliclkListener = itemCliclkListener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		try {
			ScoreInfo item = getItem(position);

			// A null item skips every set, so a reused row would keep the previous entry's text.
			// Exceptions while binding are only printed.
			if (null != item) {
				//标题
				holder.setText(R.id.item_my_integral_title_tv, item.getName());

				//积分或红豆
				holder.setText(R.id.item_my_integral_price_tv, item.getCount());

				//内容
				holder.setText(R.id.item_my_integral_content_tv, item.getDetailContent());

				//时间
				holder.setText(R.id.item_my_integral_time_tv, item.getTime());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
