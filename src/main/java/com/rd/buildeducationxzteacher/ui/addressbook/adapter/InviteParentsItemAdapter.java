/*
 * Lists the parents to be invited, where an entry with user id "-1" becomes a divider row and
 * every other entry becomes a parent row with a remove button. A separate childInfos list holds
 * the children whose parent lists match these rows. Confirming a removal first removes that parent
 * from each child's parent list and drops any child left with no parents. Only then is the row
 * removed from the adapter.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteParentsItemAdapter extends AppCommonAdapter<ParentInfo> {

    /**
     * Changed in place by removeChildParent. It must be set through setChildInfos before any
     * removal, and getChildInfos returns it after the edits.
     */
    private List<ChildInfo> childInfos;

    public InviteParentsItemAdapter(Context context)
    {
        super(context,true);
    }

    public void setChildInfos(List<ChildInfo> childInfos)
    {
        this.childInfos = childInfos;
    }

    public List<ChildInfo> getChildInfos()
    {
        return childInfos;
    }

    @Override
	public List<Integer> getLayoutIds() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.layout.layout_divider_10);
		list.add(R.layout.layout_item_invite_parents);
		return list;
	}

	@Override
	public int getItemViewType(int position) {
		// The "-1" marker gives type 0, which pairs with the divider layout listed first in
		// getLayoutIds; all other entries use the invite-parents layout.
		if (getItem(position).getUserID().equals("-1")) {
			return 0;
		}
		return 1;
	}

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ParentInfo item = getItem(position);
        // Divider rows get no data or tap handlers.
        if(!"-1".equals(item.getUserID())) {
            holder.setText(R.id.tv_name, StringUtils.toString(item.getUserName()));
            GlideUtil.loadAvatarRounded(item.getHeadAddress(), (ImageView) holder.getView(R.id.iv_avator));
            holder.setOnClickListener(R.id.iv_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialogUtil.getConfirmDialog(mContext, mContext.getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The children's lists are updated before the row itself is removed,
                            // so both stay in step.
                            removeChildParent(item.getUserID());
                            remove(position);
                        }
                    });
                }
            });
        }
    }

    private void removeChildParent(String userId)
    {
        // For each child, only the first parent with a matching user id is removed; a child with a
        // null parent list is skipped.
        for(ChildInfo childInfo: childInfos)
        {
            List<ParentInfo> parentList = childInfo.getParentList();
            if(parentList == null)
            {
                continue;
            }
            for(int i = 0; i<parentList.size();i++)
            {
               if(parentList.get(i).getUserID().equals(userId))
               {
                   parentList.remove(i);
                   break;
               }
            }
        }

        // This second pass drops children that now have no parents. For example, with children [A
        // with none, B with none, C with one]: at i=0 A is removed, B moves into index 0 and is
        // removed too, then C stays at index 0.
        for(int i = 0; i<childInfos.size();i++)
        {
            if(childInfos.get(i).getParentList()==null || childInfos.get(i).getParentList().size()==0)
            {
                childInfos.remove(i);
                // stay on the same index, the next child has moved into it
                i--;
            }
        }
    }

}
