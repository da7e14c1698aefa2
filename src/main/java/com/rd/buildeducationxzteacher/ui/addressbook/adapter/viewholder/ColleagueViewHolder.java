/*
 * Binds one colleague row: an avatar with a sex-based teacher placeholder, the remark name or the
 * user name, and either a selection checkbox (chatType 2) or a row tap. The row tap forwards the
 * colleague to a private chat or opens their user card. Selection changes are written to the item
 * and reported to AddressBookActivity. The report uses the department ID given at construction, or
 * the item's own class or section ID when that ID is empty.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * 同事列表适配器
 */
public class ColleagueViewHolder extends ViewHolder {
    /**
     * 2 enables selection; any other value turns the row into a forward or card link.
     */
    private int chatType;
    /**
     * 是否是搜索引起
     */
    private boolean isSearch;
    /**
     * 部门ID
     */
    private String deptId = "";
    private String deptName = "";
    /**
     * 是否是转发
     */
    private boolean isTranspond;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ColleagueViewHolder(Context context, ViewGroup parent, int chatType, String deptId, String deptName, boolean isTranspond, boolean isSearch, OnItemClickListener onItemClickListener) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_contactor, parent, false));
        this.context=context;
        this.chatType = chatType;
        this.deptId = deptId;
        this.deptName = deptName;
        this.isSearch = isSearch;
        this.isTranspond = isTranspond;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds views and listeners of a recycled row; item must not be null.
     */
    public void setData(final ColleagueItemInfo item, final int position) {
        // While deptId is empty, each bind uses the item's own class or section ID. deptName falls
        // back to the item's section name only while empty; once filled, it stays for later binds.
        final String itemDeptId = TextUtils.isEmpty(deptId) ? item.getClassOrSectionID() : deptId;
        if (TextUtils.isEmpty(deptName)) {
            deptName = item.getClassOrSectionName();
        }

        ImageView iv_avator = (ImageView) getView(R.id.iv_avator);
        if (item.getUserSex()!=null&&item.getUserSex().equals("1")) {//女性
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), iv_avator, R.mipmap.mine_pic_teacher_female);
        } else {//0和null属于男性
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), iv_avator, R.mipmap.mine_pic_teacher_male);
        }
        final TextView tv_name = (TextView) getView(R.id.tv_name);
        // Clears compound drawables a recycled row may have left on the name.
        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // A non-empty remark name wins; otherwise the user name is shown through
        // StringUtils.toString.
        if (!TextUtils.isEmpty(item.getRemarkName())) {
            tv_name.setText(item.getRemarkName());
        } else {
            tv_name.setText(StringUtils.toString(item.getUserName()));
        }
        final CheckBox chk_single = (CheckBox) getView(R.id.chk_single);
        final boolean transpond=isTranspond;
        if (chatType == 2) {
            //班级群聊设置单选框可选
            chk_single.setVisibility(View.VISIBLE);
            // A row tap flips the checkbox, which fires the change listener below, so the row and
            // the box share one selection path.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chk_single.setChecked(!chk_single.isChecked());
                }
            });
            // Attached before the model state is written into the box at the end of setData, so
            // that write fires this listener when it changes the box, repeating the item update
            // and the report.
            chk_single.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    item.setChecked(isChecked);
                    AddressBookActivity.setColleagueSelected(itemDeptId, item.getUserID(), isChecked);
                }
            });
        } else {
            chk_single.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (transpond) {
                        //转发到聊天界面
                      EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, MyDroid.getsInstance().getRongToChatUserId(item.getUserID(),"1"), tv_name.getText().toString()));
                        finishActivity();
                    } else {
                        ActivityHelper.startUserCardActivity(item.getUserID(), 1);
                    }

                }
            });
        }
        // Runs in both branches; with chatType 2 it fires the change listener only when the box
        // state actually differs.
        chk_single.setChecked(item.isChecked());

    }
    /**
     * 结束当前activity
     */
    private void finishActivity() {
        // A context that is not an Activity leaves the screen open.
        if(context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
