/*
 * Shows mixed address-book search results, parents, colleagues and chat groups, in one list with a
 * layout for each kind. getItemViewType returns the item's own type value, and onBindViewHolder
 * switches on that same value to pick a binder. Each binder fills the row and sets its tap action.
 * Parent and colleague rows open the user card screen with a different second argument, and group
 * rows open the chat group screen.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookSearchInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录搜索结果适配器（家长、同事、群组）
 */
public class AddressBookSearchAdapter extends AppCommonAdapter<AddressBookSearchInfo> {

	public AddressBookSearchAdapter(Context context) {
		super(context, true);
	}

	@Override
	public List<Integer> getLayoutIds() {
		// Layouts are listed in the order parents, colleague, group.
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.layout.layout_parents_item);
        list.add(R.layout.layout_contactor);
		list.add(R.layout.layout_group_item_search);
		return list;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The model's type constant is passed through unchanged, so the view type and the switch
		// in onBindViewHolder use the same values.
		return getItem(position).getType();
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		AddressBookSearchInfo addressBookSearchInfo = getItem(position);
		switch (addressBookSearchInfo.getType()) {
		case AddressBookSearchInfo.TYPE_PARENTS:
			setParentsData(holder, addressBookSearchInfo.getParentInfos());
			break;
		case AddressBookSearchInfo.TYPE_COLLEAGUE:
            // The checkbox in this shared contactor layout is hidden for colleague results.
            holder.setVisible(R.id.chk_single,false);
			setColleagueData(holder, addressBookSearchInfo.getColleagueInfos());
			break;
		case AddressBookSearchInfo.TYPE_GROUP:
			setGroupData(holder, addressBookSearchInfo.getChatGroupInfo());
			break;
		// A type outside the three constants leaves the row as inflated, with no data and no tap
		// handler.
		default:
			break;
		}
	}
	
	private void setParentsData(ViewHolder holder, final ParentInfo parentInfo) {
		holder.setText(R.id.tv_relationship, parentInfo.getChildRelationship());
		// The name line is the child's name, a space, then the relationship; for example, child
		// "Lin" with relationship "Mother" shows "Lin Mother".
		String userName = parentInfo.getChildName() + " " + parentInfo.getChildRelationship();
		// With an avatar URL, the picture takes the place of the relationship badge. Without one,
		// the picture is hidden and the badge is shown instead.
		if (!TextUtils.isEmpty(parentInfo.getHeadAddress())) {
			holder.setVisible(R.id.iv_avator, true);
			holder.setVisible(R.id.tv_relationship, false);
			// A sex value of "1" picks the mine_pic_mam placeholder; any other value, including
			// null, picks mine_pic_fat.
			if(parentInfo.getUserSex()!=null && parentInfo.getUserSex().equals("1")){
				GlideUtil.loadAvatarCircle(parentInfo.getHeadAddress(), (ImageView)holder.getView(R.id.iv_avator), R.mipmap.mine_pic_mam);
			} else {
				GlideUtil.loadAvatarCircle(parentInfo.getHeadAddress(), (ImageView)holder.getView(R.id.iv_avator), R.mipmap.mine_pic_fat);
			}
			

		} else {
			holder.setVisible(R.id.iv_avator, false);
			holder.setVisible(R.id.tv_relationship, true);
		}
		holder.setText(R.id.tv_name, userName);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second argument is 0 for parents; colleague rows pass 1.
				ActivityHelper.startUserCardActivity(parentInfo.getUserID(), 0);
			}
		});
	}
	
	private void setColleagueData(ViewHolder holder, final ColleagueItemInfo colleagueItemInfo) {

		// Unlike parent rows, colleague rows always go through Glide, even with no head address,
		// and the placeholder is chosen by sex in the same way.
		if(colleagueItemInfo.getUserSex()!=null && colleagueItemInfo.getUserSex().equals("1")){
			GlideUtil.loadAvatarCircle(colleagueItemInfo.getHeadAddress(), (ImageView)holder.getView(R.id.iv_avator), R.mipmap.mine_pic_mam);
		} else {
			GlideUtil.loadAvatarCircle(colleagueItemInfo.getHeadAddress(), (ImageView)holder.getView(R.id.iv_avator), R.mipmap.mine_pic_fat);
		}

		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(colleagueItemInfo.getUserName());
		// Removes any compound drawable from the name view, so the row shows only the text.
		tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.startUserCardActivity(colleagueItemInfo.getUserID(), 1);
			}
		});
	}

	private void setGroupData(ViewHolder holder, final ChatGroupInfo chatGroupInfo) {
		((ImageView)holder.getView(R.id.iv_avator)).setImageResource(R.mipmap.icon_qun);
		holder.setText(R.id.tv_group_name, chatGroupInfo.getChatGroupName());
		StringBuffer tvMemberSb = new StringBuffer();
		List<UserInfo> userInfoList = chatGroupInfo.getChatGroupMemberList();
		// The member line is written only when the group has at least one member; otherwise
		// tv_members is left as it was.
		if (userInfoList != null && userInfoList.size() > 0) {
			tvMemberSb.append("包含：");
			for (UserInfo userInfo : userInfoList) {
				// Each name is followed by a space, so members A and B give the prefix, then "A B
				// " with a trailing space.
				tvMemberSb.append(userInfo.getUserName()).append(" ");
			}
			holder.setText(R.id.tv_members, tvMemberSb.toString());
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.startChatGroupActivity(chatGroupInfo);
			}
		});
	}
}
