/*
 * Shows the parents handed to this fragment in its arguments and lets the teacher select and
 * delete them. onCreate fills mDatas: every parent when chatType is 4, otherwise only those whose
 * activate status is "1". initData hands that list to the adapter without any network fetch.
 * notifyDataChanged switches modes; chatType -2 shows a delete bar, and doDeleteParents sends the
 * checked user IDs to AddressBookLogic. When the delete reply arrives, the checked rows are
 * removed and a ParentClassEven is posted. EventBus events also remove a parent by user ID or
 * update a remark name in mDatas.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.ParentClassEven;
import com.rd.buildeducationxzteacher.api.even.ParentEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ParentsAdapter;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ParentsListFragment extends BaseRecyclerFragment<ParentInfo> {

	/**
	 * childId comes from "data_id" and is sent with every delete request and ParentClassEven;
	 * classId comes from "data_id_class" and is passed only to the adapter.
	 */
	private String childName,childId,classId;
	/**
	 * Defaults to 1. Value 4 keeps every parent from the arguments, and -2 turns on delete mode in
	 * notifyDataChanged.
	 */
	private int chatType;
	/**
	 * Parents kept after the activation filter. This is the only list this fragment gives to
	 * refreshView.
	 */
	private List<ParentInfo> mDatas = new ArrayList<ParentInfo>();
    private boolean isTranspond;
	private ParentsAdapter parentsAdapter ;
    private AddressBookLogic addressBookLogic;
    /**
     * Delete bar, hidden in initView and shown only while chatType is -2.
     */
    private LinearLayout ll_delete ;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            chatType = getArguments().getInt("chatType",1);
            childId = getArguments().getString("data_id");
            childName = getArguments().getString("data_text");
            classId = getArguments().getString("data_id_class");
            isTranspond = getArguments().getBoolean("form_transpond",false);

            // An entry is kept only when its status equals "1" exactly, so a parent with a null
            // status is left out unless chatType is 4.
            List<ParentInfo> mList = getArguments().getParcelableArrayList("data_list");

            // Cleared first so that a second onCreate on the same instance does not append
            // duplicates.
            mDatas.clear();
            if(mList != null && mList.size() > 0){
            	if(4 == chatType){
            		mDatas.addAll(mList);
            	}else{
            		//已开通家长列表展示给用户
            		for(ParentInfo info :mList){
            			if("1".equals(info.getActivateStatus())){
            				mDatas.add(info);
            			}
            		}
				}
            }
        }
	}

	/**
	 * The list is filled only from the arguments, so pull-to-refresh and load-more are turned off.
	 */
	protected void initView() {
        ll_delete = (LinearLayout) getView().findViewById(R.id.ll_delete);
        ll_delete.setVisibility(View.GONE);
        if (recyclerView != null) {
			recyclerView.setPullRefreshEnabled(false);
			recyclerView.setLoadingMoreEnabled(false);
		}
        // Delete replies from this logic are handled in onResponse under R.id.deleteParents.
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
	}

	protected void initData() {
        requestData(1, true);
	}

	/**
	 * The page number is ignored. Each call re-shows the same mDatas.
	 */
	protected void requestData(int page, boolean showDialog) {
        super.requestData(page, showDialog);
		refreshView(mDatas);
	}

	@Override
	protected AppCommonAdapter getRecyclerAdapter() {
		// Built from the values read in onCreate. parentsAdapter stays null until this runs, which
		// is why notifyDataChanged checks it.
		parentsAdapter = new ParentsAdapter(getMyActivity(),chatType,classId,childId,isTranspond);
        parentsAdapter.setChildName(childName);
		return parentsAdapter;
	}
	
	/**
	 * Stores the new mode and pushes it to the adapter. Only -2 wires the delete bar to
	 * doDeleteParents. Entering -2 also clears every check mark in mDatas, so a new selection
	 * starts empty.
	 */
	public void notifyDataChanged(int chatType) {
        this.chatType = chatType ;
        if(parentsAdapter != null){
            parentsAdapter.setChatType(chatType);
            parentsAdapter.notifyDataSetChanged();
            if(chatType == -2){
                ll_delete.setVisibility(View.VISIBLE);
                ll_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDeleteParents();
                    }
                });
            }else{
                ll_delete.setVisibility(View.GONE);
            }

        }

        if(chatType == -2){
            for(ParentInfo parentInfo :mDatas){
                parentInfo.setChecked(false);
            }
        }

	}

    /**
     * Collects the user IDs of the checked rows in the adapter's data. With none checked it shows
     * a toast and stops. Otherwise the IDs are turned into a string by APKUtil.getGson, and the
     * request is sent only after the confirm dialog is accepted.
     */
    private void doDeleteParents() {
        List<ParentInfo> mData = parentsAdapter.getDataSource();

        List<String> list = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (ParentInfo parentInfo : mData) {
                if (parentInfo.isChecked())
                    list.add(parentInfo.getUserID());
            }
        }

        if(list.size() == 0){
            showToast(R.string.msg_delete_selected_parents_empty);
            return;
        }

        // Declared final so that the anonymous click listener below can capture it.
        final String gsonStr = APKUtil.getGson(list);
        MaterialDialogUtil.getConfirmDialog(getMyActivity(), getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressBookLogic.deleteParents(childId, gsonStr);
            }
        });
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);

        // refreshParents removes whatever is still checked, so the check marks set before
        // doDeleteParents must remain until this reply arrives.
        if(msg.what == R.id.deleteParents) {
            responsePostActionToast(msg);
            refreshParents();
        }
    }

    /**
     * 刷新
     */
    private void refreshParents(){

        // After removing index i, the next row shifts into i, so i-- makes the loop test it too.
        // For example, with rows [A✓, B✓, C], A is removed, then B is removed, and C stays.
        List<ParentInfo> mData = parentsAdapter.getDataSource();
        for (int i=0;i<mData.size();i++) {
            if (mData.get(i).isChecked()){
                mDatas.remove(i);
                parentsAdapter.removeItem(i);
                i--;
            }
        }

        parentsAdapter.notifyDataSetChanged();

        // Tells other subscribers which child lost parents, and carries the remaining adapter rows
        // in obj.
        ParentClassEven parentClassEven = new ParentClassEven();
        Message message = new Message();
        message.what = ParentClassEven.DELETED_PARENT_TO_REFRESH;
        message.obj = parentsAdapter.getDataSource();
        parentClassEven.setChildId(childId);
        parentClassEven.setMessage(message);
        EventBus.getDefault().post(parentClassEven);

    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(ParentEven even) {
        // Events are ignored while the host activity is finishing.
        if(getActivity().isFinishing())
            return;
        
        if (even.getMessage() == null)
            return;

        Message message = even.getMessage();
        //通讯录信息更新
        if(message.what == -1){
            String sendUserID = message.obj.toString();
            if(!TextUtils.isEmpty(sendUserID) && mDatas != null && mDatas.size() > 0){
                for (int i = 0; i < mDatas.size(); i++) {
                    if(mDatas.get(i).getUserID().equals(sendUserID)){
                        mDatas.remove(i);
                        parentsAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(MessageEven even) {
		if(getActivity().isFinishing())
			return;
		// Ends any pull-refresh state before the null check, so even an empty event stops the
		// indicator.
		refreshComplete();
		if (even.getMessage() == null)
			return;
		// what 999 carries a UserInfo. Only a role of "0" updates the remark name of the matching
		// parent, yet the adapter is redrawn whenever obj is non-null.
		if (even.getMessage().what == 999) {
            if(even.getMessage().obj != null){
                UserInfo userInfo = (UserInfo)even.getMessage().obj;
                if(mDatas != null && mDatas.size() > 0){
                    for (ParentInfo info : mDatas) {
                         if(info.getUserID().equals(userInfo.getUserID()) && "0".equals(userInfo.getuRole())){
                             info.setRemarkName(userInfo.getRemarkName());
                            break;
                        }
                    }
                }
                parentsAdapter.notifyDataSetChanged();
            }
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    /**
     * Unchecks every held parent. The adapter is redrawn only when the list is non-empty.
     */
    public void cancelParent(){
        if(mDatas != null && mDatas.size() > 0){
            for (int i = 0;i<mDatas.size();i++) {
                mDatas.get(i).setChecked(false);
            }
            parentsAdapter.notifyDataSetChanged();
        }
    }

	@Override
	protected int getLayoutId() {
		// The layout must contain R.id.ll_delete, which initView looks up.
		return R.layout.fragment_children_list;
	}

}
