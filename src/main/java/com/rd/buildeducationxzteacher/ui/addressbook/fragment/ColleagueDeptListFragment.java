/*
 * Shows the colleague address book as a list of sections loaded through AddressBookLogic; tapping
 * a section puts a ColleagueListFragment with that section's members into the content frame and
 * shows a clickable breadcrumb in tv_target. After each load, ticks saved in
 * AddressBookActivity.selectedColleagues are copied onto the fresh sections. The shared list is
 * then replaced with those sections, and each section's tick is recomputed from its members.
 * Search filters the sections already held by the adapter in memory and shows matches in a
 * separate panel. currentTypeStep and typeTarget together hold the breadcrumb depth and labels,
 * and resetTarget returns both to the root.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.AddressBookData;
import com.rd.buildeducationxzteacher.model.ColleagueInfo;
import com.rd.buildeducationxzteacher.model.ColleagueItemInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ColleagueDeptAdapter;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ColleagueSearchAdapter;
import com.rd.buildeducationxzteacher.ui.view.CustomClickableSpan;
import com.rd.buildeducationxzteacher.util.AddressBookCacheUtil;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 描述：同事
 */
public class ColleagueDeptListFragment extends BaseRecyclerFragment<ColleagueInfo> {

    /**
     * Read from the arguments with a default of 1 and handed to both adapters and the child
     * fragment; the value 4 also lets search match section names at the root.
     */
    private int chatType;

    private FrameLayout frameLayout;
    /**
     * Section list area; hidden while the search panel is shown and shown again when search ends
     * or a result is tapped.
     */
    private View rl_content;
    private AddressBookLogic addressBookLogic;

    private TextView tv_target;
    private String colleagueStr;
    /**
     * Breadcrumb labels in display order; every reset path puts colleagueStr back as the first
     * entry.
     */
    private List<String> typeTarget = new ArrayList<>();

    /**
     * Child fragment for the open section; set when a section is tapped and cleared when going
     * back to the root or on a class-info change.
     */
    private ColleagueListFragment colleagueListFragment;

    private View searchView;
    private RecyclerView searchRecycler;
    private View emptyView;
    private ColleagueSearchAdapter colleagueSearchAdapter;

    /**
     * Read from "form_transpond" and passed unchanged to both adapters and the child fragment.
     */
    private boolean isTranspond;

    private ColleagueDeptAdapter colleagueDeptAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parents_class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys give chatType 1 and isTranspond false.
            chatType = getArguments().getInt("chatType", 1);
            isTranspond = getArguments().getBoolean("form_transpond");
        }
    }

    @Override
    protected void initView() {
        // The colleague list response comes back through onResponse with what equal to
        // R.id.getColleagueList.
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));

        rl_content = getView().findViewById(R.id.rl_content);
        frameLayout = getView().findViewById(R.id.contentView);

        // The whole list arrives in one response, so paging is off; requestData does not use
        // pageIndex.
        recyclerView.setLoadingMoreEnabled(false);

        tv_target = getView().findViewById(R.id.tv_target);
        colleagueStr = getResources().getString(R.string.address_colleague);
        tv_target.setText(colleagueStr);
        // The breadcrumb stays hidden at the root; setTargetStr shows it once a section is opened.
        tv_target.setVisibility(View.GONE);

        typeTarget.clear();
        typeTarget.add(colleagueStr);

        searchView = getView().findViewById(R.id.searchView);
        searchRecycler = getView().findViewById(R.id.searchRecycler);
        emptyView = getView().findViewById(R.id.empty_view_rl);

        searchRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        colleagueSearchAdapter = new ColleagueSearchAdapter(getActivity(), chatType, isTranspond);
        searchRecycler.setAdapter(colleagueSearchAdapter);
        searchRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_default)));

        // Tapping a result closes the search panel and passes the same position on to this
        // fragment's own onItemClick.
        colleagueSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideSoftKeyBoard();
                rl_content.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                ColleagueDeptListFragment.this.onItemClick(view, position);
            }
        });

        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    @Override
    protected void initData() {
        showProgress(getString(R.string.loading_text));
        requestData(1, false);
    }

    @Override
    protected void requestData(int pageIndex, boolean isRefresh) {
        super.requestData(pageIndex, isRefresh);
        // Fetches the full colleague list; only isRefresh is forwarded.
        addressBookLogic.getColleagueList(isRefresh);
    }

    /**
     * 取消搜索按钮
     */
    public void cancelSearch() {
        hideSoftKeyBoard();
        searchView.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新搜索结果数据
     */
    public void refreshSearch(final String searchStr) {
        // getData runs synchronously before subscribe, and no scheduler is set, so onNext also
        // runs on the calling thread.
        Observable.just(getData(currentTypeStep, searchStr)).subscribe(new Subscriber<List<AddressBookData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error the search panel is shown but its rows are left as they were.
                rl_content.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(List<AddressBookData> list) {
                // Both branches show the search panel. An empty result clears the search adapter's
                // rows; a non-empty one replaces them.
                if (list == null || list.size() == 0) {
                    rl_content.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    colleagueSearchAdapter.setData(new ArrayList<AddressBookData>());
                } else {
                    rl_content.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    colleagueSearchAdapter.setData(list);
                }
            }
        });

    }

    /**
     * Matches compare lowercased fields with searchStr as given, so searchStr must already be
     * lowercase to match upper-case letters; for example "zh" matches the user name "Zhang"
     * because it becomes "zhang". An empty searchStr matches every member, because contains("") is
     * true. A member matching several fields is added once, while a section whose name matches is
     * added as its own entry besides its matching members. Section entries are added only at the
     * root with chatType 4.
     */
    private List<AddressBookData> getData(int type, String searchStr) {
        List<AddressBookData> list = new ArrayList<AddressBookData>();
        if (colleagueDeptAdapter.getDataSource() != null && colleagueDeptAdapter.getDataSource().size() > 0) {
            for (ColleagueInfo colleagueInfo : colleagueDeptAdapter.getDataSource()) {
                //年级部门搜索
                if (type == 0 && chatType == 4) {
                    if (StringUtils.toString(colleagueInfo.getSectionName()).toLowerCase().contains(searchStr)) {
                        list.add(new AddressBookData(colleagueInfo));
                    }
                }
                if (colleagueInfo.getColleagueList() != null && colleagueInfo.getColleagueList().size() > 0) {
                    for (ColleagueItemInfo colleagueItemInfo : colleagueInfo.getColleagueList()) {
                        // Each member is stamped with its section's name and ID before matching;
                        // this makes the section-name test below work and lets a result carry its
                        // section.
                        colleagueItemInfo.setClassOrSectionName(colleagueInfo.getSectionName());
                        colleagueItemInfo.setClassOrSectionID(colleagueInfo.getSectionID());
                        //用户名搜索
                        if (StringUtils.toString(colleagueItemInfo.getUserName()).toLowerCase().contains(searchStr)
                                //名称简拼搜索
                                || StringUtils.toString(colleagueItemInfo.getSimpleSpellingName()).toLowerCase().contains(searchStr)
                                //名称全拼搜索
                                || StringUtils.toString(colleagueItemInfo.getCompleteSpellingName()).toLowerCase().contains(searchStr)
                                //备注搜索
                                || StringUtils.toString(colleagueItemInfo.getRemarkName()).toLowerCase().contains(searchStr)
                                //年级部门搜索
                                || StringUtils.toString(colleagueItemInfo.getClassOrSectionName()).toLowerCase().contains(searchStr)) {
                            list.add(new AddressBookData(colleagueItemInfo));
                        }
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onResponse(Message message) {
        super.onResponse(message);
        // Other responses are left to the base class.
        if (message.what == R.id.getColleagueList) {
            responseData(message);
        }
    }

    /**
     * 请求数据成功显示
     */
    private void responseData(Message message) {
        // Copies saved ticks onto the new data, then makes the new data the saved selection.
        // Sections pair up by sectionID and members by userID; only paired items take the saved
        // tick.
        InfoResult info = (InfoResult) message.obj;
        if (info.getData() != null) {
            List<ColleagueInfo> datas = (List<ColleagueInfo>) info.getData();
            refreshView(datas);
            if (datas != null && datas.size() > 0 && AddressBookActivity.selectedColleagues != null && AddressBookActivity.selectedColleagues.size() > 0) {
                for (ColleagueInfo sectionInfo : datas) {
                    for (ColleagueInfo cacheSectionInfo : AddressBookActivity.selectedColleagues) {
                        if (sectionInfo.getSectionID().equals(cacheSectionInfo.getSectionID())) {
                            // This section tick is overridden when validateColleaguesIsAllSelected
                            // recomputes it from the members.
                            sectionInfo.setChecked(cacheSectionInfo.isChecked());
                            if (sectionInfo.getColleagueList() != null && sectionInfo.getColleagueList().size() > 0 &&
                                    cacheSectionInfo.getColleagueList() != null && cacheSectionInfo.getColleagueList().size() > 0) {
                                for (ColleagueItemInfo colleagueItemInfo : sectionInfo.getColleagueList()) {
                                    for (ColleagueItemInfo colleagueCacheInfo : cacheSectionInfo.getColleagueList()) {
                                        if (colleagueItemInfo.getUserID().equals(colleagueCacheInfo.getUserID())) {
                                            colleagueItemInfo.setChecked(colleagueCacheInfo.isChecked());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The shared list is replaced with the fresh sections, so the next load merges against
            // them.
            AddressBookActivity.selectedColleagues.clear();
            AddressBookActivity.selectedColleagues.addAll(datas);
            validateColleaguesIsAllSelected();
            // The raw response data is handed to the address-book cache.
            AddressBookCacheUtil.responseDataColleagues(getMyActivity(), (List<ColleagueInfo>) info.getData());
            // A non-null but empty list also hides the empty view; only null data shows it.
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // Kept in a field because search, cancelChecked and the tick check read its data directly.
        colleagueDeptAdapter = new ColleagueDeptAdapter(getMyActivity(), chatType, isTranspond);
        return colleagueDeptAdapter;
    }

    /**
     * 多选后可点击跳回到root目录。因此，每次点击栏目前须将目标重置。
     */
    private void resetTarget() {
        // Back to depth 0 with only the root label, matching the state set in initView.
        currentTypeStep = 0;
        tv_target.setText(colleagueStr);
        tv_target.setVisibility(View.GONE);

        typeTarget.clear();
        typeTarget.add(colleagueStr);
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        //多选后可点击跳回到root目录。因此，每次点击栏目前须将目标重置。
        resetTarget();
        // The position indexes the section list adapter.
        ColleagueInfo info = getItem(position);
        Bundle b = new Bundle();
        b.putString("data_id", info.getSectionID());
        b.putString("data_text", info.getSectionName());
        // The child gets this section's member list; ColleagueListFragment uses it as its only
        // data.
        b.putParcelableArrayList("data_list", info.getColleagueList());

        b.putInt("chatType", chatType);
        b.putBoolean("form_transpond", isTranspond);

        colleagueListFragment = new ColleagueListFragment();
        colleagueListFragment.setArguments(b);
        // commitAllowingStateLoss lets the swap go ahead even after the state has been saved,
        // rather than throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.contentView, colleagueListFragment).commitAllowingStateLoss();

        // Depth 1 hides the section list and shows the child's frame.
        hideTarget(1, info.getSectionName());
        setTargetStr(1, info.getSectionName());
    }

    /**
     * Breadcrumb depth: 0 at the root, 1 inside a section; search passes it to getData as the
     * type.
     */
    private int currentTypeStep;

    /**
     * Builds the breadcrumb text and its clickable spans. With typeTarget [R, A], the text is "R >
     * A", and only R is a link.
     */
    private void setTargetStr(int type, String target) {
        if (type > 0) {
            // A label already present is not added again, so reopening the same section does not
            // lengthen the trail.
            if (!typeTarget.contains(target)) {
                typeTarget.add(target);
            }
            //如果currentTypeStep之前大于type，说明发生回退。移除最后一个。
            if (type < currentTypeStep) {
                typeTarget.remove(typeTarget.size() - 1);
            }
        } else {
            typeTarget.clear();
            typeTarget.add(colleagueStr);
        }
        currentTypeStep = type;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < typeTarget.size(); i++) {
            sb.append(typeTarget.get(i));
            if (i < typeTarget.size() - 1) {
                sb.append(" > ");
            }
        }

        // The spans below rely on the separator " > " being three characters: with a first label
        // of length 2, the second label spans offsets 5 to 5 plus its length.
        SpannableString spannableString = new SpannableString(sb.toString());
        if (typeTarget.size() > 0) {
            // Tapping the first label returns to the section list and resets the breadcrumb to the
            // root.
            spannableString.setSpan(new CustomClickableSpan(typeTarget.get(0)) {
                @Override
                public void onClick(View widget) {
                    hideTarget(0, colleagueStr);
                    setTargetStr(0, colleagueStr);
                    tv_target.setVisibility(View.GONE);
                }
            }, 0, typeTarget.get(0).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second label becomes a link only when a third follows, so the last label is
            // never clickable.
            if (typeTarget.size() > 2) {
                spannableString.setSpan(new CustomClickableSpan(typeTarget.get(1)) {
                    @Override
                    public void onClick(View widget) {
                        hideTarget(1, typeTarget.get(1));
                        setTargetStr(1, typeTarget.get(1));
                    }
                }, typeTarget.get(0).length() + 3, typeTarget.get(0).length() + 3 + typeTarget.get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // ClickableSpan clicks only fire with LinkMovementMethod set on the TextView.
            tv_target.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tv_target.setText(spannableString);
        tv_target.setVisibility(View.VISIBLE);
        // Section ticks are recomputed on every breadcrumb change, so members ticked in the child
        // show on their section after going back.
        validateColleaguesIsAllSelected();
    }

    /**
     * Index 0 shows the section list and drops the child reference; index 1 shows the child frame;
     * other values change nothing.
     */
    public void hideTarget(int index, String target) {
        if (index == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            if (colleagueListFragment != null) {
                colleagueListFragment = null;
            }
        } else if (index == 1) {
            recyclerView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a class-info change, resets the breadcrumb, empties the list, shows the section list,
     * refetches with refresh set, and removes any open child fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven event) {
        try {
            if (event != null && event.getMsgWhat() == UserInfoChangEven.MSG_CLASSINFO_CHANGED) {
                resetTarget();
                colleagueDeptAdapter.clear();
                recyclerView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                requestData(1, true);
                if (colleagueListFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(colleagueListFragment).commit();
                    colleagueListFragment = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven event) {
        // Events are ignored while the host activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        // The refresh indicator is stopped before the message is checked, even for events without
        // a message.
        refreshComplete();
        if (event.getMessage() == null) {
            return;
        }
        switch (event.getMessage().what) {
            // This what value reloads the whole list through onRefresh.
            case 999: {
                onRefresh();
                break;
            }
        }
    }

    /**
     * Clears the tick on every section and every member held by the adapter.
     */
    public void cancelChecked() {
        if (colleagueDeptAdapter != null && colleagueDeptAdapter.getDataSource() != null && colleagueDeptAdapter.getDataSource().size() > 0) {
            for (int i = 0; i < colleagueDeptAdapter.getDataSource().size(); i++) {
                colleagueDeptAdapter.getItem(i).setChecked(false);
                if (colleagueDeptAdapter.getItem(i).getColleagueList() != null && colleagueDeptAdapter.getItem(i).getColleagueList().size() > 0) {
                    for (int j = 0; j < colleagueDeptAdapter.getItem(i).getColleagueList().size(); j++) {
                        colleagueDeptAdapter.getItem(i).getColleagueList().get(j).setChecked(false);
                    }
                }
            }
        }

    }

    /**
     * A section is ticked only when it has at least one member and all members are ticked. With 3
     * of 3 it is ticked; with 2 of 3 or 0 of 0 it is not. A null member list counts as empty.
     */
    private void validateColleaguesIsAllSelected() {
        if (colleagueDeptAdapter != null && colleagueDeptAdapter.getDataSource() != null && colleagueDeptAdapter.getDataSource().size() > 0) {
            for (int i = 0; i < colleagueDeptAdapter.getDataSource().size(); i++) {
                int checkedCount = 0;
                // With a null member list checkedCount stays 0, so the size() call below is
                // skipped by the short-circuit.
                if (colleagueDeptAdapter.getItem(i).getColleagueList() != null)
                for (ColleagueItemInfo colleague : colleagueDeptAdapter.getItem(i).getColleagueList()) {
                    if (colleague.isChecked()) {
                        checkedCount++;
                    }
                }
                if (checkedCount > 0 && checkedCount == colleagueDeptAdapter.getItem(i).getColleagueList().size()) {
                    colleagueDeptAdapter.getItem(i).setChecked(true);
                } else {
                    colleagueDeptAdapter.getItem(i).setChecked(false);
                }
            }
        }
        if (colleagueDeptAdapter != null) {
            // The adapter is notified even when there is no data to check.
            colleagueDeptAdapter.notifyDataSetChanged();
        }
    }
}
