/*
 * Shows the after-sales reasons as a list and returns the tapped one to the caller. After the
 * content view is set, it registers on EventBus and creates CommunalLogic. It then builds the
 * RecyclerView around relationInfoList and requests the reason data via getDataType. The reply in
 * onResponse refills that list and notifies the adapter. Tapping a row's text puts that
 * DataDictInfo in the result intent under "info", sets RESULT_OK and finishes;
 * MyOrderAfterSalesActivity reads it in onActivityResult.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.CommunalLogic;
import com.rd.buildeducationxzteacher.model.DataDictInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.SelectOrderAfterReasonAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请售后    选择原因
 */
public class MyOrderAfterSalesReasonActivity extends BasicActivity implements OnItemClickListener {

    private RecyclerView refundRecyclerView;     //退款原因       列表
    private SelectOrderAfterReasonAdapter reasonAdapter;    //退款原因        列表适配器
    /**
     * The adapter is built with this same instance, and refreshData updates it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<DataDictInfo> relationInfoList = new ArrayList<>();                            //退款原因        列表Bean
    private CommunalLogic communalLogic;                    //公共处理

    private int pageNo = 1;                                 //第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_order_after_sales_reason );
    }


    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register( this );//注册消息分发
        communalLogic = (CommunalLogic) registLogic( new CommunalLogic(this,this) );
        initView();
        // The first load passes false for isRefresh.
        initData( false );
    }

    /**
     *
     * 初始化布局
     */
    private void initView() {
        setTitleBar( true, R.string.fragment_order_list_btn_after_sales, false );
        refundRecyclerView = (RecyclerView) findViewById( R.id.activity_select_reason_rv );

        initRecyclerView();                                         //初始化 RecyclerView
    }

    /**
     * 原因列表  查询
     * @param isRefresh 是否为刷新操作
     */
    private void initData(boolean isRefresh) {
        // Without a logged-in user, no request is sent and no progress dialog appears, so the list
        // stays empty.
        if (MyDroid.getsInstance().getUserInfo() == null){
            return ;
        }
        showProgress( getString( R.string.loading_text ));
        // Sends the user ID and role, the fixed type argument "2" and the refresh flag; the reply
        // comes back as R.id.getDataType.
        communalLogic
                .getDataType(MyDroid.getsInstance().getUserInfo().getUserID(),MyDroid.getsInstance().getUserInfo().getuRole(),
                        "2", isRefresh);
    }

    /**
     * 初始化 RecyclerView 列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        refundRecyclerView.setLayoutManager( layoutManager );
        refundRecyclerView.addItemDecoration( new DividerItemDecoration( this,
                1,
                getResources().getDrawable( R.drawable.divider_5_dp ) ) );//设置分割线

        reasonAdapter = new SelectOrderAfterReasonAdapter(
                this,
                relationInfoList,
                R.layout.item_select_reason_layout );
        // Row clicks are delivered to this activity's onItemClick.
        reasonAdapter.setItemCliclkListener( this );
        refundRecyclerView.setAdapter( reasonAdapter );
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse( msg );
        if (msg.what == R.id.getDataType){      //退换货原因列表
            // Hidden before refreshData, so the dialog closes even when checkResponse rejects the
            // reply.
            hideProgress();
            refreshData(msg);

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null) {
            return;
        }
        // Only clicks from the reason text view select a reason; other view IDs fall through to
        // default and are ignored.
        switch (view.getId()) {
            case R.id.select_order_after_reason_item_tv:        //选择退换货原因
                try {
                    Intent intent = new Intent();
                    // The caller reads this with getSerializableExtra. An out-of-range position
                    // throws; the exception is caught, and the activity stays open without a
                    // result.
                    intent.putExtra( "info",relationInfoList.get( position) );
                    setResult( RESULT_OK,intent );
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


    /**
     * 显示数据
     * @param message
     */
    private void refreshData(Message message) {
        if (checkResponse( message )) {
            InfoResult<List<DataDictInfo>> result = (InfoResult<List<DataDictInfo>>) message.obj;

            if (result.getData() != null) {
                // Clears only when the reply is non-empty. If three rows are shown and the reply
                // has zero items, the three remain; a reply of four items leaves exactly four.
                if (result.getData().size() > 0){
                    relationInfoList.clear();
                }

                relationInfoList.addAll( result.getData() );

                // The adapter holds the same list, so this one call redraws all rows with the new
                // contents.
                reasonAdapter.notifyDataSetChanged();
            }
        }
    }



    private void refreshData() {
		
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister( this );
    }
}
