/*
 * Lists the parents of one class who can be invited, and sends invitations to them. initView reads
 * the class id from the "data_id_class" extra and points the toolbar's right text at
 * doSendInviteClick. initData then requests the invite list for that class. The reply's ChildInfo
 * list is turned into ParentInfo rows for display and is also kept in the adapter, which
 * doSendInviteClick later reads to build one ToInviteUser per child and post them as JSON.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.APKUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.ToInviteUser;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.InviteParentsItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:发送邀请界面
 */
@Route(path = "/ui/addressbook/inviteparents")//ARouter注解
public class InviteParentsActivity extends BaseRecyclerActivity {
	private AddressBookLogic addressBookLogic;
	private InviteParentsItemAdapter inviteParentsAdapter;
	private String classId;
	@Override
	protected AppCommonAdapter getRecyclerAdapter() {
		inviteParentsAdapter = new InviteParentsItemAdapter(this);
		return inviteParentsAdapter;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invite_parents;
	}

	@Override
	protected void initView() {
		super.initView();
		ButterKnife.bind(this);
		setTitleBar(true, R.string.tv_address_invite_parents, true);
		addressBookLogic = (AddressBookLogic) registLogic( new AddressBookLogic(this ,this));
		classId = getIntent().getStringExtra("data_id_class") ;
		recyclerView.setLoadingMoreEnabled(false);
		setRightText(R.string.btn_invite);
		setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSendInviteClick();
			}
		});
	}

	@Override
	protected void initData() {
		showProgress(getString(R.string.loading_text));
		requestData(1, true);
	}

	@Override
	protected void requestData(int pageIndex, boolean isLoadMore) {
		super.requestData(pageIndex, isLoadMore);
			// The page arguments are ignored; the whole invite list for classId is requested each
			// time.
			addressBookLogic.getParentsToInviteList(classId);
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
			case R.id.getParentsListToInvite://获取邀请的家长列表
				responseData(msg);
				break;
			// Both the revoke result and the send result are handled by the base class's generic
			// post-action responses.
			case R.id.removeInviteToParents://撤销邀请家长之后的结果
					responsePostActionToast(msg);
				break;
			case R.id.sendInviteToParents://邀请家长之后的结果
					responsePostAction(msg ,true);
				break;
		}
	}

	private void responseData(Message msg) {
		InfoResult result = (InfoResult) msg.obj;
		if (result.getData() != null) {
			// The same response list is used twice: flattened into parent rows for display, and
			// stored unchanged as children for the invite request.
			List<ParentInfo> parentInfoList = ParentInfo.generateDatasFromChildDatas((List<ChildInfo>) result.getData());
			inviteParentsAdapter.setChildInfos((List<ChildInfo>) result.getData());
			refreshView(parentInfoList);
		}
	}
	/**
	 * Runs from both the toolbar's right text and the btn_send_invite button.
	 */
	@OnClick(R.id.btn_send_invite)
	public void doSendInviteClick(){
		try {
			List<ChildInfo> childInfos = inviteParentsAdapter.getChildInfos() ;
			if(childInfos != null && childInfos.size() > 0){
				List<ToInviteUser> toInviteUsers = new ArrayList<>();
				// Builds one ToInviteUser per child that holds the user ids of all of that child's
				// parents; for example, a child with two parents gives one entry with two ids.
				for (ChildInfo info : childInfos) {
					ToInviteUser user = new ToInviteUser();
					user.setChildID(info.getChildID());
					for (ParentInfo childUserInfo : info.getParentList()) {
						user.getUserIDList().add(childUserInfo.getUserID());
					}
					toInviteUsers.add(user);
				}
				// A loading toast, not the progress dialog, is shown; the result arrives in
				// onResponse as sendInviteToParents.
				showToast(R.string.loading_text);
				addressBookLogic.sendInvitesToParents(APKUtil.getGson((List) toInviteUsers));
			}else{
				// A null or empty child list sends no request and shows only this message.
				showToast("没有要发送邀请的家长");
			}
		} catch (Exception e) {
			// Any exception while building the request is only printed; the user sees no message.
			e.printStackTrace();
		}

	}
}
