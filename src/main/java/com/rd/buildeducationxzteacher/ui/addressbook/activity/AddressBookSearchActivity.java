/*
 * Loads the full contact list once, then filters it on the device each time the search text
 * changes, showing matching parents, colleagues and, in some cases, chat groups. initData shows
 * progress and calls requestData, which asks AddressBookLogic for all contacts. onResponse sends
 * the getAllLinkPeople reply to responseData, which expands it into mDatas and gives that same
 * list to the section-title decoration. Each text change runs searchData, which filters a copy of
 * mDatas in the background through RxUtils, then swaps the decoration's data and refreshes the
 * list. The three compare helpers read the search box when they run, so the keyword is taken at
 * filter time.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.activity;

import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.baseline.framework.logic.InfoResult;
import com.android.baseline.util.RxUtils;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerActivity;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.AddressBookSearchInfo;
import com.rd.buildeducationxzteacher.model.ChatGroupInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.model.UserInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.AddressBookSearchAdapter;
import com.rd.buildeducationxzteacher.util.ClearEditText;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.rd.buildeducationxzteacher.widget.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:查询联系人页面
 */
@Route(path = "/ui/addressbook/search")//ARouter注解
public class AddressBookSearchActivity extends BaseRecyclerActivity {
    /**
     * Unfiltered contact list, filled only by responseData; searchData always filters a copy of
     * it, so searches never shrink it.
     */
    private List<AddressBookSearchInfo> mDatas = new ArrayList<>();
    private SuspensionDecoration mDecoration;
    private ClearEditText editText;
    private AddressBookLogic addressBookLogic;
    /**
     * Read from the "chatType" extra with a default of -5; only that value lets chat groups into
     * the results.
     */
    private int chatType;

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        return new AddressBookSearchAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
        chatType = getIntent().getIntExtra("chatType",-5);
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, this));
        // The standard toolbar content is removed so that layout_search_title can be inflated into
        // the empty toolbar below.
        toolbar.removeAllViews();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The decoration is built on mDatas and told there is one header view, so it can account
        // for that header when it places section titles over the data rows.
        recyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas).setHeaderViewCount(1));
        mDecoration.setDrawLine(true);
        mDecoration.setColorTitleBg(Color.WHITE);
        View view = getLayoutInflater().inflate(R.layout.layout_search_title, toolbar);
        view.findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (ClearEditText) view.findViewById(R.id.et_search);
        // Every edit, including clearing the box, starts a new search; an empty keyword matches
        // every item, because contains("") is true, so clearing the box brings back the whole
        // list.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button button = view.findViewById(R.id.title_right_btn);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Progress is shown for each search and hidden in onCompleted; the copy gives the background
     * filter a fixed list even if responseData replaces mDatas while the filter runs.
     */
    private void searchData() {
        showProgress(getResources().getString(R.string.loading_text));
        final List<AddressBookSearchInfo> snapshot = new ArrayList<>(mDatas);
        RxUtils.createObserable(this, new RxUtils.OnRequestListener() {
            @Override
            public Object doInBackground() {
                List<AddressBookSearchInfo> newList = new ArrayList<>();
                if (snapshot.size() > 0) {
                    for (AddressBookSearchInfo info : snapshot) {
                        // Each item is sent to the compare helper for its type, and an item is
                        // kept when the helper returns it instead of null; items of any other type
                        // are dropped.
                        if(info.getType() == AddressBookSearchInfo.TYPE_PARENTS){
                            AddressBookSearchInfo newinfo = getParentCompaire(info);
                            if(newinfo != null){
                                newList.add(newinfo);
                            }
                        }else if(info.getType() == AddressBookSearchInfo.TYPE_COLLEAGUE){
                            AddressBookSearchInfo newinfo = getColleagueCompaire(info);
                            if(newinfo != null){
                                newList.add(newinfo);
                            }
                        }else if(info.getType() == AddressBookSearchInfo.TYPE_GROUP){
                            // Groups are searched only when chatType is still -5; with any other
                            // chatType, results hold only parents and colleagues.
                            if(chatType == -5){
                                AddressBookSearchInfo newinfo = getGroupCompaire(info);
                                if(newinfo != null){
                                    newList.add(newinfo);
                                }
                            }
                        }
                    }
                }
                return newList ;
            }

            @Override
            public void onResultBack(Object result) {
                if (result != null) {
                    List<AddressBookSearchInfo> newList = (List<AddressBookSearchInfo>) result ;
                    // The decoration is given the filtered list before the rows are refreshed, so
                    // its section titles match the rows that are shown.
                    mDecoration.setmDatas(newList);
                    refreshView(newList);
                }
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }
        });
    }



    /**
     * 获取要比较的数据
     * @param info
     */
    private AddressBookSearchInfo getParentCompaire(AddressBookSearchInfo info){
        // The keyword is trimmed and both sides are lowercased, so this is a case-insensitive
        // substring match; for example " ZS " becomes "zs" and matches a simple spelling "zs" or
        // "ZSan".
        String keyWord = editText.getText().toString().trim() ;
        ParentInfo data = info.getParentInfos();
        // A parent matches on its own user name, its child's name, or the simple or complete
        // spelling.
        if(StringUtils.toString(data.getUserName()).toLowerCase().contains(keyWord.toLowerCase())
                ||StringUtils.toString(data.getChildName()).toLowerCase().contains(keyWord.toLowerCase())
                ||StringUtils.toString(data.getSimpleSpellingName()).toLowerCase().contains(keyWord.toLowerCase())
                ||StringUtils.toString(data.getCompleteSpellingName()).toLowerCase().contains(keyWord.toLowerCase())){
            return info;
        }
        return null ;
    }
    /**
     * 获取要比较的数据
     * @param info
     */
    private AddressBookSearchInfo getColleagueCompaire(AddressBookSearchInfo info){
        String keyWord = editText.getText().toString().trim() ;
        ColleagueItemInfo data = info.getColleagueInfos();
        // A colleague matches on the same fields as a parent, minus the child's name.
        if(StringUtils.toString(data.getUserName()).toLowerCase().contains(keyWord.toLowerCase())
                ||StringUtils.toString(data.getSimpleSpellingName()).toLowerCase().contains(keyWord.toLowerCase())
                ||StringUtils.toString(data.getCompleteSpellingName()).toLowerCase().contains(keyWord.toLowerCase())){
            return info;
        }
        return null ;
    }

    /**
     * 获取要比较的数据
     * @param info
     */
    private AddressBookSearchInfo getGroupCompaire(AddressBookSearchInfo info){
        String keyWord = editText.getText().toString().trim() ;
            ChatGroupInfo data = info.getChatGroupInfo();
        // The group name is checked first; if it does not match, the group is still kept when the
        // user name of any member contains the keyword.
        if(StringUtils.toString(data.getChatGroupName()).toLowerCase().contains(keyWord.toLowerCase())){
            return info;
        }
        for (UserInfo userInfo : data.getChatGroupMemberList()){
            if(StringUtils.toString(userInfo.getUserName()).toLowerCase().contains(keyWord.toLowerCase())
                    || StringUtils.toString(data.getChatGroupName()).toLowerCase().contains(keyWord.toLowerCase())){
               return info;
            }
        }

        return null ;
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        // Requests the first page without load-more; the data is loaded once per screen.
        requestData(1 , false);
    }

    @Override
    protected void requestData(int pageIndex, boolean isLoadMore) {
        super.requestData(pageIndex, isLoadMore);
             // The page arguments are not passed on; the logic fetches the whole contact list in
             // one call.
             addressBookLogic.searchAllLinkPeople(isLoadMore);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        if (msg.what == R.id.getAllLinkPeople) {
                responseData(msg);
        }
    }

    private void responseData(Message msg) {
        InfoResult result = (InfoResult) msg.obj;
        if (result.getData() != null) {
            // generatedDatas turns the single response object into a flat list of search entries,
            // and this list replaces mDatas.
            List<AddressBookSearchInfo> parentInfoList = AddressBookSearchInfo.generatedDatas((AddressBookSearchInfo) result.getData());
            mDatas.clear();
            mDatas.addAll(parentInfoList);
            // No rows are shown at this point; the list becomes visible only when searchData runs
            // after the first text change.
            mDecoration.setmDatas(mDatas);
        }
    }
}
