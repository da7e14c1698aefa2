/*
 * Lists the parent entries being added for a student and keeps the static parentInfos list in step
 * with what is typed. Each row's phone, name and attendance-number fields write every edit
 * straight back into that row's ParentInfo through a TextWatcher. The list therefore holds the
 * live form state. Choosing a relationship or tapping scan records the row in currentPosition and
 * opens another screen. setRelationShip or setQrCode then writes into that remembered row, so each
 * call must follow the matching tap for the right entry to change.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.view.ScanNewActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddStudentAdapter extends AppCommonAdapter<ParentInfo>
{

    /**
     * Row index of the last relationship or scan tap, and the row that setRelationShip and
     * setQrCode write into. It starts at 0, so a call made before any tap updates the first entry.
     */
    private int currentPosition;

    /**
     * Static, so every instance of this adapter, and any other code using
     * AddStudentAdapter.parentInfos, shares one list. getItem and getItemCount read this list, not
     * the base adapter's data.
     */
    public static List<ParentInfo> parentInfos = new ArrayList<>();

    public AddStudentAdapter(Context context)
    {
        super(context);
    }

    /**
     * Stores the caller's list reference as it is, so edits made in the rows show up in the
     * caller's list. Passing null makes getItemCount return 0.
     */
    public static void setParentInfos(List<ParentInfo> parentInfos)
    {
        AddStudentAdapter.parentInfos = parentInfos;
    }

    @Override
    public ParentInfo getItem(final int position)
    {
        // Range check against getItemCount: with 3 entries, positions 0 to 2 return an item, while
        // -1 or 3 return null.
        if (position >= 0 && position <= getItemCount() - 1)
        {
            return parentInfos.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount()
    {
        return parentInfos != null ? parentInfos.size() : 0;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_item_add_student;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        ParentInfo parentInfo = getItem(position);

        holder.setOnClickListener(R.id.iv_remove, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The entry is removed only after the user confirms the dialog. The whole list is
                // then rebound so the rows after it show their new positions.
                MaterialDialogUtil.getConfirmDialog(mContext, "是否确定删除？", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        parentInfos.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        });

        final EditText et_phone = (EditText) holder.getView(R.id.et_phone);
        // A recycled EditText still has the watcher from the row it showed before. Removing it
        // before setText keeps that old watcher from copying this row's text into the earlier
        // row's ParentInfo.
        clearWatcher(et_phone);
        // The text is set while no watcher is attached, so filling the field does not write back
        // into the model. The new watcher is added only afterwards.
        et_phone.setText(parentInfos.get(position).getPhoneNO());
        watch(et_phone, new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each change copies the field's whole current text into the row's ParentInfo, so
                // the list always matches what is on screen.
                parentInfos.get(position).setPhoneNO(et_phone.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        final EditText et_name = (EditText) holder.getView(R.id.et_name);
        clearWatcher(et_name);
        et_name.setText(parentInfos.get(position).getUserName());
        watch(et_name, new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                parentInfos.get(position).setUserName(et_name.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });


        // The relationship is shown here but not edited in this row; it changes only through
        // setRelationShip.
        holder.setText(R.id.tv_relation, parentInfo.getChildRelationship());
        holder.setOnClickListener(R.id.ll_relation, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remembers this row so that setRelationShip writes the chosen relationship here.
                currentPosition = position;
                ActivityHelper.startSelectRelation(parentInfo.getRelationshipID());
            }
        });

        final EditText et_num = (EditText) holder.getView(R.id.et_num);
        clearWatcher(et_num);
        et_num.setText(parentInfos.get(position).getAttendanceNO());
        watch(et_num, new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                parentInfos.get(position).setAttendanceNO(et_num.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        holder.setOnClickListener(R.id.tv_scan, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remembers this row so that setQrCode writes the scanned value here.
                currentPosition = position;
                Intent intent = new Intent(mContext, ScanNewActivity.class);
                intent.putExtra("type", "add_time_card"); //设置类型
                mContext.startActivity(intent);
            }
        });

    }

    public void setRelationShip(String relationshipID, String name)
    {
        // Sets both the relationship id and its display name on the remembered row, then rebinds
        // so tv_relation shows the new name.
        parentInfos.get(currentPosition).setRelationshipID(relationshipID);
        parentInfos.get(currentPosition).setChildRelationship(name);
        notifyDataSetChanged();
    }

    public void setQrCode(String qrCode)
    {
        // Stores the scanned code as the attendance number. Because rebinding removes the old
        // watcher before setText, et_num shows the code without a write-back loop.
        parentInfos.get(currentPosition).setAttendanceNO(qrCode);
        notifyDataSetChanged();
    }

    /**
     * R.id.et_phone is used here only as a tag key. Each EditText keeps its own tags, so the
     * phone, name and number fields can share the key without clashing. Only a TextWatcher that
     * watch stored is removed.
     */
    private static void clearWatcher(EditText editText)
    {
        Object old = editText.getTag(R.id.et_phone);
        if (old instanceof TextWatcher)
        {
            editText.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * Adds the watcher and stores it under the key clearWatcher reads, so the next bind of this
     * view can detach it.
     */
    private static void watch(EditText editText, TextWatcher watcher)
    {
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_phone, watcher);
    }
}
