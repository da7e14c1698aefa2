/*
 * Lists physical growth records (date, age, height in cm, weight in kg), each with a line naming
 * who recorded the entry and when, the name shown in blue. A delete control on each row appears
 * only when the current class info carries a class role. Taps on it go to the listener with the
 * row position. deleteItem drops matching records from the list by ID and refreshes the view.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.BodyInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 体格记录适配器
 */
public class BodyRecordAdapter extends CommonAdapter<BodyInfo> {

    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<BodyInfo> mList;
    private UserInfo loginUser;

    /**
     * Sets the list that deleteItem removes from.
     */
    public void setList(List<BodyInfo> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BodyRecordAdapter(Context context, List<BodyInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
        mList = datas;
        loginUser = MyDroid.getsInstance().getUserInfo();
    }

    /**
     * 删除
     */
    public void deleteItem(BodyInfo bodyInfo) {
        // Every entry whose ID equals the given one is removed, so duplicates all go. Removal goes
        // through the iterator so the list can change during the loop. A null argument still
        // triggers a refresh.
        if (bodyInfo != null) {
            Iterator<BodyInfo> list = mList.iterator();
            while (list.hasNext()) {
                BodyInfo next = list.next();
                if (next.getBodyID().equals(bodyInfo.getBodyID())) {
                    list.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BodyInfo bodyInfo = getItem(position);
        try {
            String recordDate = bodyInfo.getRecordDate();
            String createTime = bodyInfo.getCreateTime();
            String recordAge = bodyInfo.getRecordAge();
            String bodyHeight = bodyInfo.getBodyHeight();
            String bodyWeight = bodyInfo.getBodyWeight();

            String regisName = "";
            UserInfo recorder = bodyInfo.getRecorder();
            // The recorder name has three cases. Role "1" with a relationship gives the name plus
            // the relationship (name U and relationship R give UR), or the relationship alone when
            // the name is empty. Any other recorder with a relationship gets the relationship
            // alone. Without a relationship the user name is used, or an empty string when it is
            // null.
            if (recorder.getuRole().equals("1") && !TextUtils.isEmpty(recorder.getChildRelationship())) {
                if (!TextUtils.isEmpty(recorder.getUserName()))
                    regisName = recorder.getUserName() + recorder.getChildRelationship();
                else regisName = recorder.getChildRelationship();
            } else if (!TextUtils.isEmpty(recorder.getChildRelationship())) {
                regisName = recorder.getChildRelationship();
            } else {
                regisName = recorder.getUserName() == null ? "" : recorder.getUserName();
            }

            holder.setText(R.id.tv_time, recordDate);
            holder.setText(R.id.tv_age, (recordAge == null ? "" : recordAge));
            holder.setText(R.id.tv_height, "身高" + bodyHeight + "cm");
            holder.setText(R.id.tv_weight, "体重" + bodyWeight + "kg");
            // The spaces are U+2000 characters. The blue span covers exactly the first
            // regisName.length() characters, 0 to 2 for UR, so only the name is coloured.
            String text = regisName + "\u2000记录于\u2000" + createTime;
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#42a1fd")), 0, regisName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_record, sp);
            View llDelete = holder.getView(R.id.ll_delete);
            // The delete control is hidden first and re-shown only when a class role exists, so a
            // recycled row never keeps it visible.
            llDelete.setVisibility(View.GONE);
            ClassInfo currentClassInfo = MyDroid.getsInstance().getCurrentClassInfo();
            if (currentClassInfo != null && !TextUtils.isEmpty(currentClassInfo.getClassRole())) {
                llDelete.setVisibility(View.VISIBLE);
            }
            holder.setOnClickListener(R.id.ll_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            // A null recorder or role throws above. Every field is then blanked and the delete
            // control hidden, so the row shows nothing stale.
            e.printStackTrace();
            holder.setText(R.id.tv_time, "");
            holder.setText(R.id.tv_age, "");
            holder.setText(R.id.tv_height, "");
            holder.setText(R.id.tv_weight, "");
            holder.setText(R.id.tv_record, "");
            View deleteView = holder.getView(R.id.ll_delete);
            deleteView.setVisibility(View.GONE);
        }
    }
}
