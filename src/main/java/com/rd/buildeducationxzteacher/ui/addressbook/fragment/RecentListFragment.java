/*
 * Lists the Rong IM conversations as recent chats and adds address-book and group details to them
 * through a chain of requests. requestConversion wraps each conversation in ChatConversation and
 * then asks AddressBookLogic for parents. The parents reply fills addressBookDetailMap and
 * requests colleagues. The colleague reply merges into the same map, hands it to the adapter, and
 * requests group info. Each details step copies the adapter's rows back into mData. Search filters
 * mData on the client by name, so it reflects only the last copy taken after a details reply.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.AllGroupInfo;
import com.rd.buildeducationxzteacher.model.ChatConversation;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.RecentAdapter;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

public class RecentListFragment extends BaseRecyclerFragment<ChatConversation> {

	/**
	 * Source list for search. It is refilled only from the adapter's rows in refreshUserInfo and
	 * refreshGroupInfo, not when conversations first load.
	 */
	private List<ChatConversation> mData = new ArrayList<>();
	private RecentAdapter recentAdapter;
	private TextView tv_target;
	private AddressBookLogic addressBookLogic;
	private boolean isTranspond;
	private MsgLogic msgLogic;
	/**
	 * Shown when Rong returns no conversations and hidden when it returns some.
	 */
	private View emptyView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			isTranspond = getArguments().getBoolean("form_transpond",false);
		}
	}

	protected void initView() {
		addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
		msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getMyActivity()));
		tv_target = (TextView)getView().findViewById(R.id.tv_target);
		emptyView = getView().findViewById(R.id.empty_view_rl);
		// The header text is fixed here rather than taken from a resource.
		tv_target.setText("最近");
	}

	protected void initData() {
		// The progress shown here is hidden by the conversation callback on both success and
		// error.
		showProgress(getResources().getString(R.string.loading_text));
		requestData(1, true);
	}

	@Override
	public void onItemClick(View view, int position) {
		super.onItemClick(view, position);
	}

	protected void requestData(int page, boolean showDialog) {
		super.requestData(page, showDialog);
		requestConversion();
	}

	/**
	 * Restores the default no-data texts that showSearchEmpty replaced.
	 */
	private void hideSearchEmpty() {
		setEmptyText(R.string.msg_no_data_title);
		setSubEmptyText(getResources().getString(R.string.msg_no_data));
	}

	private void showSearchEmpty() {
		setEmptyText(R.string.empty_search_result);
		setSubEmptyText(getString(R.string.empty_data));
	}

	/**
	 * Goes back to the full mData list and the default empty texts.
	 */
	public void cancelSearch() {
		hideSoftKeyBoard();
		hideSearchEmpty();
		refreshView(mData);
	}

	/**
	 * The keyword is lowercased once here. getData lowercases each field, so matching ignores
	 * case. Observable.just receives the list already filtered, so filtering runs at once on the
	 * calling thread. A result that is empty or null switches to the search-empty texts after the
	 * view is refreshed.
	 */
	public void refreshSearch(String keyword) {
		Observable.just(getData(StringUtils.toString(keyword).toLowerCase()))
				.subscribe(new Subscriber<List<ChatConversation>>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
						showSearchEmpty();
					}
					@Override
					public void onNext(List<ChatConversation> data) {
						refreshView(data);
						if (data == null || data.size() == 0) {
							showSearchEmpty();
						}
					}
				});
	}
	
	/**
	 * An empty keyword returns a copy of every row. Otherwise group chats match on the chat group
	 * name, and all other chats match on user name, remark name or child name. A row without a
	 * Rong conversation or without the matching detail object is left out. For example, "li"
	 * matches a private chat remarked "Li Ming".
	 */
	private List<ChatConversation> getData(String keyword) {
		List<ChatConversation> data = new ArrayList<>();
		if (TextUtils.isEmpty(keyword) && mData != null) {
			data.addAll(mData);
			return data;
		}
		if (mData == null || mData.size() <= 0) {
			return data;
		}
		
		for (ChatConversation conversionInfo : mData) {
			if(conversionInfo.getRongConversation() == null)
				continue;
			if(conversionInfo.getRongConversation().getConversationType() == Conversation.ConversationType.GROUP){
				AllGroupInfo allGroupInfos = conversionInfo.getAllGroupInfo() ;
				if(allGroupInfos != null && StringUtils.toString(allGroupInfos.getChatGroupName()).toLowerCase().contains(keyword)){
					data.add(conversionInfo);
				}

			}else{
				AddressBookDetail addressBookDetail =  conversionInfo.getAddressBookDetail() ;
				if (addressBookDetail != null
						&& (StringUtils.toString(addressBookDetail.getUserName()).toLowerCase().contains(keyword)
								|| StringUtils.toString(addressBookDetail.getRemarkName()).toLowerCase().contains(keyword) 
								|| (addressBookDetail.getChildInfo() != null && StringUtils.toString(addressBookDetail.getChildInfo().getChildName()).toLowerCase().contains(keyword))
								)) {
					data.add(conversionInfo);
				}
			}
		}
		return data;
	}

	/**
	 * 刷新 会话列表
	 */
	private void requestConversion() {
		// A non-empty result builds new wrappers and starts the info chain. A null or empty result
		// clears the list and shows the empty view. On error the refresh ends, the progress is
		// hidden and the list stays as it was.
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversions) {
				if (conversions != null && conversions.size() > 0) {
					List<ChatConversation> list = new ArrayList<ChatConversation>();
					for (Conversation conversation : conversions) {
						list.add(new ChatConversation(conversation));
					}
					refreshView(list);
					
					//检验最新的用户信息
					if(list.size() > 0){
						validateLatestUserInfo();
					}
					emptyView.setVisibility(View.GONE);
					
				}else{
					refreshView(null);
					emptyView.setVisibility(View.VISIBLE);
				}

				refreshComplete();
				hideProgress();
			}

			@Override
			public void onError(RongIMClient.ErrorCode e) {
				refreshComplete();
				hideProgress();
			}

		});
	}

	/**
	 * 检验用户信息
	 */
	private void validateLatestUserInfo() {
		requestUserInfo();

		
	}

	/**
	 * 检验群组信息
	 */
	private void validateLatestGroupInfo() {
		msgLogic.getGroupInfoList(false);
	}

	/**
	 *获取家长信息
	 */
	private void requestUserInfo() {
		addressBookLogic.getParentsClassList(false);
	}

	/**
	 * 同事信息
	 */
	private void requestColleagueInfo() {
		addressBookLogic.getColleagueList(false);
	}

	/**
	 * 刷新用户的信息
	 */
	private void refreshUserInfo(Map<String, AddressBookDetail> addressBookInfos){
		//用户信息
		hideProgress();
		// The merged parent and colleague map goes to the adapter. mData is then rebuilt from the
		// adapter's rows so that later searches filter what is shown.
		recentAdapter.setAddressBookInfos(addressBookInfos);
		//修改成源数据
		mData.clear();
		mData.addAll(recentAdapter.getDataSource());

	}

	/**
	 * 刷新群组信息
	 */
	private void refreshGroupInfo(List<ChatGroupInfo> chatGroupInfos) {


			// Same copy-back step as refreshUserInfo, so mData follows the adapter after group
			// details arrive.
			recentAdapter.setChatGroupInfos(chatGroupInfos);
			mData.clear();
			mData.addAll(recentAdapter.getDataSource());



	}
	
	@Override
	protected AppCommonAdapter getRecyclerAdapter() {
		recentAdapter = new RecentAdapter(getMyActivity(),isTranspond);
		return recentAdapter;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataEven(MessageEven even) {
		if(getActivity().isFinishing())
			return;
		refreshComplete();
		if (even.getMessage() == null)
			return;
		// what 999 restarts the whole refresh through onRefresh instead of patching a single row.
		if (even.getMessage().what == 999) {
			onRefresh();
		}
	}

	@Override
	public void onResponse(Message msg) {
		super.onResponse(msg);
		switch (msg.what) {
		case R.id.doGetGroupInfoList:
			//群组信息
			responseGroupData(msg);
			break;
		case R.id.getParentsClassList:
			responseDataParents(msg);
			break;
		case R.id.getColleagueList:
			//同事信息
			responseDataColleague(msg);
			break;
		case R.id.allChatGroupList:
			hideProgress();
			responseDataGrooup(msg);
			break;
		}

	}


	/**
	 * Shared by the two reply handlers. It is cleared on the parents reply, and colleague entries
	 * then overwrite parent entries that have the same key.
	 */
	Map<String,AddressBookDetail> addressBookDetailMap = new HashMap<>();

	/**
	 * The map is cleared here, so the parents reply must come before the colleague reply. Null
	 * data skips the merge but still requests colleagues, so the chain keeps going.
	 */
	private void responseDataParents(Message msg){
		addressBookDetailMap.clear();
		InfoResult<List<ParentInfo>> infoResult = (InfoResult<List<ParentInfo>>) msg.obj;
		List<ParentInfo> data = infoResult.getData();
		if(data!= null){
			Map<String, AddressBookDetail> stringAddressBookDetailMap  =  AddressBookCacheUtil.responseDataParents(getMyActivity(),(List) data);
			addressBookDetailMap.putAll(stringAddressBookDetailMap);
		}
		requestColleagueInfo();
	}

	/**
	 * Ends the user step by pushing the map to the adapter even when colleague data is null, then
	 * starts the group request.
	 */
	private void responseDataColleague(Message msg){
		InfoResult infoResult = (InfoResult) msg.obj;
		List data = (List) infoResult.getData();
		if(data!= null){
			Map<String, AddressBookDetail> stringAddressBookDetailMap  =  AddressBookCacheUtil.responseDataColleagues(getMyActivity(),data);
			addressBookDetailMap.putAll(stringAddressBookDetailMap);
		}
		refreshUserInfo(addressBookDetailMap);
		//群组信息
		validateLatestGroupInfo();
	}


    /**
     * Null group data leaves the adapter's group info unchanged.
     */
    private void responseGroupData(Message msg) {
		InfoResult<List<ChatGroupInfo>> infoResult = (InfoResult<List<ChatGroupInfo>>) msg.obj;
		List<ChatGroupInfo> data = infoResult.getData();
		if(data!= null){
			refreshGroupInfo(data);
		}
	}
    /**
     * Passes the full group list to the adapter. This reply is separate from the getGroupInfoList
     * path.
     */
    private void responseDataGrooup(Message msg) {
		InfoResult<List<AllGroupInfo>> infoResult = (InfoResult<List<AllGroupInfo>>) msg.obj;
		List<AllGroupInfo> data = infoResult.getData();
		if(data!= null){
			recentAdapter.setGroupInfos(data);
		}
    }

	@Override
	protected int getLayoutId() {
		// The layout must contain R.id.tv_target and R.id.empty_view_rl, which initView looks up.
		return R.layout.fragment_recent_list;
	}


	


}
