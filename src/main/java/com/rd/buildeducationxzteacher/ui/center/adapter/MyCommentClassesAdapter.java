/*
 * Binds one class-circle post per row: a day/month label from the post time, the post title, the
 * current user's own comment text and the first post image. Taps on the row go to the listener set
 * through setItemCliclkListener. Each optional field is written on every bind, blank or hidden
 * when absent, so a reused row does not keep the previous post's values. Any exception while
 * binding is printed and leaves the row partly filled.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.util.MyUtil;

import java.util.List;

public class MyCommentClassesAdapter extends CommonAdapter<ClassCircleInfo> {

	private OnItemClickListener itemCliclkListener;

	private Context mContext;

	public MyCommentClassesAdapter(Context context, List<ClassCircleInfo> data, int layoutId) {
		super(context, data, layoutId);
		mContext = context;
	}

	public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
		this.itemCliclkListener = itemCliclkListener;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);

		try {
			final ClassCircleInfo item = getItem(position);

			ImageView ivImage = (ImageView) holder.getView(R.id.item_center_my_comment_classes_iv);

			//日期
			if (!TextUtils.isEmpty(item.getTime())) {

				String curtime = item.getTime();

				// The label joins the day part and the month part of the same time string with a
				// slash and ends with 月.
				holder.setText(R.id.item_center_my_comment_classes_date_tv, MyUtil.getDateString(curtime) + "/" + MyUtil.getMonthString(curtime) + "月");
			} else {
				holder.setText(R.id.item_center_my_comment_classes_date_tv, "");
			}

			//标题
			if (!TextUtils.isEmpty(item.getClassCircleTitle())) {
				holder.setText(R.id.item_center_my_comment_classes_content_tv, item.getClassCircleTitle());
			} else {
				holder.setText(R.id.item_center_my_comment_classes_content_tv, "");
			}

			// Cleared first because the loop below writes only on a match. With no comments, or
			// none by this user with text, the field stays blank.
			holder.setText(R.id.item_center_my_comment_classes_title_tv, "");
			if(item.getCommentList() != null && item.getCommentList().size() > 0) {
				for (int i = 0; i < item.getCommentList().size(); i++) {
					// Matches on the logged-in user's ID from the app-wide MyDroid instance. The
					// first such comment with non-empty content wins and ends the loop, so later
					// comments by the same user are not shown.
					if(item.getCommentList().get(i).getCommentFromUser().getUserID().equals(MyDroid
							.getsInstance().getUserInfo().getUserID())){
						//留言
						if(!TextUtils.isEmpty(item.getCommentList().get(i).getCommentContent())){
							holder.setText(R.id.item_center_my_comment_classes_title_tv, item.getCommentList().get(i).getCommentContent());
							break;
						}
					}
				}
			}

			//图片
			List<String> imageList = item.getClassCircleImgList();
			if (null != imageList && imageList.size() > 0) {
				GlideUtil.load(imageList.get(0), ivImage);
				ivImage.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the row collapses when the post has no pictures.
				ivImage.setVisibility(View.GONE);
			}

			//点击事件
			holder.setOnClickListener(R.id.item_center_comment_calsses_ll, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the position captured when the row was bound.
					itemCliclkListener.onItemClick(view, position);
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
