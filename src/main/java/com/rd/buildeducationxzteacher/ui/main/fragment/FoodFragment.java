/*
 * Shows one tab of a food schedule: a vertical list of meals and a horizontal strip of recipe
 * pictures, both filled from a FoodBookListInfo that arrives as an EventBus Message on the main
 * thread. newInstance packs the tab descriptor into the arguments, and initView reads it back
 * after the layout is inflated. The two RecyclerViews get layout managers up front, but adapters
 * only when the first successful response arrives. Later responses reuse those adapters and just
 * swap their data.
 */
package com.rd.buildeducationxzteacher.ui.main.fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.home.HomeLogic;
import com.rd.buildeducationxzteacher.model.FoodBookListInfo;
import com.rd.buildeducationxzteacher.model.FoodTabLayoutInfo;
import com.rd.buildeducationxzteacher.ui.main.adapter.FoodContentAdapter;
import com.rd.buildeducationxzteacher.ui.main.adapter.FoodImgAdapter;
import com.rd.buildeducationxzteacher.util.MethodUtil;

public class FoodFragment extends MyBaseFragment implements OnItemClickListener {

    /**
     * Tab descriptor stored under the "week" argument key by newInstance and read back in
     * initView.
     */
    private FoodTabLayoutInfo info;
    private RecyclerView foodRecycler,foodImgrecycler;
    private HomeLogic homeLogic;
    private FoodContentAdapter mContentAdapterfo;
    private FoodImgAdapter mImgAdapter;
    /**
     * Starts as an empty instance so the field is not null before the first response replaces it.
     */
    private FoodBookListInfo mealInfo = new FoodBookListInfo();
    private String currentDate;

    public static FoodFragment newInstance(FoodTabLayoutInfo info) {
        FoodFragment tabFragment = new FoodFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in initView; putSerializable requires FoodTabLayoutInfo
        // to be Serializable.
        bundle.putSerializable("week", info);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_food_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view){
        homeLogic=(HomeLogic) registLogic(new HomeLogic(this,getActivity()));
         // Assumes the fragment was built through newInstance; without arguments getArguments()
         // returns null and this line throws.
         info = (FoodTabLayoutInfo) getArguments().get("week");
        foodRecycler = (RecyclerView) view.findViewById(R.id.food_recycler);
        foodImgrecycler = (RecyclerView) view.findViewById(R.id.food_img_recycler);
        // Must run after both RecyclerViews have been looked up, since it sets their layout
        // managers.
        initRecycler();
    }

    public void initRecycler(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        foodRecycler.setLayoutManager(mLinearLayoutManager);

        LinearLayoutManager mImgManager = new LinearLayoutManager(getActivity());
        mImgManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // No adapter is set here; getFoodist attaches adapters once data exists.
        foodImgrecycler.setLayoutManager(mImgManager);
    }

    /**
     * Each response passing checkResponse is cast to FoodBookListInfo. The first such response
     * creates both adapters and attaches them, with this fragment as their click listener. Each
     * later one calls setDataSource and notifyDataSetChanged on the existing adapters, so scroll
     * state and listeners are kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFoodist(Message msg){
        if (MethodUtil.getInstance(getActivity()).checkResponse(msg)){
            mealInfo = (FoodBookListInfo) ((InfoResult)msg.obj).getData();
            if (mContentAdapterfo==null){
                 mContentAdapterfo = new FoodContentAdapter(getActivity(),
                         mealInfo.getMealList(),R.layout.item_food_content_layout);
                mContentAdapterfo.setItemCliclkListener(this);
                foodRecycler.setAdapter(mContentAdapterfo);
            }else {
                mContentAdapterfo.setDataSource(mealInfo.getMealList());
                mContentAdapterfo.notifyDataSetChanged();
            }

            if (mImgAdapter==null){
                mImgAdapter = new FoodImgAdapter(getActivity(),
                        mealInfo.getRecipesPicList(),R.layout.item_food_img_layout);
                mImgAdapter.setItemCliclkListener(this);
                foodImgrecycler.setAdapter(mImgAdapter);
            }else {
                mImgAdapter.setDataSource(mealInfo.getRecipesPicList());
                mImgAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before onCreateView and after the view is destroyed, so visibility is
        // only toggled while a view exists.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
            // The item view id tells which adapter the click came from; other ids are ignored.
            switch (itemView.getId()){
                case R.id.item_food_content_view:
                    showToast("内容");
                    break;
                case R.id.item_food_img_view:
                    showToast("图片");
                    break;
            }
    }
}
