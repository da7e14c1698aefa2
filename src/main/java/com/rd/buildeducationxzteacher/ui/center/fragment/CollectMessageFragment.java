/*
 * Lists the user's collected chat messages, reloading the whole list on every resume and on
 * PalmOfficeEven code 999. There is no paging: each list reply replaces the adapter's data source.
 * Tapping a text message opens a text viewer, and tapping a location message opens a map. A long
 * press asks MsgLogic to delete the item, and a successful delete reloads the list.
 */
package com.rd.buildeducationxzteacher.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemLongClickListener;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.CollectionMessageInfo;
import com.rd.buildeducationxzteacher.ui.center.MyCollectTextMessageActivity;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyCollectMessageAdapter;
import com.rd.buildeducationxzteacher.ui.message.activity.AmapActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectMessageFragment extends BasicFragment implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Starts empty for the adapter. refreshData reassigns it to the list from the server and
     * passes that list to the adapter with setDataSource.
     */
    private List<CollectionMessageInfo> collectionMessageInfo = new ArrayList<>();
    private XRecyclerView collectMessageRecyclerView;
    private MyCollectMessageAdapter myCollectMessageAdapter;
    private MsgLogic msgLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflate(inflater, container, R.layout.fragment_collect_message, this);
    }

    @Override
    protected void afterSetContentView(View container) {
        super.afterSetContentView(container);
        initView(container);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initView(View container) {
        collectMessageRecyclerView = (XRecyclerView) container.findViewById(R.id.fragmnet_collect_shop_rv);
        initRecyclerView(container);
    }

    private void initRecyclerView(View container) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        collectMessageRecyclerView.setLayoutManager(layoutManager);

        // Both gestures are off, so the list changes only through initData.
        collectMessageRecyclerView.setLoadingMoreEnabled(false);
        collectMessageRecyclerView.setPullRefreshEnabled(false);

        myCollectMessageAdapter = new MyCollectMessageAdapter(getActivity(), collectionMessageInfo, R.layout.item_center_my_collect_mesage_layout);
        myCollectMessageAdapter.setItemCliclkListener(this);
        // The long-click listener is what makes deletion reachable.
        myCollectMessageAdapter.setItemLongClickListener(this);
        collectMessageRecyclerView.setAdapter(myCollectMessageAdapter);
        collectMessageRecyclerView.setEmptyView(container.findViewById(R.id.empty_view_ll));
    }

    private void completedRecylerView() {
        if (collectMessageRecyclerView != null) {
            collectMessageRecyclerView.refreshComplete();
            collectMessageRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Sends nothing, and shows no progress, when no user is logged in.
     */
    private void initData() {
        if (MyDroid.getsInstance().getUserInfo() != null) {
            showProgress(getString(R.string.loading_text));
            msgLogic.collectionMessageList();
        }
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        // Hidden for both the list reply and the delete reply.
        hideProgress();
        switch (msg.what) {
            case R.id.collectionMessageList:
                completedRecylerView();
                refreshData(msg);
                break;
            // The server's description is shown whether or not the delete worked. Only a
            // successful delete reloads the list.
            case R.id.deleteCollectionMessage:
                InfoResult info = (InfoResult) msg.obj;
                showToast(info.getDesc());
                if (checkResponse(msg)) {
                    initData();
                }
                break;
        }
    }

    private void refreshData(Message msg) {
        if (checkResponse(msg)) {
            InfoResult result = (InfoResult) msg.obj;
            // The field now points at the server list. If the data is null, the adapter is not
            // touched and keeps showing its previous items.
            collectionMessageInfo = (List<CollectionMessageInfo>) result.getData();
            if (collectionMessageInfo != null) {
                // initRecyclerView already builds the adapter, so the else branch is the usual
                // path.
                if (myCollectMessageAdapter == null) {
                    collectMessageRecyclerView.setArrowImageView(R.mipmap.ic_arrow);
                    myCollectMessageAdapter = new MyCollectMessageAdapter(getActivity(), collectionMessageInfo, R.layout.item_center_my_collect_mesage_layout);
                    myCollectMessageAdapter.setItemCliclkListener(this);
                    collectMessageRecyclerView.setAdapter(myCollectMessageAdapter);
                } else {
                    myCollectMessageAdapter.setDataSource(collectionMessageInfo);
                    myCollectMessageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.content:
                // The item is read from the adapter, which holds the list set by the last
                // refreshData.
                CollectionMessageInfo textMessage = myCollectMessageAdapter.getItem(position);
                if (textMessage == null || textMessage.getCollectionMessageType() == null) {
                    return;
                }
                // "0" = text message, "1" = location message
                if ("0".equals(textMessage.getCollectionMessageType())) {
                    Intent intent = new Intent(getContext(), MyCollectTextMessageActivity.class);
                    intent.putExtra("textMessage", textMessage);
                    getActivity().startActivity(intent);
                } else if ("1".equals(textMessage.getCollectionMessageType())) {
                    Intent intent = new Intent(getContext(), AmapActivity.class);
                    intent.putExtra("latitude", StringUtils.toDouble(textMessage.getLatitude()));
                    intent.putExtra("longitude", StringUtils.toDouble(textMessage.getLongitude()));
                    intent.putExtra("address", textMessage.getLocationName());
                    intent.putExtra("isCollect", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven even) {
        // Reloads the full list. This screen has no page index to reset.
        if (even != null && even.getMsgWhat() == 999) {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Deletes at once, without confirmation, when the item has an id. The outcome arrives in
        // onResponse under deleteCollectionMessage.
        if (!TextUtils.isEmpty(myCollectMessageAdapter.getItem(position).getCollectionMessageID())) {
            msgLogic.deleteCollectionMessage(myCollectMessageAdapter.getItem(position).getCollectionMessageID());
        }
    }
}
