/*
 * Binds one parent row: an avatar or a relationship label, a display name built from the child
 * name, the relationship and the remark name, and an activation status. In chatType 2 or -2 both
 * the row and the marker toggle the parent's selection; outside -2 the choice is also reported to
 * AddressBookActivity with the class and child IDs given at construction and the parent's user ID.
 * In the other modes a row tap forwards the parent to a private chat and finishes the Activity.
 * Without forwarding, the tap opens a private chat (chatType 1) or the parent's user card.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * 家长列表适配器
 */
public class ParentViewHolder extends ViewHolder {
    private int chatType;
    /**
     * 是否是转发
     */
    private boolean isTranspond;
    /**
     * Passed with childId to AddressBookActivity.setParentInfoSelected; both stay fixed for the
     * holder's life.
     */
    private String classId = "";
    private String childId = "";
    /**
     * 孩子名
     */
    private String childName;
    private Context context;

    /**
     * The chatType given here is replaced by each setData call.
     */
    public ParentViewHolder(Context context, ViewGroup parent, int chatType, boolean isTranspond, String classId, String childId) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_parents, parent, false));
        this.chatType = chatType;
        this.isTranspond = isTranspond;
        this.classId = classId;
        this.childId = childId;
        this.context=context;
    }

    /**
     * 不显示家长关系，而是显示--孩子姓名的统一上课家长
     *
     * @param childName
     */
    public void setChildName(String childName) {
        // Used only as the fallback when a bound item carries no child name, so it must be set
        // before setData for such rows.
        this.childName = childName;
    }

    /**
     * Rebinds views and listeners of a recycled row; item must not be null.
     */
    public void setData(final ParentInfo item, final int position, final int chatType) {
        this.chatType = chatType;
        setText(R.id.tv_relationship, item.getChildRelationship());
        // Without a head address the relationship label replaces the avatar; with one, the avatar
        // is loaded with the father placeholder.
        if (StringUtils.isEmpty(item.getHeadAddress())) {
            setVisible(R.id.tv_relationship, true);
            setVisible(R.id.iv_avator, false);
        } else {
            setVisible(R.id.tv_relationship, false);
            setVisible(R.id.iv_avator, true);
            ImageView iv_avator = (ImageView) getView(R.id.iv_avator);
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), iv_avator, R.mipmap.mine_pic_fat);

        }

        String name = item.getUserName();
        String conName = item.getChildName();

        //群输和班级群聊时都直接传递childName过来(即非“-2或-1”的chatType)
        if (TextUtils.isEmpty(conName)) {
            conName = childName;
        }
        // Example: child name C and relationship R give "C R"; a null child name with no fallback
        // gives "null R" through string concatenation.
        if (!TextUtils.isEmpty(item.getChildRelationship())) {
            //默认状态下传递老家长接口数据，则显示---孩子姓名+关系
            name = conName + " " + StringUtils.toString(item.getChildRelationship());

        } else {
            //家长名片-傳遞“新刪家長列表”，則顯示-->家長名字
            if (StringUtils.isEmpty(item.getHeadAddress())) {
                setVisible(R.id.tv_relationship, false);
                setVisible(R.id.iv_avator, true);
                ImageView iv_avator = (ImageView) getView(R.id.iv_avator);
                if (item.getUserSex()!=null&&item.getUserSex().equals("1")) {//女性
                    GlideUtil.loadGirlAvatarCircle(item.getHeadAddress(), iv_avator);
                } else {//0和null属于男性
                    GlideUtil.loadChildAvatarCircle(item.getHeadAddress(), iv_avator);
                }
            }
        }

        // A remark name overrides both naming forms above.
        if (!TextUtils.isEmpty(item.getRemarkName())) {
            name = item.getRemarkName();
        }
        final TextView tv_name = (TextView) getView(R.id.tv_name);
        tv_name.setText(name);
        TextView tv_status = (TextView) getView(R.id.tv_status);
        //1：已开通  0：待开通
        if (!"1".equals(item.getActivateStatus())) {
            tv_status.setText("未开通");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            tv_status.setText("");
            tv_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ming_go, 0);
        }
        final TextView chk_single = (TextView) getView(R.id.chk_single);
        // Set on every bind so a recycled row shows this item's state.
        chk_single.setSelected(item.isChecked());
        //1-1和家长批量发短信&群发短信时最新一班一孩只显示一个家长 单选框可选
        final boolean transpond = isTranspond;

        if (chatType == 2 || chatType == -2) {
            chk_single.setVisibility(View.VISIBLE);
            // A row tap delegates to the marker, so both share the toggle below.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    chk_single.performClick();

                }
            });
            chk_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the model flag, not of the view.
                    boolean checked = !item.isChecked();
                    chk_single.setSelected(checked);
                    item.setChecked(checked);
                    //不是临时会话时，同步缓存中该家长的选中状态
                    if (chatType != -2) {
                        AddressBookActivity.setParentInfoSelected(classId, childId, item.getUserID(), checked);
                    }
                }
            });
        } else {
            //其他情况
            chk_single.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (transpond) {
                        //转发到聊天界面
                        EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, MyDroid.getsInstance().getRongToChatUserId(item.getUserID(), "0"), tv_name.getText().toString()));
                        finishActivity();
                    } else {
                        // chatType 1 opens a private chat titled with the displayed name; other
                        // values open the user card with childId and the activation status.
                        if (chatType == 1) {
                            ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(item.getUserID(), "0"),
                                    tv_name.getText().toString(), item.getHeadAddress());
                        } else {
                            ActivityHelper.startUserCardActivity(item.getUserID(), childId, 0, item.getActivateStatus());
                        }

                    }

                }
            });
        }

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
