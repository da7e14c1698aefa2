/*
 * Binds one class row: the class name with a child count, a checkbox shown only in chatType 2, and
 * a row click that passes the position to the listener. Checking the box gives the class and all
 * its children the same state. When a list was given, that update goes to the adapter list entry
 * at this position. The class ID is then reported to AddressBookActivity.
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
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;

import java.util.List;

/**
 * 班级家长列表适配器
 */
public class ParentsClassViewHolder extends ViewHolder {

    private int chatType;
    private OnItemClickListener onItemClickListener;
    /**
     * The adapter's list, used so the box edits the entry at the bound position; it may be null.
     */
    private List<ClassInfo> mData;
    private boolean isChange = false;

    public ParentsClassViewHolder(Context context, ViewGroup parent, int chatType, OnItemClickListener onItemClickListener,List<ClassInfo> data) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_contactor, parent, false));
        this.chatType = chatType;
        this.onItemClickListener = onItemClickListener;
        mData=data;
    }

    /**
     * The chatType given here replaces the constructor value; item must not be null.
     */
    public void setData(final ClassInfo item, final int position, final int chatType) {
        this.chatType = chatType;
        setVisible(R.id.iv_avator, false);
        // The class name must not be null, since the StringBuffer constructor does not accept
        // null.
        StringBuffer sBuffer = new StringBuffer(item.getClassName());
        if (item.getChildList() != null) {
            sBuffer.append(" （" + item.getChildList().size() + "）");
        }
        setText(R.id.tv_name, sBuffer.toString());

        final CheckBox chk_single = (CheckBox) getView(R.id.chk_single);
        //两种情况
        // 1.当前班级是否选择某一人
        // 2.当前班级是否群聊
        if (chatType == 2) {
            chk_single.setVisibility(View.VISIBLE);
        } else {
            chk_single.setVisibility(View.GONE);
        }
        // isChange is false only while the model state is written into the box below.
        isChange = false;
        // Set even while hidden, so a recycled row does not keep another class's state.
        chk_single.setChecked(item.isChecked());
        isChange = true;
        chk_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already toggled when onClick runs, so this is the new state.
                boolean checked = chk_single.isChecked();
                // When the adapter list was passed in, the entry at this position is updated,
                // along with its children. Otherwise the bound item and its children are updated.
                if (mData!=null) {
                    // Relies on the list index still matching the position captured at bind time.
                    mData.get(position).setChecked(checked);
                    if (mData.get(position).getChildList() != null) {
                        for (ChildInfo child : mData.get(position).getChildList()) {
                            //班级下的孩子随班级勾选
                            child.setChecked(checked);
                        }
                    }
                } else {
                    item.setChecked(checked);
                    if (item.getChildList() != null) {
                        for (ChildInfo child : item.getChildList()) {
                            //班级下的孩子随班级勾选
                            child.setChecked(checked);
                        }
                    }

                }
                // The report always uses the bound item's class ID, whichever object was updated
                // above.
                AddressBookActivity.setClassInfoSelected(item.getClassID(), checked);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so a listener must be supplied.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }
}
