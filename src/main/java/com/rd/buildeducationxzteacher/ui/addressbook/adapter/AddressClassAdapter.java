/*
 * Lists classes as rows showing the name with the parent count in brackets, plus a select icon.
 * Row taps go to the OnItemClickListener and icon taps go to the OnSelectListener, each with the
 * row position. The icon is shown only while setGroupChat or setSendNotify has turned on a
 * selection mode. Its selected state comes from ClassInfo.isChecked, which this adapter reads but
 * never changes.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ClassInfo;

import java.util.List;

/**
 * 通讯录班级列表适配器
 */
public class AddressClassAdapter extends CommonAdapter<ClassInfo> {

    /**
     * Keeps its own copy of the context that is also passed to the base constructor.
     */
    private Context mContext;
    private boolean isGroupChat = false;

    /**
     * If either this flag or isGroupChat is true, the select icon is shown on every row.
     */
    private boolean isSendNotify = false;

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        itemClickListener = onItemClickListener;
    }

    public interface OnSelectListener
    {
        void onSelected(int position);
    }

    /**
     * Receives only taps on the select icon; whole-row taps go to itemClickListener.
     */
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener)
    {
        this.onSelectListener = onSelectListener;
    }

    public AddressClassAdapter(Context context, List<ClassInfo> dataList,int layoutId) {
        super(context, dataList,layoutId);
		this.mContext = context;
	}

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding, such as getParentList() returning null, is printed and the
        // row is left partly bound.
        try
        {
            ClassInfo addressInfo = getItem(position);
            // For example, a class named "Class 1" with 25 parents shows "Class 1(25)".
            holder.setText(R.id.tv_class_name , addressInfo.getClassName()+"("+addressInfo.getParentList().size()+")");
            holder.setVisible(R.id.iv_select,isGroupChat || isSendNotify ? View.VISIBLE: View.GONE);
            holder.setSelected(R.id.iv_select,addressInfo.isChecked());
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(itemClickListener != null)
                    {
                        itemClickListener.onItemClick(v,position);
                    }
                }
            });
            holder.setOnClickListener(R.id.iv_select, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(onSelectListener != null)
                    {
                        onSelectListener.onSelected(position);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Changing a mode rebinds all rows so the icon appears or disappears at once.
     */
    public void setGroupChat(boolean groupChat)
    {
        isGroupChat = groupChat;
        notifyDataSetChanged();
    }

    public void setSendNotify(boolean sendNotify)
    {
        isSendNotify = sendNotify;
        notifyDataSetChanged();
    }
}
