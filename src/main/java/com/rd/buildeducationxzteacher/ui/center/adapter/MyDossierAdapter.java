/*
 * Lists a user's published records of three kinds, chosen by the item's news type: "6" is a body
 * measurement, "2" a class-circle post, and any other value a growth record. getItemViewType gives
 * 1 for "6" and 0 otherwise, so body rows can be given their own layout. onBindViewHolder then
 * fills the fields for the matching kind. The post and growth branches share the same view ids and
 * the same publisher-label rule, and differ only in which model they read and whether the content
 * line is shown. A missing nested model leaves the row as last bound, and any exception during
 * binding is only printed.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ClassCircleInfo;
import com.rd.buildeducationxzteacher.model.GrouthRecordInfo;
import com.rd.buildeducationxzteacher.model.MyIssueInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.List;

public class MyDossierAdapter extends CommonAdapter<MyIssueInfo.publishedInfo> {

	private OnItemClickListener itemCliclkListener;

	public MyDossierAdapter(Context context, List<MyIssueInfo.publishedInfo> data, int layoutId) {
		super(context, data, layoutId);
	}

	public MyDossierAdapter(Context context, List<MyIssueInfo.publishedInfo> data, List<Integer> layoutIds) {
		super(context, data, layoutIds);
	}

	public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
		this.itemCliclkListener = itemCliclkListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Reads mData directly. The "6" check in onBindViewHolder must stay in step with this one,
		// or a row would be bound with ids from the other layout.
		if (mData.get(position).getNewsType().equals("6")) {
			return 1;
		}

		return 0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);

		try {
			MyIssueInfo.publishedInfo item = getItem(position);

			String type = item.getNewsType();

			Gson gson = new Gson();

			//身体记录
			if (type.equals("6")) {

				BodyInfo bodyInfo = item.getBodyInfo();

				if (null != bodyInfo) {

					holder.setText(R.id.item_center_my_dossier_body_title_tv, bodyInfo.getRecordAge());
					holder.setText(R.id.item_center_my_dossier_body_date_tv, bodyInfo.getRecordDate());
					// Height and weight are wrapped with 身高/cm and 体重/kg, so a height of 102 gives
					// "身高102cm".
					holder.setText(R.id.item_center_my_dossier_body_hight_tv, "身高" + bodyInfo.getBodyHeight() + "cm");
					holder.setText(R.id.item_center_my_dossier_body_weight_tv, "体重" + bodyInfo.getBodyWeight() + "kg");
					// The footer time repeats the record date shown above it.
					holder.setText(R.id.item_center_my_dossier_body_from_time_tv, bodyInfo.getRecordDate());

				}
			} else if (type.equals("2")) {
				ClassCircleInfo classCircleInfo = item.getClassCircleInfo();

				if (null != classCircleInfo) {

					//标题
					holder.setText(R.id.item_center_my_dossier_title_tv, classCircleInfo.getClassCircleTitle());
					//日期
					holder.setText(R.id.item_center_my_dossier_date_tv, classCircleInfo.getTime());
					//内容
					holder.setVisible(R.id.item_center_my_dossier_content_tv, false);
					//发布人
					holder.setText(R.id.item_center_my_dossier_from_tv, "");
					// Publisher label rules: a role "1" user with a relationship gets the name
					// followed by the relationship, a user with no relationship gets the name
					// alone, and any other user gets the relationship alone. For example, role
					// "1", name "N" and relationship "R" give "NR", which is then followed by 记录于
					// padded with en-quad spaces.
					if(classCircleInfo.getPublishUser() != null) {
						UserInfo user = classCircleInfo.getPublishUser();

						String childRelationship = user.getChildRelationship();

						if (user.getuRole().equals("1") && !TextUtils.isEmpty(childRelationship)) {
							childRelationship = user.getUserName() + childRelationship;
						} else if (TextUtils.isEmpty(user.getChildRelationship())) {
							childRelationship = user.getUserName();
						}

						if (!TextUtils.isEmpty(childRelationship)) {
							// Written only when the label is non-empty. Otherwise the blank text
							// set above stays.
							holder.setText(R.id.item_center_my_dossier_from_tv, childRelationship + "\u2000记录于\u2000");
						}
					}

					//时间
					holder.setText(R.id.item_center_my_dossier_from_time_tv, classCircleInfo.getTime());

					ImageView ivImage = (ImageView) holder.getView(R.id.item_center_my_dossier_iv);
					//图片
					if(classCircleInfo.getClassCircleImgList() != null &&  classCircleInfo.getClassCircleImgList().size() > 0) {
						// Only the first image is loaded. With no images the view is cleared, and
						// the view's visibility is not changed.
						GlideUtil.load(classCircleInfo.getClassCircleImgList().get(0), ivImage);
					} else {
						// Clearing the drawable keeps a reused view from showing the previous
						// row's picture.
						ivImage.setImageDrawable(null);
					}

				}
			} else {

				GrouthRecordInfo grouthRecordInfo = item.getGrouthRecordInfo();

				if (null != grouthRecordInfo) {
					//标题
					holder.setText(R.id.item_center_my_dossier_title_tv, grouthRecordInfo.getGrouthName());
					//日期
					holder.setText(R.id.item_center_my_dossier_date_tv, grouthRecordInfo.getGrouthTime());
					//内容
					holder.setVisible(R.id.item_center_my_dossier_content_tv, true);
					// Growth records show their detail text. Visibility is turned back on because
					// a post row may have hidden it on the same reused view.
					holder.setText(R.id.item_center_my_dossier_content_tv, grouthRecordInfo.getGrouthDetailContent());
					//发布人
					holder.setText(R.id.item_center_my_dossier_from_tv, "");
					if(grouthRecordInfo.getPublishUser() != null) {
						UserInfo user = grouthRecordInfo.getPublishUser();

						String childRelationship = user.getChildRelationship();

						// Same publisher-label rule as the class-circle branch.
						if (user.getuRole().equals("1") && !TextUtils.isEmpty(childRelationship)) {
							childRelationship = user.getUserName() + childRelationship;
						} else if (TextUtils.isEmpty(user.getChildRelationship())) {
							childRelationship = user.getUserName();
						}

						if (!TextUtils.isEmpty(childRelationship)) {
							holder.setText(R.id.item_center_my_dossier_from_tv, childRelationship + "\u2000记录于\u2000");
						}
					}

					//时间
					holder.setText(R.id.item_center_my_dossier_from_time_tv, grouthRecordInfo.getGrouthTime());

					ImageView ivImage = (ImageView) holder.getView(R.id.item_center_my_dossier_iv);
					//图片
					if(grouthRecordInfo.getGrouthImgList() != null &&  grouthRecordInfo.getGrouthImgList().size() > 0) {
						GlideUtil.load(grouthRecordInfo.getGrouthImgList().get(0), ivImage);
					} else {
						ivImage.setImageDrawable(null);
					}

				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
