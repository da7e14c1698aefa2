/*
 * Shows a child's profile card. On every resume it asks MsgLogic for the card of the child id
 * passed in the intent, and the matching response fills the header views and hands the child's
 * parent list to the list that BaseRecyclerActivity provides. Tapping the avatar previews the last
 * loaded image, and tapping an activated parent opens that parent's user card. The adapter created
 * in getRecyclerAdapter receives the child's name before each list refresh.
 */
package com.rd.buildeducationxzteacher.ui.message.activity;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.message.adapter.ParentsAdapter;
import com.rd.buildeducationxzteacher.ui.view.PicturePreviewActivity;

/**
 * 孩子名片
 */
@Route(path = "/ui/message/child")
public class ChildCardActivity extends BaseRecyclerActivity {

    @BindView(R.id.iv_avator)
    ImageView iv_avator;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_name_detail)
    TextView tv_name_detail;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_class)
    TextView tv_class;
    @BindView(R.id.tv_sex_parent)
    TextView tv_sex_parent;

    private MsgLogic msgLogic;
    /**
     * Same object the base class uses as its list adapter. It is kept with its own type so
     * setChildInfo can pass it the child's name.
     */
    private ParentsAdapter parentsAdapter;

    /**
     * Child id taken from the "data_id" intent extra and sent with every card request.
     */
    private String targetUserId;
    /**
     * URL of the avatar loaded last. It stays null until a successful response arrives.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_card;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        setTitleBar(true, R.string.title_user_child_card, false);
        // Registering the logic with this activity as its callback routes its results to
        // onResponse.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));

        targetUserId = getIntent().getStringExtra("data_id");

        // The list shows one fixed set of parents, so paging and pull-to-refresh are turned off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        parentsAdapter = new ParentsAdapter(this);
        return parentsAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the card each time the screen comes back to the
        // foreground, for example after a parent's card was opened from it.
        showProgress(getString(R.string.loading_text));
        msgLogic.getChildCardInfo(targetUserId, false);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Only the child card reply is handled here. Other message ids are left to the base class.
        if (msg.what == R.id.getChildCardInfo) {
            // Progress is hidden before success is checked, so a failed request still clears the
            // indicator.
            hideProgress();
            responseData(msg);
        }
    }

    @OnClick(R.id.iv_avator)
    public void doPreviewImage() {
        PicturePreviewActivity.actionStart(this, avatarUrl);
    }

    private void responseData(Message msg) {
        // A failed reply, or one with null data, leaves the screen unchanged.
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.getData() != null) {
                setChildInfo((ChildInfo) result.getData());
            }
        }
    }

    private void setChildInfo(ChildInfo childInfo) {
        if (childInfo != null) {
            // Sex "0" loads with the son image as default. Any other value, including null, uses
            // the daughter image.
            if ("0".equals(childInfo.getSex())) {
                GlideUtil.glideLoader(this, childInfo.getHeadAddress(),
                        R.mipmap.mine_pic_son, R.mipmap.mine_pic_son, iv_avator);
            } else {
                GlideUtil.glideLoader(this, childInfo.getHeadAddress(),
                        R.mipmap.mine_pic_daughter, R.mipmap.mine_pic_daughter, iv_avator);
            }
            avatarUrl = childInfo.getHeadAddress();
            tv_name.setText(childInfo.getChildName());
            tv_name_detail.setText(childInfo.getChildNickName());
            // A missing school or class object shows an empty string instead of throwing.
            tv_school.setText(childInfo.getSchool() != null ? childInfo.getSchool().getSchoolName() : "");
            tv_class.setText(childInfo.getChildClass() != null ? childInfo.getChildClass().getClassName() : "");
            // Set before refreshView, so rows bound during the refresh already see the child's
            // name.
            parentsAdapter.setChildName(childInfo.getChildName());
            refreshView(childInfo.getParentList());
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        super.onItemClick(itemView, pos);
        ParentInfo parentInfo = (ParentInfo) mDataAdapter.getItem(pos);
        // Only parents whose activate status is "1" open a card. Taps on other rows get only the
        // base handling.
        if ("1".equals(parentInfo.getActivateStatus())) {
            ActivityHelper.startUserCardActivity(parentInfo.getUserID(), 0);
        }
    }

}
