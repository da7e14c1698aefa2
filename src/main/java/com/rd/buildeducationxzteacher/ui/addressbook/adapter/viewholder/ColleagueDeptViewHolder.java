/*
 * Binds one department row: the section name with a member count, a checkbox shown only in
 * group-chat mode outside search, and a row click that passes the position to the supplied
 * listener. Checking the box sets every colleague in the section to the same state and reports it
 * to AddressBookActivity by section ID.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;

/**
 * 同事儿部门列表适配器
 */
public class ColleagueDeptViewHolder extends ViewHolder {
    /**
     * Only 2 shows the checkbox, and only when the row is not a search result.
     */
    private int chatType;
    /**
     * 是否是搜索引起
     */
    private boolean isSearch;
    /**
     * 是否是转发
     */
    private boolean isTranspond;
    private OnItemClickListener onItemClickListener;

    public ColleagueDeptViewHolder(Context context, ViewGroup parent, int chatType, boolean isTranspond, boolean isSearch, OnItemClickListener onItemClickListener) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_contactor, parent, false));
        this.chatType = chatType;
        this.isSearch = isSearch;
        this.isTranspond = isTranspond;
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(final ColleagueInfo item, final int position) {
        //隐藏头像
        setVisible(R.id.iv_avator, false);
        // A null section name is appended by StringBuffer as the text "null".
        StringBuffer sBuffer = new StringBuffer("");
        sBuffer.append(item.getSectionName());
        if (item.getColleagueList() != null) {
            sBuffer.append(" （" + item.getColleagueList().size() + "）");
        }
        setText(R.id.tv_name, sBuffer.toString());
        final CheckBox chk_single = (CheckBox) getView(R.id.chk_single);
        // In search mode the checkbox is hidden, and neither its state nor its listener is
        // rebound.
        if (isSearch) {
            chk_single.setVisibility(View.GONE);
        } else {
            if (chatType == 2) {
                chk_single.setVisibility(View.VISIBLE);
            } else {
                chk_single.setVisibility(View.GONE);
            }
            // Set even while hidden, so the model flag decides the box state outside search mode.
            chk_single.setChecked(item.isChecked());
            chk_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself by the time onClick runs, so
                    // isChecked is the new state.
                    boolean checked = chk_single.isChecked();
                    if (item.getColleagueList() != null)
                    for (ColleagueItemInfo colleague : item.getColleagueList()) {
                        colleague.setChecked(checked);
                    }
                    AddressBookActivity.setDeptInfoSelected(item.getSectionID(), checked);
                }
            });
        }
        //跳转到同事列表
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fires for every row in every mode, with the position captured at bind time; the
                // listener is called without a null check.
                onItemClickListener.onItemClick(v, position);

            }
        });

    }
}
