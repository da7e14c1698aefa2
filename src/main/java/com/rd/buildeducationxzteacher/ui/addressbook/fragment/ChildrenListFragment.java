/*
 * Shows the children of one class in a contact picker, taking them from the class list held in
 * AddressBookActivity.selectedDatas instead of loading them here. initData fills mList through
 * refreshData and hands it to the recycler, and tapping a child swaps the recycler for a nested
 * ParentsListFragment in contentView until hideParents swaps back. notifyDataChanged switches
 * between selection modes and delete mode (chatType -1). In delete mode the checked children go to
 * AddressBookLogic.deleteStudents and are pruned when the response arrives. EventBus handlers keep
 * each child's parent list and check state in step with deletions made elsewhere.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.ParentClassEven;
import com.rd.buildeducationxzteacher.api.even.ParentEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ChildrenAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildrenListFragment extends BaseRecyclerFragment<ChildInfo> {
    private View frameLayout;
    private ParentsListFragment parentsListFragment;
    /**
     * Holds the list returned by the matching ClassInfo's getChildList; stays null until
     * refreshData finds a class whose ID equals classId.
     */
    private List<ChildInfo> mList;
    private String classId;
    /**
     * Defaults to 1 when the argument is absent; -1 is delete mode, where checks mark children to
     * delete rather than chat targets.
     */
    private int chatType;
    private boolean isTranspond;
    private AddressBookLogic addressBookLogic;

    private ChildrenAdapter childrenAdapter;
    private LinearLayout ll_invite_parents, ll_delete;
    private ParentsClassListFragment.OnSelectParentsTargetListener onSelectParentsTargetListener;

    public String getClassId() {
        return classId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chatType = getArguments().getInt("chatType", 1);
            classId = getArguments().getString("data_id");
            isTranspond = getArguments().getBoolean("form_transpond", false);
        }
    }

    @Override
    protected void initView() {
        // Clears the globally held child so none stays set from an earlier visit; onItemClick sets
        // it again.
        MyDroid.getsInstance().setAddressBookChildInfo(null);
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        frameLayout = getView().findViewById(R.id.contentView);
        ll_invite_parents = getView().findViewById(R.id.ll_invite_parents);
        ll_delete = getView().findViewById(R.id.ll_delete);
        ll_invite_parents.setVisibility(View.GONE);
        ll_delete.setVisibility(View.GONE);
        // The whole list comes from memory at once, so pull-to-refresh and load-more have nothing
        // to fetch.
        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // Must run before requestData, because requestData passes mList to refreshView and mList
        // is only filled here.
        refreshData();
        requestData(1, false);
        if (childrenAdapter != null) {
            // childrenAdapter is created in getRecyclerAdapter, so it may still be null on this
            // path.
            validateParentsIsAllSelected();
            childrenAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void requestData(int page, boolean append) {
        super.requestData(page, append);
        refreshView(mList);
    }

    private void refreshData() {
        // Fills mList only while it is empty, so a list already held is not replaced by the shared
        // data on later calls.
        if ((mList == null || mList.size() <= 0) && AddressBookActivity.selectedDatas != null && AddressBookActivity.selectedDatas.size() > 0) {
            for (ClassInfo classInfo : AddressBookActivity.selectedDatas) {
                if (classInfo.getClassID().equals(classId)) {
                    mList = classInfo.getChildList();
                    break;
                }
            }
        }
        // Entering delete mode clears every check, so children picked as chat targets are not
        // carried into the delete selection.
        if (chatType == -1) {
            if (mList != null && mList.size() > 0) {
                for (ChildInfo childInfo : mList) {
                    childInfo.setChecked(false);
                }

            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The position must fall inside mList; a tap past its end does nothing.
        if (mList.size() > 0 && mList.size() > position) {
            recyclerView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

            ChildInfo childInfo = mList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("data_id_class", classId);
            bundle.putString("data_id", childInfo.getChildID());
            bundle.putParcelableArrayList("data_list", childInfo.getParentList());
            bundle.putInt("chatType", chatType);
            bundle.putBoolean("form_transpond", isTranspond);
            bundle.putString("data_text", childInfo.getChildName());
            MyDroid.getsInstance().setAddressBookChildInfo(childInfo);
            parentsListFragment = new ParentsListFragment();
            parentsListFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state.
            getChildFragmentManager().beginTransaction().replace(R.id.contentView, parentsListFragment).commitAllowingStateLoss();
            if (onSelectParentsTargetListener != null) {
                // Passes the value 2 and the child's name to the listener, if one was set.
                onSelectParentsTargetListener.onSelectedParentsTarget(2, childInfo.getChildName());
            }
        }
    }

    public void notifyDataChanged(int chatType) {
        this.chatType = chatType;
        // Only delete mode shows the delete bar and wires it to doDeleteStudents; the other modes
        // hide it.
        if (chatType == -1) {
            ll_delete.setVisibility(View.VISIBLE);
            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDeleteStudents();
                }
            });
        } else {
            ll_delete.setVisibility(View.GONE);
        }
        // refreshData runs before the recheck so that a switch into delete mode starts with all
        // children unchecked.
        refreshData();
        if (childrenAdapter != null) {
            childrenAdapter.setChatType(chatType);
            validateParentsIsAllSelected();
            childrenAdapter.notifyDataSetChanged();
        }
        // Forwards the mode to the open parents list so both levels agree.
        if (parentsListFragment != null) {
            parentsListFragment.notifyDataChanged(chatType);
        }
    }

    // A child counts as selected only when all of its parents are selected. In delete mode (-1)
    // the checks are the user's picks and stay as they are.
    private void validateParentsIsAllSelected() {
        if (chatType != -1 && mList != null && mList.size() > 0) {
            int checkedNum;
            for (ChildInfo childInfo : mList) {
                checkedNum = 0;
                if (childInfo.getParentList() != null)
                for (ParentInfo parentInfo : childInfo.getParentList()) {
                    if (parentInfo.isChecked()) {
                        checkedNum++;
                    }
                }
                // The size call only runs when checkedNum > 0, so a null parent list (checkedNum
                // 0) falls to unchecked. Example: two parents both checked gives a checked child;
                // one of two, or a child with no parents, gives unchecked.
                if (checkedNum > 0 && (checkedNum == childInfo.getParentList().size())) {
                    childInfo.setChecked(true);
                } else {
                    childInfo.setChecked(false);
                }
            }
        }
    }

    private void doDeleteStudents() {
        List<String> chilidListStr = new ArrayList<>();

        // Reads the checked flags from the adapter's data source rather than from mList.
        List<ChildInfo> childInfoList = childrenAdapter.getDataSource();
        if (childInfoList != null && childInfoList.size() > 0) {
            for (ChildInfo childInfo : childInfoList) {
                if (childInfo.isChecked()) {
                    chilidListStr.add(childInfo.getChildID());
                }
            }
        }
        // With nothing checked the user gets a toast and no dialog opens.
        if (chilidListStr.size() == 0) {
            showToast(R.string.msg_delete_selected_student_empty);
            return;
        }
        // The IDs are joined into one string by APKUtil.getGson before being sent.
        String childIdListStr = APKUtil.getGson(chilidListStr);
        MaterialDialogUtil.getConfirmDialog(getMyActivity(), getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only after the user confirms; the result comes back through onResponse as
                // R.id.deleteStudents.
                addressBookLogic.deleteStudents(childIdListStr, classId);
            }
        });
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        if (message.what == R.id.deleteStudents) {
            responsePostActionToast(message);
            // Removes whatever is still checked, which is the set just sent for deletion.
            refreshChilds();
        }
    }

    private void refreshChilds() {

        // After removing index i the next child shifts into i, so i-- makes the loop look at i
        // again. Example: checked children at 1 and 2 are both removed, the second when i is
        // revisited as 1.
        for (int i = 0; i < mList.size(); i++) {
            ChildInfo childInfo = mList.get(i);
            if (childInfo.isChecked()) {
                mList.remove(i);
                // mList and the adapter are pruned at the same index, which keeps them aligned
                // only while both hold the children in the same order.
                childrenAdapter.removeItem(i);
                i--;
            }
        }
        childrenAdapter.notifyDataSetChanged();
        validateParentsIsAllSelected();
        // Tells other screens which class changed and what children remain, passing mList itself
        // as the message object.
        ParentClassEven parentClassEven = new ParentClassEven();
        Message message = new Message();
        message.what = ParentClassEven.DELETED_CHILD_TO_REFRESH;
        message.obj = mList;
        parentClassEven.setClassId(classId);
        parentClassEven.setMessage(message);
        EventBus.getDefault().post(parentClassEven);
    }

    public void hideParents() {
        recyclerView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        refreshView(mList);
        if (parentsListFragment != null) {
            // Drops the reference so notifyDataChanged and cancelChild stop forwarding to it; the
            // fragment itself stays in the container.
            parentsListFragment = null;
        }
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // The adapter takes the chatType current at creation; later mode changes reach it through
        // setChatType.
        childrenAdapter = new ChildrenAdapter(getMyActivity(), chatType, classId, isTranspond);
        return childrenAdapter;
    }

    public void setOnSelectParentsTargetListener(ParentsClassListFragment.OnSelectParentsTargetListener onSelectParentsTargetListener) {
        this.onSelectParentsTargetListener = onSelectParentsTargetListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ParentClassEven parentClassEven) {
        // Returns early when the activity is finishing or the event carries no message.
        if (this.getActivity().isFinishing() || parentClassEven.getMessage() == null) {
            return;
        }
        Message message = parentClassEven.getMessage();
        // Replaces the parent list of the child whose ID matches, then rechecks every child, since
        // losing a parent can make all remaining parents checked.
        if (message.what == ParentClassEven.DELETED_PARENT_TO_REFRESH) {
            String childId = parentClassEven.getChildId();
            ArrayList<ParentInfo> list = (ArrayList<ParentInfo>) message.obj;
            for (ChildInfo childInfo : mList) {
                if (childInfo.getChildID().equals(childId)) {
                    childInfo.setParentList(list);
                }
            }
            validateParentsIsAllSelected();
            childrenAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(ParentEven parentEven) {
        if (this.getActivity().isFinishing() || parentEven.getMessage() == null) {
            return;
        }
        Message message = parentEven.getMessage();
        // A message of -1 carries the userId of a removed parent, which is stripped from every
        // child's parent list.
        if (message.what == -1) {
            String userId = message.obj.toString();
            if (!TextUtils.isEmpty(userId)) {
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        removeParent(i, mList.get(i).getParentList(), userId);
                    }

                }
            }
        }
    }

    private void removeParent(int position, List<ParentInfo> parentInfoList, String userId) {
        if (parentInfoList != null && parentInfoList.size() > 0) {
            for (int i = 0; i < parentInfoList.size(); i++) {
                // Only the first matching parent per child is removed, then the loop stops; the
                // recheck runs only when a match is found.
                if (parentInfoList.get(i).getUserID().equals(userId)) {
                    mList.get(position).getParentList().remove(i);
                    validateParentsIsAllSelected();
                    childrenAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Clears the check on every child, then clears the open parents list through cancelParent.
     */
    public void cancelChild() {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
            }
            childrenAdapter.notifyDataSetChanged();
        }
        if (parentsListFragment != null) {
            parentsListFragment.cancelParent();
        }
    }
}
