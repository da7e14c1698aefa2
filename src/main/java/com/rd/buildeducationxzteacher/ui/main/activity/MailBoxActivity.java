/*
 * Shows a paged list of notices that can switch between an inbox and an outbox, and lets the user
 * open, mark as read or delete them. initView wires the views and registers HomeLogic and
 * MsgLogic. initData and the refresh and load-more listeners send list requests through those
 * logic objects. Their results come back as EventBus Message events on the main thread, where
 * onDataEven sends list responses to getMailData and reloads page 1 after a mark-read or delete.
 * The shared state is pageNo, boxType, boxList (handed to the adapter) and markList (the JSON
 * payload for mark and delete requests); edit mode is held only in the label of rightEditBtn.
 */
package com.rd.buildeducationxzteacher.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.view.MPopView;
import com.android.baseline.util.APKUtil;
import com.google.gson.Gson;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.NotifyEven;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.AppBasicActivity;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.logic.message.MsgLogic;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.MarkNotifyInfo;
import com.rd.buildeducationxzteacher.model.NotifyInfo;
import com.rd.buildeducationxzteacher.model.SendMailListInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.MailBoxAdapter;
import com.rd.buildeducationxzteacher.ui.message.activity.QuestionnaireActivity;
import com.rd.buildeducationxzteacher.util.MaterialDialogUtil;
import com.rd.buildeducationxzteacher.util.MethodUtil;
import com.rd.buildeducationxzteacher.util.MyUtil;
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

/**
 * 发件箱、收件箱
 */
public class MailBoxActivity extends AppBasicActivity implements OnItemClickListener, View.OnClickListener {

    /**
     * Current 1-based page. Load-more raises it before the request, and getMailData lowers it
     * again when that page's response fails the check, so the next load-more asks for the same
     * page.
     */
    private int pageNo = 1;
    private RecyclerView boxRV;
    private MailBoxAdapter boxAdapter;
    private HomeLogic homeLogic;
    private SmartRefreshLayout smartRefreshLayout;
    private MsgLogic msgLogic;
    private MPopView mPopView;
    /**
     * Items of every page loaded so far; cleared when page 1 arrives and handed to the adapter
     * when it is first created.
     */
    private List<NotifyInfo> boxList = new ArrayList<>();
    /**
     * Reused buffer for mark-read and delete requests; each time it is cleared, refilled by
     * getSelectNotify or by a single-row delete, then serialized with Gson.
     */
    private List<MarkNotifyInfo> markList = new ArrayList<>();
    private Gson gson = new Gson();
    private TextView textView;
    private View bgView;//背景
    private View emptyView;//暂无数据
    private RelativeLayout bottom;
    private TextView readNotifyTv;
    private TextView notifyDeleteTv;
    /**
     * Picks which list request initData sends and which response id getMailData accepts; the title
     * drop-down flips it.
     */
    private boolean boxType = false;//true 为收信箱 false 为发件箱

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mail_box_layout;
    }

    @Override
    public void initView() {
        setTitleBar(true, "", true);
        bottom = findViewById(R.id.bottom);
        // The "mType" extra defaults to false, so a launch without it opens the outbox.
        boxType = getIntent().getBooleanExtra("mType", false);
        setTitleView(boxType);
        // The down-arrow drawable marks the title as the tap target for the box-switch drop-down.
        titleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
        titleTxt.setCompoundDrawablePadding(MyUtil.dip2px(this, 5));
        titleTxt.setGravity(Gravity.CENTER_VERTICAL);
        rightBtn.setOnClickListener(this);
        rightEditBtn.setOnClickListener(this);
        titleTxt.setOnClickListener(this);
        bgView = findViewById(R.id.bg_alpha_view);
        // Dimmed overlay shown while the drop-down is open; the popup's dismiss listener hides it
        // again.
        bgView.setAlpha(0.3f);
        bgView.setVisibility(View.GONE);

        readNotifyTv = findViewById(R.id.read_notify_tv);
        notifyDeleteTv = findViewById(R.id.notify_delete_tv);
        readNotifyTv.setOnClickListener(this);
        notifyDeleteTv.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        boxRV = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view_ll);
        emptyView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        boxRV.setLayoutManager(manager);
        // Both logic objects receive this activity; the value registLogic returns is cast back to
        // the concrete type so the typed request methods can be called.
        homeLogic = (HomeLogic) registLogic(new HomeLogic(this, this));
        msgLogic = (MsgLogic) registLogic(new MsgLogic(this, this));
        // Needs smartRefreshLayout to be already looked up, since it attaches the listeners to it.
        initRefreshView();
    }

    /**
     * 设置titleBar
     */
    private void setTitleView(boolean boxType) {
        // Inbox shows the edit button and hides the write button; outbox does the reverse.
        if (boxType) {
            titleTxt.setText("收件箱");
            rightEditBtn.setText("编辑");
            rightBtn.setVisibility(View.GONE);
            rightEditBtn.setVisibility(View.VISIBLE);
        } else {
            titleTxt.setText("发件箱");
            rightEditBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.iv_write, 0);
        }
        // Switching box always leaves edit mode. The null checks matter because initView calls
        // this before any adapter exists.
        if (null != bottom)
            bottom.setVisibility(View.GONE);
        if (null != boxAdapter)
            boxAdapter.isEdit(false);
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
    }

    @Override
    protected void initData() {
        // The progress shown here is hidden in onDataEven when the first list response arrives.
        showProgress(getString(R.string.loading_text));
        onRefreshData();
    }

    /**
     * Page size is fixed at 10 and must match the check in getMailData. classId falls back to an
     * empty string when there is no current class and is only sent for the outbox; isHidden is
     * passed through as given.
     */
    public void initData(int pageNo, boolean isHidden) {
        String classId = "";
        ClassInfo classInfo = MyDroid.getsInstance().getCurrentClassInfo();
        if (null != classInfo) {
            classId = classInfo.getClassID();
        }

        if (boxType) {
            msgLogic.getNotifyList(String.valueOf(pageNo), String.valueOf(10), isHidden);
        } else {
            homeLogic.outboxNotifyList(classId, String.valueOf(pageNo), String.valueOf(10), isHidden);
        }
    }

    public void onRefreshData() {
        // Resetting to page 1 makes getMailData clear boxList before adding the response.
        pageNo = 1;
        initData(pageNo, true);
    }

    public void onLoadMoreData() {
        // The increment happens before the request; getMailData undoes it if the response fails.
        pageNo++;
        initData(pageNo, true);
    }

    private void showDialog() {
        // The popup is built once and reused. Its single row always names the other box, and its
        // text is reset on every showing.
        if (null == mPopView) {
            textView = new TextView(this);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(ContextCompat.getColor(this, R.color.main_black_color));
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APKUtil.dip2px(this, 48)));
            textView.setPadding(0, APKUtil.dip2px(this, 15), 0, APKUtil.dip2px(this, 15));
            textView.setGravity(Gravity.CENTER);
            mPopView = new MPopView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    bgView.setVisibility(View.GONE);
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: in the inbox (boxType true) the row reads 发件箱; a tap flips boxType
                    // to false, shows the outbox title bar, and requests page 1 with isHidden
                    // false. pageNo must be 1 before initData so the old box's items are cleared,
                    // and getMailData's id check drops any late response for the previous box.
                    mPopView.dismiss();
                    boxType = !boxType;
                    setTitleView(boxType);
                    pageNo = 1;
                    initData(pageNo, false);
                }
            });
        }

        textView.setText(boxType ? "发件箱" : "收件箱");
        mPopView.showAsDropDown(titleTxt);
    }

    /**
     * Edit mode is read from the button's label. If it equals edit_text, the label becomes
     * cancel_message, the adapter enters edit mode and the bottom bar appears; otherwise all three
     * are undone. Nothing changes until an adapter exists.
     */
    public void EditState() {
        if (null != boxAdapter) {
            if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.edit_text))) {
                rightEditBtn.setText(getResources().getString(R.string.cancel_message));
                boxAdapter.isEdit(true);
                bottom.setVisibility(View.VISIBLE);
            } else {
                rightEditBtn.setText(getResources().getString(R.string.edit_text));
                if (null != boxAdapter)
                    boxAdapter.isEdit(false);
                bottom.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(Message msg) {
        // Drops results that arrive while the activity is finishing, so no views are touched then.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case R.id.getNotifyList://获取收件箱通知
                hideProgress();
                // Both spinners are stopped because the response may answer either a refresh or a
                // load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMailData(msg);
                break;
            case R.id.outboxNotifyList://获取发件箱通知
                hideProgress();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                getMailData(msg);
                break;
            case R.id.notifyMarkReaded://标记为已读
            case R.id.notifyMarkReadedFromItem://未读状态下点击子类标记为已读
                hideProgress();
                // Only a bulk mark-read leaves edit mode; a read mark sent by tapping a row keeps
                // the current mode.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))) {
                    if (msg.what == R.id.notifyMarkReaded)
                        EditState();
                }
                // On success page 1 is reloaded, and only the bulk action shows the server's
                // message.
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    if (msg.what == R.id.notifyMarkReaded) {//点击标记为已读
                        showToast(infoResult.getDesc());
                    }
                    pageNo = 1;
                    initData(pageNo, true);
                }
                // These two calls run whether or not the response passed the check.
                MyDroid.getsInstance().setNotifyBadgeCount(-1);//更新消息中心未读消息缓存
                EventBus.getDefault().post(new NotifyEven(false));
                break;
            case R.id.deleteNofity://删除通知
                hideProgress();
                // Any delete response, success or failure, leaves edit mode when it is on.
                if (rightEditBtn.getText().toString().equals(getResources().getString(R.string.cancel_message))) {
                    EditState();
                }
                if (MethodUtil.getInstance(this).checkResponse(msg)) {
                    InfoResult infoResult = (InfoResult) msg.obj;
                    showToast(infoResult.getDesc());
                    // autoRefresh fires the refresh listener, which reloads page 1 through
                    // onRefreshData.
                    smartRefreshLayout.autoRefresh();//重新刷新一下数据
                } else {
                    showToast("删除失败");
                }
                break;
            default:
                break;
        }
    }

    public void getMailData(Message msg) {
        // Ignores a list response that belongs to the other box, such as one still in flight after
        // the user switched.
        if (msg.what != (boxType ? R.id.getNotifyList : R.id.outboxNotifyList))
            return;
        if (MethodUtil.getInstance(this).checkResponse(msg)) {
            if (pageNo == 1)
                boxList.clear();
            int oldSize = boxList.size();
            // The inbox payload is added as a raw collection; the outbox payload is a
            // SendMailListInfo whose outbox list is added.
            if (boxType) {
                InfoResult notifyInfoInfoResult = (InfoResult) msg.obj;
                boxList.addAll((Collection) notifyInfoInfoResult.getData());
            } else {
                InfoResult sendMailListInfoInfoResult = (InfoResult) msg.obj;
                boxList.addAll(((SendMailListInfo) sendMailListInfoInfoResult.getData()).getOutboxList());
            }
            setBoxAdapter();
            // The page size of 10 here must match the size sent in initData. The check uses the
            // items of this page only, so any page with fewer than 10 items turns load-more off.
            if (boxList.size() - oldSize < 10) {
                smartRefreshLayout.setNoMoreData(true);
            } else {
                smartRefreshLayout.setNoMoreData(false);
            }
            // The empty view depends on the total loaded, not on this page, so an empty later page
            // keeps earlier rows visible.
            emptyView.setVisibility(boxList.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (pageNo > 1) {
            pageNo--;
        }
    }

    private void setBoxAdapter() {
        // The first call creates the adapter over boxList; later calls only refresh it. The box
        // type is set every time because the drop-down can flip it between loads.
        if (null == boxAdapter) {
            boxAdapter = new MailBoxAdapter(this, boxList, R.layout.item_notify_layout);
            boxAdapter.setItemCliclkListener(this);
            boxAdapter.isBoxType(boxType);
            boxRV.setAdapter(boxAdapter);
        } else {
            boxAdapter.isBoxType(boxType);
            boxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows report clicks on their content area or on their right-side delete control.
        switch (view.getId()) {
            case R.id.content:
                NotifyInfo notifyInfo = boxAdapter.getItem(position);
                if (notifyInfo == null) {
                    return;
                }
                // In the outbox a tap always marks the notice read and opens it; a NotifyType of
                // "0" opens a notice, any other value a questionnaire.
                if (!boxType) {//发件箱详情
                    markHasRead(notifyInfo);//阅读后标记为已读
                    if ("0".equals(notifyInfo.getNotifyType())) {//NotifyType：0-通知，其他-调查问卷
                        ActivityHelper.startNoticeWebView(notifyInfo, "通知详情", "nobottom");
                    } else {
                        ActivityHelper.startNoticeWebView(notifyInfo, "调查问卷", "nobottom", true);
                    }
                } else {//收信箱详情
                    // In the inbox, outside edit mode a tap marks the notice read before opening
                    // it; that mark's response later reloads page 1.
                    if (rightEditBtn.getText().toString().equals(getString(R.string.edit_text))) {
                        if ("0".equals(notifyInfo.getNotifyType())) {
                            markHasRead(notifyInfo);//阅读后标记为已读
                            ActivityHelper.startWebView(notifyInfo.getNotifyDetailUrl(), "通知详情", "nobottom");
                        } else {//调查问卷
                            markHasRead(notifyInfo);//阅读后标记为已读
                            startQuestionActivity(notifyInfo);
                        }
                    } else {
                        //编辑状态
                        if (boxAdapter.getItem(position).isChecked()) {
                            boxAdapter.getItem(position).setChecked(false);
                        } else {
                            boxAdapter.getItem(position).setChecked(true);
                        }
                        boxAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.right:
                //删除
                markList.clear();
                MarkNotifyInfo deleteNotifyInfo = new MarkNotifyInfo();
                deleteNotifyInfo.setNotifyID(boxAdapter.getItem(position).getNotifyID());
                deleteNotifyInfo.setNotifyType(boxAdapter.getItem(position).getNotifyType());
                deleteNotifyInfo.setChildID("");
                markList.add(deleteNotifyInfo);
                showProgress(getString(R.string.delete_now));
                msgLogic.deleteNofity(gson.toJson(markList), boxType ? "0" : "1");
                break;
        }
    }

    /**
     * 开启问卷调查界面
     *
     * @param notifyInfo
     */
    private void startQuestionActivity(NotifyInfo notifyInfo) {
        // Passes the notice's id, detail url, write status and expiry to the questionnaire screen.
        Intent intent = new Intent(this, QuestionnaireActivity.class);
        intent.putExtra("mFromWhere", "NotifyAvtivity");
        intent.putExtra("mWriteStatus", notifyInfo.isNotifyWriteStatus());
        intent.putExtra("mExpire", notifyInfo.getExpire());
        intent.putExtra("aId", notifyInfo.getNotifyID());
        intent.putExtra("url", notifyInfo.getNotifyDetailUrl());
        startActivity(intent);
    }

    /**
     * 标记为已读
     */
    private void markHasRead(NotifyInfo notifyInfo) {
        // Builds a one-item JSON list. The child id is copied only when the notice has a child
        // with a non-empty id, otherwise it is an empty string. The response comes back as
        // notifyMarkReadedFromItem.
        List<MarkNotifyInfo> infoList = new ArrayList<>();
        MarkNotifyInfo itemInfo = new MarkNotifyInfo();
        itemInfo.setNotifyID(notifyInfo.getNotifyID());
        itemInfo.setNotifyType(notifyInfo.getNotifyType());
        if (null != notifyInfo.getChild() && !TextUtils.isEmpty(notifyInfo.getChild().getChildID())) {
            itemInfo.setChildID(notifyInfo.getChild().getChildID());
        } else {
            itemInfo.setChildID("");
        }
        infoList.add(itemInfo);
        msgLogic.notifyMarkReaded(gson.toJson(infoList), R.id.notifyMarkReadedFromItem);
    }

    /**
     * 获取被选中的通知
     */
    public void getSelectNotify() {
        // Leaves markList untouched when no adapter exists; otherwise markList ends up holding
        // only the rows checked right now, possibly none.
        if (null == boxAdapter)
            return;
        markList.clear();
        for (int x = 0; x < boxAdapter.getDataSource().size(); x++) {
            if (boxAdapter.getItem(x).isChecked()) {
                MarkNotifyInfo itemInfo = new MarkNotifyInfo();
                itemInfo.setNotifyID(boxAdapter.getItem(x).getNotifyID());
                itemInfo.setNotifyType(boxAdapter.getItem(x).getNotifyType());
                itemInfo.setChildID("");
                markList.add(itemInfo);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_txt:
                // The popup is shown first, then the overlay is toggled; the popup's dismiss
                // listener hides the overlay on close.
                showDialog();
                if (bgView.getVisibility() == View.VISIBLE)
                    bgView.setVisibility(View.GONE);
                else
                    bgView.setVisibility(View.VISIBLE);
                break;
            case R.id.read_notify_tv://修改为已读
                getSelectNotify();
                // Callers check for an empty selection themselves, because getSelectNotify does
                // not report it.
                if (markList.size() == 0) {
                    showToast("请选择要标为已读的通知");
                    return;
                }
                showProgress(getString(R.string.loading_text));
                msgLogic.notifyMarkReaded(gson.toJson(markList), R.id.notifyMarkReaded);
                break;
            case R.id.notify_delete_tv://删除
                getSelectNotify();
                if (markList.size() == 0) {
                    showToast("请选择要删除的通知");
                    return;
                }
                // The delete request is built only when the user confirms, using markList as it is
                // at that moment.
                MaterialDialogUtil.getConfirmDialog(mActivity, getResources().getString(R.string.confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress(getString(R.string.delete_now));
                        msgLogic.deleteNofity(gson.toJson(markList), boxType ? "0" : "1");
                    }
                });
                break;
            case R.id.title_right_edit_btn:
                EditState();
                break;
            case R.id.title_right_btn://写通知
                // The write button is only visible in the outbox.
                startActivity(new Intent(this, WriteNoticeActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven palmOfficeEven) {
        // A PalmOfficeEven with msgWhat 999 reloads page 1 of the current box; other values are
        // ignored.
        if (null == palmOfficeEven)
            return;
        switch (palmOfficeEven.getMsgWhat()) {
            case 999://刷新数据
                pageNo = 1;
                initData(pageNo, true);
                break;
        }
    }
}
