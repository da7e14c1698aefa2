/*
 * Shows a two-level address book: a list of classes, and the parents of one class after a class
 * row is tapped. initView reads mode flags from the fragment arguments, builds both adapters and
 * asks AddressBookLogic for the class list. The reply arrives as an EventBus Message in
 * onDataEven, and getParentData stores it in mClassInfoList after restoring any earlier selection
 * passed in as JSON. In group-chat or send-notify mode, tapping a class or parent changes the
 * checked flags in mClassInfoList and reports the whole list to OnParentSelectedListener; in other
 * modes, tapping a parent forwards, opens a chat or opens a user card. mParentPosition links the
 * class level to the parent level, so the parent handlers always act on the class last drilled
 * into.
 */
package com.rd.buildeducationxzteacher.ui.addressbooknew.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.TranspondEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.AddressClassAdapter;
import com.rd.buildeducationxzteacher.ui.addressbooknew.adapter.AddressParentAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressParentFragment extends MyBaseFragment implements View.OnClickListener{
    private RecyclerView rvClass;
    private RecyclerView rvParent;
    /**
     * Class list from the last successful response; every selection handler indexes into it, and
     * it stays null until that response arrives.
     */
    private List<ClassInfo> mClassInfoList;
    private AddressClassAdapter addressClassAdapter;
    private AddressParentAdapter addressParentAdapter;

    private TextView tvParent;
    private TextView tvClassName;
    private View llRelationLevel;
    private View emptyView;
    private AddressBookLogic addressBookLogic;
    /**
     * Selections carried over from an earlier screen; it starts empty, so the merge in
     * getParentData is skipped unless initView fills it.
     */
    private List<ClassInfo> lastClassInfoList = new ArrayList<>();
    /**
     * Index of the class whose parents rvParent shows; the class click handler sets it and the
     * parent handlers read it.
     */
    private int mParentPosition = 0;
    /**
     * Only setChatting changes this; it chooses between a chat and a user card when a parent is
     * tapped in plain mode.
     */
    private boolean isChatting = false;
    private boolean isGroupChat = false;
    private boolean isSendNotify = false;
    private boolean isTranspond = false;
    /**
     * Receives the whole class list after every selection change, not just the class that changed.
     */
    private OnParentSelectedListener onParentSelectedListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_parent,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Uses getView(), so it must run after the view is inflated; getArguments() must not be null,
     * and missing boolean keys read as false. Both adapters are built before requestData, so the
     * response always has an adapter to fill.
     */
    public void initView() {
        isGroupChat = getArguments().getBoolean("isGroupChat");
        isSendNotify = getArguments().getBoolean("isSendNotify");
        isTranspond = getArguments().getBoolean("transpond");
        String lastClassInfoListStr = getArguments().getString("lastClassInfoListStr");
        // Earlier selections are decoded only in send-notify mode; for example, a JSON array
        // holding one checked class with two parents gives a one-element list.
        if(isSendNotify && !TextUtils.isEmpty(lastClassInfoListStr)) {
            ClassInfo[] classInfos = new Gson().fromJson(lastClassInfoListStr, ClassInfo[].class);
            if(classInfos != null && classInfos.length > 0) {
                lastClassInfoList = Arrays.asList(classInfos);
            }
        }
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this,getMyActivity()));
        rvClass = getView().findViewById(R.id.rv_class);
        rvParent = getView().findViewById(R.id.rv_parent);
        tvParent = getView().findViewById(R.id.tv_parent);
        tvClassName = getView().findViewById(R.id.tv_class_name);
        llRelationLevel = getView().findViewById(R.id.ll_relation_level);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        // Only the tv_parent breadcrumb is clickable; it takes the user back from the parent level
        // to the class level.
        tvParent.setOnClickListener(this);

        setAddressClassAdapter();
        setAddressParentAdapter();
        requestData();
    }

    private void requestData() {
        // The progress indicator is hidden again in onDataEven when the getParentsClassList
        // message arrives.
        showFragmentProgress(getString(R.string.loading_text));
        addressBookLogic.getParentsClassList(true);
    }

    /**
     * Runs on the main thread; messages are dropped while the activity is finishing, and any
     * message other than getParentsClassList is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message message) {
        if (getActivity().isFinishing())
            return;
        switch (message.what) {
            case R.id.getParentsClassList:
                // Hidden before the response is checked, so the indicator also closes when the
                // request fails.
                hideFragmentProgress();
                getParentData( message);
                break;
        }
    }

    private void getParentData(Message message) {
        // On a failed response, the list, adapters and empty view keep their previous state.
        if (!MethodUtil.getInstance(getActivity()).checkResponse(message))
            return;
        List<ClassInfo> classInfoList = (List<ClassInfo>) ((InfoResult) message.obj).getData();
        // For each checked earlier class, finds the fresh class with the same classID, checks it,
        // then checks each of its parents whose userID matches an earlier checked parent. Example:
        // earlier class A was checked with P1 checked and P2 unchecked; in fresh A with P1, P2 and
        // P3, only A and P1 end up checked.
        if( lastClassInfoList != null && lastClassInfoList.size()>0 ) {
            for (int i = 0; i < lastClassInfoList.size(); i++) {
                ClassInfo classInfo = lastClassInfoList.get(i);
                if( classInfo.isChecked() ) {
                    for (int j = 0; j < classInfoList.size(); j++) {
                        ClassInfo info = classInfoList.get(j);
                        if( info.getClassID().equals(classInfo.getClassID()) ) {
                            info.setChecked(true);
                            for (int k = 0; k < classInfo.getParentList().size(); k++) {
                                ParentInfo parentInfo = classInfo.getParentList().get(k);
                                if( parentInfo.isChecked()) {
                                    for (int l = 0; l < info.getParentList().size(); l++) {
                                        ParentInfo parentInfo1 = info.getParentList().get(l);
                                        if( parentInfo.getUserID().equals(parentInfo1.getUserID()) ) {
                                            parentInfo1.setChecked(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Only the first fresh class with a matching classID is restored.
                            break;
                        }
                    }
                }
            }
        }
        mClassInfoList = classInfoList;
        addressClassAdapter.setDataSource(classInfoList);
        addressClassAdapter.notifyDataSetChanged();
        // The empty view shows when the list is null or has no entries.
        emptyView.setVisibility(classInfoList!=null&&classInfoList.size() > 0?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns to the class level without changing any selection.
            case R.id.tv_parent:
                llRelationLevel.setVisibility(View.GONE);
                rvClass.setVisibility(View.VISIBLE);
                rvParent.setVisibility(View.GONE);
                break;
        }
    }

    private void setAddressClassAdapter() {
        // The adapter is built and wired only once; later calls just refresh it.
        if( addressClassAdapter == null) {
            addressClassAdapter = new AddressClassAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_address_class);
            addressClassAdapter.setGroupChat(isGroupChat);
            addressClassAdapter.setSendNotify(isSendNotify);
            rvClass.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvClass.setAdapter(addressClassAdapter);
            addressClassAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Remembered so later parent taps know which class they belong to.
                    mParentPosition = pos;
                    llRelationLevel.setVisibility(View.VISIBLE);
                    rvClass.setVisibility(View.GONE);
                    rvParent.setVisibility(View.VISIBLE);
                    tvClassName.setText(mClassInfoList.get(pos).getClassName());
                    addressParentAdapter.setDataSource(mClassInfoList.get(pos).getParentList());
                    addressParentAdapter.notifyDataSetChanged();
                    // Resets the scroll so a newly opened class doesn't keep the previous class's
                    // offset.
                    rvParent.scrollToPosition(0);
                }
            });
            addressClassAdapter.setOnSelectListener(new AddressClassAdapter.OnSelectListener() {
                @Override
                public void onSelected(int postion) {
                    // Inverts the class's checked flag, reading the current value through the
                    // adapter's data source.
                    mClassInfoList.get(postion).setChecked(!addressClassAdapter.getDataSource().get(postion).isChecked());
                    for (int i = 0; i < mClassInfoList.get(postion).getParentList().size(); i++) {
                        // Each parent of the class is given the class's flag as read back from the
                        // adapter, so checking a class checks all its parents.
                        mClassInfoList.get(postion).getParentList().get(i).setChecked(addressClassAdapter.getDataSource().get(postion).isChecked());
                    }
                    addressClassAdapter.notifyDataSetChanged();
                    if( onParentSelectedListener != null )
                        onParentSelectedListener.onParentSelected(mClassInfoList);
                }
            });
        } else {
            addressClassAdapter.notifyDataSetChanged();
        }
    }

    private void setAddressParentAdapter() {
        // The adapter is built once; a parent tap does nothing if its activate status is "0".
        if( addressParentAdapter == null) {
            addressParentAdapter = new AddressParentAdapter(getActivity(), new ArrayList<>(), R.layout.adapter_address_parent);
            addressParentAdapter.setGroupChat(isGroupChat);
            addressParentAdapter.setSendNotify(isSendNotify);
            rvParent.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvParent.setAdapter(addressParentAdapter);
            addressParentAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (addressClassAdapter.getDataSource().get(mParentPosition) != null) {
                        ParentInfo entity = addressParentAdapter.getDataSource().get(pos);
                        // Parents whose activate status is "0" can't be opened or selected in any
                        // mode.
                        if( "0".equals(entity.getActivateStatus()) ) {
                            return;
                        }
                        // Plain mode acts on a single parent; group-chat and send-notify modes
                        // toggle selections instead.
                        if( !isGroupChat && !isSendNotify ) {
                            if( isTranspond ) {
                                //转发
                                TranspondEven even = new TranspondEven(Conversation.ConversationType.PRIVATE, MyDroid.getsInstance().getRongToChatUserId(entity.getUserID(),"0"), entity.getUserName());
                                EventBus.getDefault().post(even);
                                getMyActivity().finish();
                            } else {
                                if( isChatting ) {
                                    //聊天
                                    ActivityHelper.startRongChatPrivateActivity(MyDroid.getsInstance().getRongToChatUserId(entity.getUserID(), "0"), entity.getUserName(),entity.getHeadAddress());
                                } else {
                                    // Opens the user card with the parent's userID, childID, the
                                    // fixed value 0 and its activate status.
                                    ActivityHelper.startUserCardActivity(addressClassAdapter.getDataSource().get(mParentPosition).getParentList().get(pos).getUserID(), addressClassAdapter.getDataSource().get(mParentPosition).getParentList().get(pos).getChildID(), 0, addressClassAdapter.getDataSource().get(mParentPosition).getParentList().get(pos).getActivateStatus());
                                }
                            }
                        } else {
                            // Unchecking a parent clears the class flag only when no parent of
                            // that class stays checked. Example: with P1 and P2 checked,
                            // unchecking P1 leaves the class checked, and then unchecking P2
                            // clears it.
                            if (mClassInfoList.get(mParentPosition).getParentList().get(pos).isChecked()) {
                                mClassInfoList.get(mParentPosition).getParentList().get(pos).setChecked(!entity.isChecked());
                                boolean isSelected = false;
                                for (int i = 0; i < mClassInfoList.get(mParentPosition).getParentList().size(); i++) {
                                    if (mClassInfoList.get(mParentPosition).getParentList().get(i).isChecked()) {
                                        isSelected = true;
                                    }
                                }
                                if (!isSelected) {
                                    mClassInfoList.get(mParentPosition).setChecked(false);
                                    addressClassAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Checking any single parent also marks its class as checked.
                                mClassInfoList.get(mParentPosition).getParentList().get(pos).setChecked(!entity.isChecked());
                                mClassInfoList.get(mParentPosition).setChecked(true);
                                addressClassAdapter.notifyDataSetChanged();
                            }
                            // The parent list is refreshed on both branches; the class list only
                            // when its flag changed.
                            addressParentAdapter.notifyDataSetChanged();
                            if( onParentSelectedListener != null )
                                onParentSelectedListener.onParentSelected(mClassInfoList);
                        }
                    }
                }
            });
        } else {
            addressParentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the stored list itself, with the checked flags as they are now; it is null before
     * the first successful load.
     */
    public List<ClassInfo> getDataSource() {
        return mClassInfoList;
    }

    /**
     * Should be called before the user taps a parent, since the tap handler reads the flag at that
     * moment.
     */
    public void setChatting(boolean chatting) {
        isChatting = chatting;
    }

    public void setOnParentSelectedListener(OnParentSelectedListener onParentSelectedListener) {
        this.onParentSelectedListener = onParentSelectedListener;
    }

    /**
     * Callback for the host; it fires only in group-chat or send-notify mode, after any class or
     * parent toggle.
     */
    public interface OnParentSelectedListener {
        void onParentSelected(List<ClassInfo> classInfoList);
    }
}
