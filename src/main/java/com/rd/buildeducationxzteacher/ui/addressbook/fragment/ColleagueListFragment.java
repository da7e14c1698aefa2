/*
 * Shows the members of one section handed in by ColleagueDeptListFragment through its arguments,
 * without making a request: requestData passes the parcelled member list straight to refreshView.
 * Tapping a member opens that user's card. A MessageEven with what 999 and a UserInfo object
 * updates the matching member's remark name in place.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ColleagueAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：同事
 */
public class ColleagueListFragment extends BaseRecyclerFragment<ColleagueItemInfo> {
    private int chatType;

    private String deptId;
    private String deptName;
    /**
     * Member list from "data_list"; it is the fragment's only data and is edited in place by the
     * event handler and cancelChecked.
     */
    private List<ColleagueItemInfo> mDatas;

    private boolean isTranspond;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deptId = getArguments().getString("data_id");
            deptName = getArguments().getString("data_text");
            mDatas = getArguments().getParcelableArrayList("data_list");
            // Missing keys give chatType 1 and isTranspond false.
            chatType = getArguments().getInt("chatType", 1);
            isTranspond = getArguments().getBoolean("form_transpond");
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        requestData(1, false);
    }

    @Override
    protected void requestData(int pageIndex, boolean isRefresh) {
        super.requestData(pageIndex, isRefresh);
        // The list comes from the arguments, so pageIndex and isRefresh only reach the base class.
        refreshView(mDatas);
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // The section ID and name are given to the adapter along with the chat settings.
        return new ColleagueAdapter(getMyActivity(), chatType, deptId, deptName, isTranspond);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        ActivityHelper.startUserCardActivity(getItem(position).getUserID(), 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven event) {
        // Events are ignored while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        refreshComplete();
        if (event.getMessage() == null) {
            return;
        }
        switch (event.getMessage().what) {
            case 999: {
                // A 999 event without an object ends here, without a redraw.
                if (event.getMessage().obj == null) {
                    break;
                }
                UserInfo userInfo = (UserInfo) event.getMessage().obj;
                if (mDatas != null && mDatas.size() > 0) {
                    for (ColleagueItemInfo colleagueInfo : mDatas) {
                        // Members are matched by userID; the remark is copied only when uRole is
                        // "1", and the loop stops at the first such match.
                        if (colleagueInfo.getUserID().equals(userInfo.getUserID())) {
                            if ("1".equals(userInfo.getuRole())) {
                                colleagueInfo.setRemarkName(userInfo.getRemarkName());
                                break;
                            }
                        }
                    }
                }
                // The list is redrawn even if no member matched.
                mDataAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Clears the tick on every member in mDatas; the section tick is recomputed by the parent
     * fragment.
     */
    public void cancelChecked() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChecked(false);
            }
        }
    }
}
