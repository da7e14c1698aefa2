/*
 * Shows a paged list of questionnaire notices where the user can open one, which marks it read, or
 * switch to an edit mode to mark several read or delete them. Requests go out through MsgLogic,
 * and replies come back as Message events handled by onDataEven, which passes list data on to
 * getQuestionData. pageNo and questionList are shared state: refresh, mark-read and delete set
 * pageNo back to 1 so the next reply replaces the list, while load-more increments it so the reply
 * is appended. Edit mode is not a flag; it is read from the text of the right title button, which
 * EditState switches between the edit and cancel strings.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.MarkNotifyInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.MailBoxAdapter;
import com.rd.buildeducationxzteacher.ui.message.activity.QuestionnaireActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionListActivity extends AppBasicActivity implements OnItemClickListener, View.OnClickListener {

    private RecyclerView boxRV;
    private RelativeLayout bottom;
    private View emptyView;
    private TextView readNotifyTv, notifyDeleteTv;

    private HomeLogic homeLogic;
    private MsgLogic msgLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private MailBoxAdapter boxAdapter;
    /**
     * This is the page last requested, or the last loaded one after a failed load-more. It starts
     * at 1 and goes back to 1 on every refresh, mark-read and delete. getQuestionData reads it to
     * decide whether the reply replaces the list or is appended to it.
     */
    private int pageNo = 1;
    /**
     * The same list object is handed to MailBoxAdapter when the adapter is first built. After that
     * it is only cleared and appended to in place, never replaced.
     */
    private List<NotifyInfo> questionList = new ArrayList<>();
    /**
     * getSelectNotify rebuilds this from the checked rows before each bulk mark-read or delete.
     * The delete confirm callback serializes it later, when the dialog is confirmed.
     */
    private List<MarkNotifyInfo> markList = new ArrayList<>();
    /**
     * Turns MarkNotifyInfo lists into the JSON array strings that the mark-read and delete
     * requests take.
     */
    private Gson gson = new Gson();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_box_layout;
    }

    @Override
    public void initView() {
        setTitleBar(true, "问卷通知", true);
        setRightEditText("编辑");
        rightEditBtn.setOnClickListener(this);
        titleTxt.setOnClickListener(this);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        readNotifyTv = (TextView) findViewById(R.id.read_notify_tv);
        notifyDeleteTv = (TextView) findViewById(R.id.notify_delete_tv);
        readNotifyTv.setOnClickListener(this);
        notifyDeleteTv.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        boxRV = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView =  findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        boxRV.setLayoutManager(linearLayoutManager);
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        // msgLogic carries every list, mark-read and delete request made by this screen.
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        initRefreshView();
    }

    private void initRefreshView() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                onLoadMoreData();
            }
        });
    }


    public void onRefreshData() {
        // Page 1 makes getQuestionData clear the list before adding the reply.
        pageNo = 1;
        getQuestionList(pageNo, true);
    }

    public void onLoadMoreData() {
        // Example: after pages 1 and 2 have loaded, pageNo becomes 3. If that request fails,
        // getQuestionData steps it back to 2.
        pageNo++;
        getQuestionList(pageNo, true);
    }

    @Override
    protected void initData() {
        // The progress shown here is hidden when the getInboxQuestionList reply arrives in
        // onDataEven.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    /**
     * 获取问卷列表
     * @param pageNo
     * @param ismoreLogic
     */
    public void getQuestionList(int pageNo, boolean ismoreLogic) {
        // The page size is fixed at 10. It must match the 10 in getQuestionData's no-more-data
        // check.
        msgLogic.getQuestionList(String.valueOf(pageNo), String.valueOf(10), ismoreLogic);
    }

    /**
     * 编辑标记
     */
    public void EditState() {
         // Does nothing until the adapter exists, that is, before the first successful list load.
         if (boxAdapter != null) {
            // Entering edit mode sets the cancel text, turns on check mode in the adapter and
            // shows the bottom bar with the mark-read and delete actions. Leaving it reverses all
            // three.
            if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.edit_text))) {
                rightEditBtn.setText(getResources().getString(R.string.cancel_message));
                boxAdapter.isEdit(true);
                bottom.setVisibility(View.VISIBLE);
            } else {
                rightEditBtn.setText(getResources().getString(R.string.edit_text));
                if (boxAdapter != null) {
                    boxAdapter.isEdit(false);
                }
                bottom.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message event) {
        if (!isFinishing()) {
            switch (event.what) {
                // One event id serves both refresh and load-more, so both spinners are finished
                // whichever one started the request.
                case R.id.getInboxQuestionList:
                    hideProgress();
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    getQuestionData(event);
                    break;
                // A single-item mark from a tap and a bulk mark share this handling. Only the bulk
                // case leaves edit mode and shows the server's message.
                case R.id.questionMarkReadedFromItem:
                case R.id.questionMarkReaded:
                    hideProgress();
                    if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message)) && event.what == R.id.questionMarkReaded) {
                        EditState();
                    }
                    if (MethodUtil.getInstance(this).checkResponse(event)) {
                        InfoResult infoResult = (InfoResult) event.obj;
                        if(event.what == R.id.questionMarkReaded){
                            showToast(infoResult.getDesc());
                        }
                        // Reloads from page 1 so the list shows the new read state.
                        pageNo = 1;
                        getQuestionList(pageNo, true);
                    }
                    // These two steps run even when checkResponse fails.
                    MyDroid.getsInstance().setQuestionBadgeCount(-1);
                    EventBus.getDefault().post(new NotifyEven(false));
                    break;
                case R.id.deleteQuestion:
                    hideProgress();
                    // Leaves edit mode whenever the screen is in it, whether or not the delete
                    // succeeded.
                    if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))) {
                        EditState();
                    }
                    if (MethodUtil.getInstance(this).checkResponse(event)) {
                        InfoResult infoResult = (InfoResult) event.obj;
                        showToast(infoResult.getDesc());
                        pageNo = 1;
                        getQuestionList(pageNo, true);
                    } else {
                        showToast("删除失败");
                    }
                    break;
            }
        }
    }

    /**
     * 获取问卷数据
     *
     * @param event
     */
    public void getQuestionData(Message event) {
        // On a failed reply for a load-more page, pageNo steps back so the next load-more asks for
        // the same page again. For example, a failed page 3 sets pageNo to 2, and the next pull
        // requests 3 again.
        if (MethodUtil.getInstance(this).checkResponse(event)) {
            if(pageNo == 1){
                questionList.clear();
            }
            InfoResult infoResult = (InfoResult) event.obj;
            // Assumes the reply data is a collection of NotifyInfo. Page 1 replaces the list
            // because it was cleared above; later pages are appended.
            Collection<? extends NotifyInfo> pageData = (Collection<? extends NotifyInfo>) infoResult.getData();
            questionList.addAll(pageData);
            setBoxAdapter();
            // a page shorter than the page size means there is nothing more to load
            if (pageData.size() < 10) {
                smartRefreshLayout.setNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }
            // The empty view depends on the combined list, not the last page. So an empty page 3
            // after 20 loaded items keeps the list visible.
            emptyView.setVisibility(questionList.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (pageNo > 1) {
            pageNo--;
        }
    }

    /**
     * 适配器
     */
    private void setBoxAdapter() {
        // The adapter is created once. Later loads only notify it, because the list it holds is
        // changed in place.
        if (boxAdapter == null) {
            boxAdapter = new MailBoxAdapter(this, questionList, R.layout.item_notify_layout);
            boxAdapter.setItemCliclkListener(this);
            boxRV.setAdapter(boxAdapter);
        } else {
            boxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the row's content view are handled.
        if (view.getId() == R.id.content) {
            //设置已读
            NotifyInfo entity = boxAdapter.getItem(position);
            if(entity == null){
                return ;
            }
            // Outside edit mode a tap marks the item read and opens it right away, without waiting
            // for the mark reply. In edit mode a tap toggles its check.
            if (rightEditBtn.getText().toString().equals(getString(R.string.edit_text))) {
                markHasRead(entity);
                startQuestionActivity(entity);
            } else {
                // The checked flag lives on the NotifyInfo model. getSelectNotify reads it when a
                // bulk action is chosen.
                boolean isCheck = boxAdapter.getItem(position).isChecked();
                if (isCheck) {
                    boxAdapter.getItem(position).setChecked(false);
                } else {
                    boxAdapter.getItem(position).setChecked(true);
                }
                boxAdapter.notifyDataSetChanged();
            }
        }
    }

    private void startQuestionActivity(NotifyInfo entity) {
        Intent intent = new Intent(QuestionListActivity.this, QuestionnaireActivity.class);
        // These extra keys and values are what QuestionnaireActivity receives. The mFromWhere
        // string is passed exactly as written.
        intent.putExtra("mFromWhere", "NotifyAvtivity");
        intent.putExtra("mWriteStatus", entity.isNotifyWriteStatus());
        intent.putExtra("mExpire", entity.getExpire());
        intent.putExtra("aId", entity.getNotifyID());
        intent.putExtra("url", entity.getNotifyDetailUrl());
        startActivity(intent);
    }

    /**
     * 标为已读
     * @param entity
     */
    private void markHasRead(NotifyInfo entity) {
        // A one-element list keeps the same JSON array format as the bulk request. childID falls
        // back to an empty string when there is no child or its id is empty.
        List<MarkNotifyInfo> dataList = new ArrayList<>();
        MarkNotifyInfo info = new MarkNotifyInfo();
        info.setNotifyID(entity.getNotifyID());
        info.setNotifyType(entity.getNotifyType());
        if(entity.getChild() != null && !TextUtils.isEmpty(entity.getChild().getChildID())){
            info.setChildID(entity.getChild().getChildID());
        } else {
            info.setChildID("");
        }
        dataList.add(info);
        // The FromItem reply id lets onDataEven reload the list without a toast and without
        // leaving edit mode.
        msgLogic.questionMarkReaded(gson.toJson(dataList), R.id.questionMarkReadedFromItem);
    }

    /**
     * 获取勾选的状态
     */
    public void getSelectNotify() {
        if (boxAdapter == null) {
            return;
        }
        markList.clear();
        // Walks the adapter's data source and keeps only the checked rows. Unlike markHasRead,
        // childID is always an empty string here.
        for (int i = 0; i < boxAdapter.getDataSource().size(); i++) {
            if (boxAdapter.getItem(i).isChecked()) {
                MarkNotifyInfo markNotifyInfo = new MarkNotifyInfo();
                markNotifyInfo.setNotifyID(boxAdapter.getItem(i).getNotifyID());
                markNotifyInfo.setNotifyType(boxAdapter.getItem(i).getNotifyType());
                markNotifyInfo.setChildID("");
                markList.add(markNotifyInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_edit_btn:
                EditState();
                break;
            case R.id.read_notify_tv:
                getSelectNotify();
                // When nothing is checked, no request is sent.
                if(markList.size() == 0){
                    showToast("请选择要标为已读的问卷");
                    return ;
                }
                showProgress(getString(R.string.loading_text));
                msgLogic.questionMarkReaded(gson.toJson(markList), R.id.questionMarkReaded);
                break;
            case R.id.notify_delete_tv:
                getSelectNotify();
                if(markList.size() == 0){
                    showToast("请选择要删除的问卷");
                    return ;
                }
                // The delete request is sent only when the dialog is confirmed, and markList is
                // serialized at that moment.
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress(getString(R.string.delete_now));
                        msgLogic.deleteQuestion(gson.toJson(markList), "0");
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven messageEven) {
        if (messageEven != null) {
            // A PalmOfficeEven with msgWhat 999 reloads the list from page 1. Any other value is
            // ignored.
            if (messageEven.getMsgWhat() == 999) {
                pageNo = 1;
                getQuestionList(pageNo, true);
            }
        }
    }
}
