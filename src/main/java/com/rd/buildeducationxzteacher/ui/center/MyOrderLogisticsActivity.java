/*
 * Shows delivery tracking for an order: the delivery status, courier company and tracking number
 * sit above a pull-to-refresh list of tracking steps. orderId, goodsImg and goodsCount come from
 * intent extras; Glide loads the image and the count is shown as a label before
 * CenterLogic.expressInfor is requested. onResponse stops the progress and refresh indicators.
 * When checkResponse passes, it fills the header and gives the adapter the ExpressProcessInfo
 * list. A pull-down calls onRefresh, which repeats the request with isRefresh true.
 */
package com.rd.buildeducationxzteacher.ui.center;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.framework.ui.activity.BasicActivity;
import com.android.baseline.framework.ui.activity.annotations.ViewInject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.center.CenterLogic;
import com.rd.buildeducationxzteacher.model.ExpressInfo;
import com.rd.buildeducationxzteacher.model.ExpressProcessInfo;
import com.rd.buildeducationxzteacher.ui.center.adapter.MyOrderLogisticsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单    物流       详情
 */
public class MyOrderLogisticsActivity extends BasicActivity implements OnItemClickListener,
        XRecyclerView.LoadingListener {

    @ViewInject(R.id.delivery_status_tv)
    private TextView deliveryStatusTv;                      //配送 状态     文本
    @ViewInject(R.id.courier_company_tv)
    private TextView courierompanyTv;                      //快递 公司       文本
    @ViewInject(R.id.courier_number_tv)
    private TextView courierNumberTv;                       //快递 单号       文本
    @ViewInject(R.id.item_center_my_order_list_iv)
    private ImageView goodsIv;                              //商品 图片       ImageView
    @ViewInject(R.id.goods_count_tv)
    private TextView goodsCountTv;                          //商品 件数       文本

    /**
     * Unlike the annotated views, this one is looked up by hand in initView.
     */
    private XRecyclerView logisticsRecyclerView;                   //物流 详情列表        RecyclerView
    private MyOrderLogisticsAdapter myLosisticsAdapter;                    //物流 详情列表        列表适配器
    /**
     * Starts empty when the adapter is built; refreshData later points this field at the server's
     * list and passes that list to the adapter.
     */
    private List<ExpressProcessInfo> dossierInfos = new ArrayList<>();                      //物流 详情列表        集合

    private CenterLogic centerLogic;                        //获取 物流 详情 数据
    private String orderId;                                 // 订单ID
    private String goodsImg;                                //商品 图片
    /**
     * Kept as a String and joined straight into the count label.
     */
    private String goodsCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_order_logistics );
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        EventBus.getDefault().register( this );//注册消息分发
        centerLogic = (CenterLogic) registLogic( new CenterLogic(this,this) );
        orderId     = getIntent().getStringExtra( "orderId" );
        goodsImg    = getIntent().getStringExtra( "goodsImg" );
        goodsCount  = getIntent().getStringExtra( "goodsCount" );
        // initView runs before initData, so the adapter and views exist before any reply can reach
        // refreshData.
        initView();
        initData( false );
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setTitleBar( true, R.string.activity_my_order_logistics_title,false);
        logisticsRecyclerView = (XRecyclerView) findViewById( R.id.activity_my_order_logistics_rv );

        initRecyclerView();                             //初始化 RecyclerView

        // A missing or empty URL leaves goodsIv untouched. Otherwise default_pic shows while
        // loading and on error, and the image is center-cropped with SOURCE disk caching.
        if (!TextUtils.isEmpty( goodsImg )) {           //商品 图片
            Glide.with( this ).load( goodsImg ).placeholder( R.mipmap.default_pic ).error( R.mipmap.default_pic ).centerCrop()
                    .diskCacheStrategy( DiskCacheStrategy.SOURCE ).into( goodsIv );
        }
        // For example, a goodsCount of "3" displays as "3件商品".
        goodsCountTv.setText( goodsCount + "件" + "商品" );

    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否为刷新操作
     */
    private void initData(boolean isRefresh) {
        // Without a logged-in user, nothing is requested and neither the progress dialog nor the
        // list changes.
        if (MyDroid.getsInstance().getUserInfo() == null){
            return ;
        }
        showProgress( getString( R.string.loading_text ) );
        // isRefresh is false on the first load and true from onRefresh; both replies take the same
        // R.id.expressInfor path.
        centerLogic
                .expressInfor(MyDroid.getsInstance().getUserInfo().getUserID(),
                        MyDroid.getsInstance().getUserInfo().getuRole(),
                        orderId,isRefresh);

    }
    /**
     * 初始化 物流       详情 列表
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        layoutManager.setOrientation( androidx.recyclerview.widget.RecyclerView.VERTICAL );
        logisticsRecyclerView.setLayoutManager( layoutManager );

        //设置刷新样式
        logisticsRecyclerView.setRefreshProgressStyle( 22 );
        //设置加载更多样式
        logisticsRecyclerView.setLoadingMoreProgressStyle( 7 );
        //设置下拉刷新箭头
        logisticsRecyclerView.setArrowImageView( R.mipmap.ic_arrow );
        //不显示加载更多
        logisticsRecyclerView.setLoadingMoreEnabled( false );

        // Pull-down gestures reach onRefresh here; load-more is switched off above.
        logisticsRecyclerView.setLoadingListener( this );

        // The adapter is built with the initial empty list; refreshData swaps in a new one through
        // setDataSource.
        myLosisticsAdapter = new MyOrderLogisticsAdapter(
                this,
                dossierInfos,
                R.layout.item_my_order_list_logistics_layout );
        myLosisticsAdapter.setItemCliclkListener( this );

        logisticsRecyclerView.setAdapter( myLosisticsAdapter );

    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse( msg );
        if (msg.what == R.id.expressInfor){     //我的订单   物流   详情
            hideProgress();
            // Both stop calls run whatever started the request, so the pull-down spinner ends
            // after a refresh and is harmless after the first load.
            logisticsRecyclerView.loadMoreComplete();
            logisticsRecyclerView.refreshComplete();
            refreshData(msg);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (view == null){
            return;
        }
    }

    /**
     * 显示数据
     * @param message
     */
    private void refreshData(Message message) {
        if (checkResponse( message )){
            InfoResult<ExpressInfo> result = (InfoResult<ExpressInfo>) message.obj;
            // A null result returns early and leaves the header and list as they were.
            if (result == null){
                return;
            }
            // Null data leaves the previous header values in place.
            if (result.getData() != null){
                deliveryStatusTv.setText( result.getData().getExpressStatus() );
                courierompanyTv.setText( result.getData().getExpressCompany() );
                courierNumberTv.setText( result.getData().getExpressNO() );
            }
            if (result.getData() != null){
                // The field is reassigned rather than filled in place, so setDataSource must hand
                // the new list to the adapter before it is notified.
                dossierInfos = result.getData().getExpressProcessList();
                myLosisticsAdapter.setDataSource( dossierInfos );
                myLosisticsAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in afterSetContentView.
        EventBus.getDefault().unregister( this );
    }

    @Override
    public void onRefresh() {
        initData( true );

    }

    @Override
    public void onLoadMore() {

    }
}
