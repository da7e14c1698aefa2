/*
 * Binds one child row of the address book: the child's avatar with a sex-based placeholder, the
 * child's name followed by a parent count, and, depending on chatType, a selection marker or click
 * handlers. The count depends on chatType and MyDroid.isEditingChild. In mode 2, selecting a child
 * also selects its parents and is reported to AddressBookActivity by class ID and child ID; mode
 * -1 only flips the child's own flag. In search mode a tap on the whole row either forwards the
 * child to a chat (posting a TranspondEven on EventBus and finishing the hosting Activity) or
 * opens the child's card. Outside search, the avatar and the name carry those actions instead.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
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
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

/**
 * 孩子姓名列表适配器
 */
public class ChildViewHolder extends ViewHolder {
    /**
     * 班级ID
     */
    private String classId = "";
    /**
     * 聊天类型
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
    /**
     * Called only by name taps outside search mode when chatType is not -1; it may be null, which
     * that tap checks for.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Kept so finishActivity can close the hosting screen after forwarding; only an Activity
     * context gets finished.
     */
    private Context context;

    /**
     * classId, isSearch and isTranspond stay fixed for the holder's life, while chatType is
     * overwritten by every setData call.
     */
    public ChildViewHolder(Context context, ViewGroup parent, String classId, int chatType, boolean isTranspond, boolean isSearch,OnItemClickListener onItemClickListener) {
        super(context, LayoutInflater.from(context).inflate(R.layout.layout_parent_child_item, parent, false));
        this.context=context;
        this.classId = classId;
        this.chatType = chatType;
        this.isSearch = isSearch;
        this.isTranspond = isTranspond;
        this.onItemClickListener=onItemClickListener;
    }

    /**
     * Rebinds every view and listener of a recycled row; item must not be null because its sex,
     * name and parent list are read directly.
     */
    public void setData(final ChildInfo item, final int position, final int chatType) {
        this.chatType = chatType;
        TextView tv_name = (TextView) getView(R.id.tv_name);
        ImageView iv_avator = (ImageView) getView(R.id.iv_avator);

        // Sex "1" selects the daughter placeholder; any other value, including null, falls to the
        // son placeholder.
        if (item.getChildSex()!=null&&item.getChildSex().equals("1")) {
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), iv_avator, R.mipmap.mine_pic_daughter);
        } else {
            GlideUtil.loadAvatarCircle(item.getHeadAddress(), iv_avator, R.mipmap.mine_pic_son);
        }



        // The child name must not be null, since the StringBuffer constructor does not accept
        // null.
        StringBuffer sBuffer = new StringBuffer(item.getChildName());
        if (item.getParentList() != null) {
            int size = 0;
            // Example: with three parents of which two have activateStatus "1", chatType 4 or
            // editing mode shows " （3）", while the ordinary address book shows " （2）".
            if (chatType == 4) {
                //临时会话群组,孩子下所有家长都显示
                size = item.getParentList().size();
            } else if (MyDroid.isEditingChild) {
                //累计该当前孩子下所有实际操作权限的家长数量（包括已开通和待开通家长）
                size = item.getParentList().size();
            } else {
                //通讯录其他情况
                //累计该当前孩子下所有已开通的家长数量
                for (ParentInfo parentinfo : item.getParentList()) {
                    // Comparing from the constant side makes a null status count as not activated.
                    if ("1".equals(parentinfo.getActivateStatus())) {
                        size++;
                    }
                }
                //已经开通的家长个数
            }
            // Appended only when the parent list exists: a null list leaves the bare name, an
            // empty list shows " （0）".
            sBuffer.append( " （" + size + "）");
        }
        tv_name.setText(sBuffer.toString());
        final TextView chk_single = (TextView) getView(R.id.chk_single);
        // Reset first because a recycled row may still show the previous child's selected state.
        chk_single.setSelected(false);//都不可选
        //聊天设置中班级孩子可选
        if (chatType == 2 || chatType == -1) {
            chk_single.setVisibility(View.VISIBLE);
            chk_single.setSelected(item.isChecked());
            chk_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of the model flag, not of the view, so the
                    // model stays the reference for toggling.
                    boolean checked = !item.isChecked();
                    chk_single.setSelected(checked);
                    // In mode 2 the choice is copied to every parent and pushed to
                    // AddressBookActivity; in mode -1 only the child's flag and the marker change.
                    if (chatType != -1) {
                        if (item.getParentList() != null) {
                            for (ParentInfo parent : item.getParentList()) {
                                parent.setChecked(checked);
                            }
                        }
                        AddressBookActivity.setChildInfoSelected(classId, item.getChildID(), checked);
                    }
                    item.setChecked(checked);
                }
            });
        } else {
            //通讯录里都不可选
            chk_single.setVisibility(View.GONE);
            chk_single.setSelected(false);//都不可选
        }

        //通讯录下添加跳转
        //地址簿查询至地址簿
       final boolean transpond=isTranspond;
        if (isSearch) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (transpond) {
                        // Forwards to a private conversation; for child IDs "0" is passed to
                        // getRongToChatUserId, while colleague rows pass "1".
                        EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, MyDroid.getsInstance().getRongToChatUserId(item.getChildID(),"0"), item.getChildName()));
                        finishActivity();
                    } else {
                        ActivityHelper.startChildCardActivity(item.getChildID());
                    }

                }
            });
        } else {
            // In mode -1 a tap on the avatar or the name acts like a tap on the marker, so both
            // toggle selection.
            if (chatType == -1) {
                //班级群组中不可点击进入孩子名片
                iv_avator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chk_single.performClick();

                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chk_single.performClick();
                    }
                });
            } else {
                // The same choice between forwarding and opening the card as the search-mode row
                // tap, but bound only to the avatar.
                iv_avator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (transpond) {
                            EventBus.getDefault().post(new TranspondEven(Conversation.ConversationType.PRIVATE, MyDroid.getsInstance().getRongToChatUserId(item.getChildID(),"0"), item.getChildName()));
                            finishActivity();
                        } else {
                            ActivityHelper.startChildCardActivity(item.getChildID());
                        }

                    }
                });
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null) {
                            onItemClickListener.onItemClick(v,position);
                        }
                    }
                });
            }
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
