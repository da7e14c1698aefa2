/*
 * Loads the classes of the parent address book through AddressBookLogic, lists them, and on a
 * class tap opens a ChildrenListFragment for that class in a frame that covers the list. The
 * class, child and parent objects in mDatas are shared with AddressBookActivity.selectedDatas,
 * which is the selection state the fragments hand to each other. tv_target shows a clickable trail
 * of the levels opened so far, and the child fragment reports its own level changes back into that
 * trail through OnSelectParentsTargetListener. Search filters the loaded mDatas in memory into a
 * separate list. EventBus handlers patch or reload mDatas when parents, children or class info
 * change elsewhere.
 */
package com.rd.buildeducationxzteacher.ui.addressbook.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.logic.InfoResult;
import com.rd.buildeducationxzteacher.MyDroid;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.AddressBookInitEven;
import com.rd.buildeducationxzteacher.api.even.MessageEven;
import com.rd.buildeducationxzteacher.api.even.ParentClassEven;
import com.rd.buildeducationxzteacher.api.even.ParentEven;
import com.rd.buildeducationxzteacher.api.even.UserInfoChangEven;
import com.rd.buildeducationxzteacher.basic.BaseRecyclerFragment;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.logic.addressbook.AddressBookLogic;
import com.rd.buildeducationxzteacher.model.AddressBookData;
import com.rd.buildeducationxzteacher.model.ChildInfo;
import com.rd.buildeducationxzteacher.model.ClassInfo;
import com.rd.buildeducationxzteacher.model.ParentInfo;
import com.rd.buildeducationxzteacher.ui.addressbook.activity.AddressBookActivity;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ParentSearchAdapter;
import com.rd.buildeducationxzteacher.ui.addressbook.adapter.ParentsClassAdapter;
import com.rd.buildeducationxzteacher.ui.view.CustomClickableSpan;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;

/**
 * 家长通讯录
 */

public class ParentsClassListFragment extends BaseRecyclerFragment {

    /**
     * Logic object registered in initView; its getParentsClassList reply arrives in onResponse
     * under R.id.getParentsClassList.
     */
    private AddressBookLogic addressBookLogic;
    /**
     * Set by onRefresh and read once by the delayed runnable in responseData, which resets it;
     * while true, the single-class auto-open is skipped.
     */
    private boolean isPullToRefresh;

    private ParentsClassAdapter parentsClassAdapter;
    /**
     * Loaded classes with their children and parents; the adapter is built from this list, and the
     * handlers below mutate it in place and then notify the adapter.
     */
    private List<ClassInfo> mDatas = new ArrayList<>();
    /**
     * Container of the class list area, swapped with searchView while search results are shown.
     */
    private View rl_content;
    /**
     * Frame (R.id.contentView) that holds the ChildrenListFragment; it is shown while recyclerView
     * is hidden, and the reverse.
     */
    private View frameLayout;
    /**
     * The open child fragment, or null when no class is open; notifyDataChanged and hideTarget
     * only reach it while it is set.
     */
    private ChildrenListFragment childrenListFragment;
    /**
     * Mode flag read from the "chatType" argument; 4 adds children to search results and allows
     * auto-opening, and -1 and -2 are turned into 4 when the trail moves back.
     */
    private int chatType;
    private TextView tv_target;
    /**
     * Trail entries in order: the parents label first, then the class name, then names reported by
     * the child fragment.
     */
    private List<String> typeTarget = new ArrayList<>();
    private String parentsStr;

    /**当班级搜索过后，目标会重新开始*/
    private int currentTypeStep;

    /**
     * Receives the step and name each time the trail changes; onItemClick only builds the trail
     * when this is set.
     */
    private OnSelectParentsTargetListener onSelectParentsTargetListener;

    private View emptyView;
    private View searchView;
    private RecyclerView searchRecycler;
    /**
     * Adapter of the search list, separate from parentsClassAdapter; its clicks close the search
     * and open the class at that position.
     */
    private ParentSearchAdapter appCommonAdapter;

    /**
     * From the "form_transpond" argument (false when absent) and passed on to both adapters and to
     * the child fragment.
     */
    private boolean isTranspond;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments chatType stays 0 and isTranspond stays false; with arguments a
            // missing "chatType" becomes 1.
            chatType = getArguments().getInt("chatType", 1);
            isTranspond = getArguments().getBoolean("form_transpond");
        }
    }

    public interface OnSelectParentsTargetListener {
        /**
         * step is the trail depth: 0 for the root label, 1 for a class, higher for levels inside
         * the child fragment.
         */
        void onSelectedParentsTarget(int step, String name);
    }

    /**
     * Returns the trail depth last set by setTargetTypeStr or reset to 0 by resetTarget.
     */
    public int getCurrentType() {
        return currentTypeStep;
    }

    /**
     * Flag kept for callers; only the root branch of setTargetTypeStr clears it here.
     */
    private boolean isEditingChild;

    public boolean isEditingChild() {
        return isEditingChild;
    }

    public void setEditingChild(boolean editingChild) {
        isEditingChild = editingChild;
    }

    @Override
    protected void initView() {
        // registLogic comes from the base class; the logic object is kept so requestData can call
        // it again on refresh.
        addressBookLogic = (AddressBookLogic) registLogic(new AddressBookLogic(this, getMyActivity()));
        rl_content = getView().findViewById(R.id.rl_content);
        frameLayout = getView().findViewById(R.id.contentView);
        // Loading more is turned off because the whole class list arrives in one response; it is
        // set again, with pull refresh, at the end of this method.
        recyclerView.setLoadingMoreEnabled(false);
        tv_target = (TextView) getView().findViewById(R.id.tv_target);
        parentsStr = getResources().getString(R.string.address_parents);
        tv_target.setText(parentsStr);
        // The trail stays hidden until a class is opened, and typeTarget starts with only the root
        // label.
        tv_target.setVisibility(View.GONE);

        typeTarget.clear();
        typeTarget.add(parentsStr);

        searchView = getView().findViewById(R.id.searchView);
        searchRecycler = (RecyclerView) getView().findViewById(R.id.searchRecycler);
        emptyView = getView().findViewById(R.id.empty_view_rl);
        // The empty view is visible until responseData decides whether any classes arrived.
        emptyView.setVisibility(View.VISIBLE);

        searchRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        appCommonAdapter = new ParentSearchAdapter(getActivity(), chatType, isTranspond);
        searchRecycler.setAdapter(appCommonAdapter);
        searchRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                1, getResources().getDrawable(R.drawable.divider_default)));

        appCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                hideSoftKeyBoard();
                emptyView.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                // The search item position is passed on as a class position into mDatas, so the
                // class at that index is opened.
                ParentsClassListFragment.this.onItemClick(view,position);
            }
        });

        if (recyclerView != null) {
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    /**
     * Leaves the search: hides the keyboard and search views and shows the class list area again.
     */
    public void cancelSearch() {
        hideSoftKeyBoard();
        emptyView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
    }

    /**
     * getData runs at once on the calling thread while the argument to Observable.just is built,
     * so results are set synchronously in onNext; onError and onCompleted do nothing.
     */
    public void refreshSearch(String content) {
        Observable.just(getData(currentTypeStep,content)).subscribe(new Subscriber<List<AddressBookData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<AddressBookData> datas) {
                // Results replace the search list. With none, the search list is emptied and the
                // empty view is shown above it.
                if(datas!=null&&datas.size()!=0) {
                    rl_content.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchView.setVisibility(View.VISIBLE);
                    appCommonAdapter.setData(datas);
                }else{
                    rl_content.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                    appCommonAdapter.setData(new ArrayList<AddressBookData>());
                }
            }
        });
    }

    /**
     * Flattens mDatas into matching children and parents; the currentTypeStep parameter is not
     * read.
     */
    public List<AddressBookData> getData(int currentTypeStep, String content) {
        List<AddressBookData> data = new ArrayList<>();
        if(mDatas!=null&&mDatas.size()>0){
            for (ClassInfo classInfo:mDatas) {
                if(classInfo.getChildList()!=null&&classInfo.getChildList().size()>0){
                    for (ChildInfo childInfo:classInfo.getChildList()) {
                        // Filling in the class name on each child, and the child name and id on
                        // each parent, changes the shared model objects, so these fields stay set
                        // after a search.
                        childInfo.setClassName(classInfo.getClassName());
                        // Only in chatType 4 can children match, by name or nickname; a child's
                        // match comes before its parents' matches in the result.
                        if(chatType==4){
                            if(StringUtils.toString(childInfo.getChildName()).toLowerCase().contains(content)
                                    || StringUtils.toString(childInfo.getChildNickName()).toLowerCase().contains(content)){
                                data.add(new AddressBookData(childInfo));
                            }
                        }
                        if(childInfo.getParentList()!=null&&childInfo.getParentList().size()>0){
                            for (ParentInfo parentInfo:childInfo.getParentList()) {
                                parentInfo.setChildName(childInfo.getChildName());
                                parentInfo.setChildID(childInfo.getChildID());
                                // A parent matches on user name, short or full spelling, or the
                                // child name just copied onto it; each match becomes one
                                // AddressBookData entry.
                                if(StringUtils.toString(parentInfo.getUserName()).toLowerCase().contains(content)
                                        || StringUtils.toString(parentInfo.getSimpleSpellingName()).toLowerCase().contains(content)
                                        || StringUtils.toString(parentInfo.getCompleteSpellingName()).toLowerCase().contains(content)
                                        || StringUtils.toString(parentInfo.getChildName()).toLowerCase().contains(content)
                                        ){
                                    data.add(new AddressBookData(parentInfo));
                                }
                            }
                        }
                    }
                }
            }
        }

        return data;
    }

    @Override
    protected void initData() {
        // Shows the current (at first empty) list before the request, with a progress dialog that
        // responseData hides.
        refreshView(mDatas);
        showProgress(getResources().getString(R.string.loading_text));
        requestData(1, false);
    }

    @Override
    public void onRefresh() {
        // Marks the next response as a pull refresh so responseData does not auto-open a class.
        isPullToRefresh = true;
        super.onRefresh();
    }

    @Override
    protected void requestData(int pageIndex, boolean showDialog) {
        super.requestData(pageIndex, showDialog);
        // The page index is passed to the base class only; the logic call always asks for the full
        // class list.
        addressBookLogic.getParentsClassList(showDialog);
    }

    @Override
    public void onResponse(Message msg) {
        super.onResponse(msg);
        switch (msg.what) {
            case R.id.getParentsClassList: {
                // Other message ids are only handled by the base class.
                responseData(msg);
            }
            break;
        }
    }

    /**
     * Replaces mDatas with the response and refreshes the list; a null payload only hides progress
     * and shows the empty view.
     */
    private void responseData(Message msg) {
        InfoResult infoResult = (InfoResult) msg.obj;
        if (infoResult.getData() != null) {
            mDatas.clear();
            mDatas.addAll((List<ClassInfo>) infoResult.getData());
            refreshView(mDatas);

            // The 50 ms delay lets the list refresh first; on a first load in chatType 4 with
            // exactly one class that has children, that class is opened at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isPullToRefresh) {
                        if (chatType == 4) {
                            if (mDatas.size() == 1 && mDatas.get(0).getChildList() != null && mDatas.get(0).getChildList().size() > 0) {
                                // onItemClick is given a null view and position 0, the only class.
                                ParentsClassListFragment.this.onItemClick(null, 0);
                                hideProgress();
                            } else {
                                hideProgress();
                            }
                        } else {
                            hideProgress();
                        }
                    } else {
                        isPullToRefresh = false;
                        hideProgress();
                    }
                }
            }, 50);

            // Given the same response list, this posts a second replacement of mDatas that also
            // carries over checked flags from the previous selection.
            refreshViewsData((List<ClassInfo>) infoResult.getData());

            // The empty view follows the class count after the direct refresh above.
            emptyView.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            hideProgress();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the Handler so it runs after the current message, then writes the result of the
     * merge back into the shared selection.
     */
    private void refreshViewsData(final List<ClassInfo> data) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mDatas.clear();
                mDatas.addAll(data);

                // Carries checked flags from the previous selection onto the new objects by
                // matching class id, then child id, then parent user id; items with no match keep
                // their new flags, except classes, which are cleared first.
                if (AddressBookActivity.selectedDatas != null && AddressBookActivity.selectedDatas.size() > 0) {
                    if (mDatas != null && mDatas.size() > 0) {
                        for (ClassInfo classInfo : mDatas) {
                            classInfo.setChecked(false);
                            for (ClassInfo selectClass : AddressBookActivity.selectedDatas) {
                                // StringUtils.toString is applied to the new id and compared with
                                // the selected item's raw id.
                                if (StringUtils.toString(classInfo.getClassID()).equals(selectClass.getClassID())) {
                                    classInfo.setChecked(selectClass.isChecked());

                                    if (classInfo.getChildList() != null && classInfo.getChildList().size() > 0
                                            && selectClass.getChildList() != null && selectClass.getChildList().size() > 0) {
                                        for (ChildInfo childInfo : classInfo.getChildList()) {
                                            if (childInfo != null) {
                                                for (ChildInfo selectChild : selectClass.getChildList()) {
                                                    if (StringUtils.toString(childInfo.getChildID()).equals(selectChild.getChildID())) {
                                                        childInfo.setChecked(selectChild.isChecked());
                                                        if(childInfo.getParentList()!=null&&childInfo.getParentList().size()>0
                                                                &&selectChild.getParentList()!=null&&selectChild.getParentList().size()>0) {
                                                            for (ParentInfo parentInfo:childInfo.getParentList()) {
                                                                if(parentInfo!=null){
                                                                    for (ParentInfo parentSelect:selectChild.getParentList()) {
                                                                        if(StringUtils.toString(parentInfo.getUserID()).equals(parentSelect.getUserID())){
                                                                            parentInfo.setChecked(parentSelect.isChecked());
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                parentsClassAdapter.notifyDataSetChanged();
                // After this, selectedDatas holds the same objects as mDatas, so later check
                // changes on either side are seen by both.
                AddressBookActivity.selectedDatas.clear();
                AddressBookActivity.selectedDatas.addAll(mDatas);
                // Class flags are recomputed from their children after the merge, so a class flag
                // copied from the selection can change here.
                validateParentsIsAllSelected();
            }
        });
    }

    @Override
    protected boolean isDefaultHideProgress() {
        // Returns false; this class hides the progress itself, in responseData's delayed runnable
        // or in its null branch.
        return false;
    }

    @Override
    protected AppCommonAdapter getRecyclerAdapter() {
        // The adapter gets mDatas, the list this fragment mutates before each notifyDataSetChanged
        // call.
        parentsClassAdapter = new ParentsClassAdapter(getMyActivity(), chatType, isTranspond);
        parentsClassAdapter.setData(mDatas);
        return parentsClassAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_parents_class;
    }

    /**
     * Back to the root state: depth 0, trail holding only the parents label, trail view hidden.
     */
    private void resetTarget() {
        currentTypeStep = 0;
        tv_target.setText(parentsStr);
        tv_target.setVisibility(View.GONE);
        typeTarget.clear();
        typeTarget.add(parentsStr);
    }

    /**
     * Opens a class: resets the trail, swaps the list for the frame and puts a new
     * ChildrenListFragment with that class's children into it.
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        resetTarget();
        recyclerView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);

        // position must index mDatas; search clicks and the auto-open pass positions here the same
        // way.
        ClassInfo data = mDatas.get(position);
        Bundle data_bundle = new Bundle();
        ClassInfo classInfo = new ClassInfo();
        classInfo.setClassID(data.getClassID());
        classInfo.setClassName(data.getClassName());
        data_bundle.putString("data_id", data.getClassID());
        // The child fragment gets the class id, its children list, and the same chatType and
        // forward flag as this fragment.
        data_bundle.putParcelableArrayList("data_list", data.getChildList());
        data_bundle.putInt("chatType", chatType);
        data_bundle.putBoolean("form_transpond", isTranspond);
        childrenListFragment = new ChildrenListFragment();
        childrenListFragment.setArguments(data_bundle);
        // The selected class is also stored on the MyDroid singleton, where other code can read
        // it.
        MyDroid.getsInstance().setAddressBookClassInfo(data);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contentView, childrenListFragment)
                .commitAllowingStateLoss();
        if (onSelectParentsTargetListener != null) {
            // The class becomes trail step 1; later steps from the child fragment go through
            // setTargetTypeStr as well.
            setTargetTypeStr(1, data.getClassName());
            onSelectParentsTargetListener.onSelectedParentsTarget(currentTypeStep, data.getClassName());
            childrenListFragment.setOnSelectParentsTargetListener(new OnSelectParentsTargetListener() {
                @Override
                public void onSelectedParentsTarget(int step, String name) {
                    setTargetTypeStr(step, name);
                }
            });
        }
    }

    /**
     * Updates the trail for a move to depth step and rebuilds the clickable text in tv_target.
     */
    private void setTargetTypeStr(int step, String name) {
        if (step > 0) {
            // A name already in the trail is not added again; when moving back, step 2 to 1 with
            // trail [Parents, Class, Child] adds nothing and then drops Child.
            if (!typeTarget.contains(name)) {
                typeTarget.add(name);
            }

            // Only a move to a lower nonzero step drops the last entry and refreshes data; a
            // forward or same-level step only updates the text.
            if (step < currentTypeStep) {
                typeTarget.remove(typeTarget.size() - 1);
                if (chatType == -2) {
                    chatType = 4;
                }
                notifyDataChanged(chatType);
            }
        } else {
            isEditingChild = false;
            typeTarget.clear();
            typeTarget.add(parentsStr);
            if (chatType == -1) {
                chatType = 4;
            }
            notifyDataChanged(chatType);
            parentsClassAdapter.setChatType(chatType);
            parentsClassAdapter.notifyDataSetChanged();
        }

        // Stored after the comparison above, so that check sees the step before this call.
        currentTypeStep = step;

        StringBuffer allString = new StringBuffer();

        // Joins entries with " > ", for example ["Parents", "Class 1", "Tom"] becomes "Parents >
        // Class 1 > Tom".
        for (int i = 0; i < typeTarget.size(); i++) {
            allString.append(typeTarget.get(i));
            if (i < typeTarget.size() - 1) {
                allString.append(" > ");
            }
        }

        SpannableString spannableString = new SpannableString(allString.toString());
        if (typeTarget.size() > 0) {
            // Tapping the first entry goes back to the class list and the root trail, then hides
            // the trail.
            spannableString.setSpan(new CustomClickableSpan(typeTarget.get(0)) {
                @Override
                public void onClick(View widget) {
                    hideTarget(0, parentsStr);
                    setTargetTypeStr(0, parentsStr);
                    tv_target.setVisibility(View.GONE);
                }
            }, 0, typeTarget.get(0).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second entry is only clickable when a third follows; with the example text its
            // span runs from 7 + 3 = 10 to 10 + 7 = 17, the 3 being the length of " > ".
            if (typeTarget.size() > 2) {
                spannableString.setSpan(new CustomClickableSpan(typeTarget.get(1)) {
                    @Override
                    public void onClick(View widget) {
                        hideTarget(1, typeTarget.get(1));
                        setTargetTypeStr(1, typeTarget.get(1));
                    }
                }, typeTarget.get(0).length() + 3, typeTarget.get(0).length() + 3 + typeTarget.get(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // LinkMovementMethod is needed for the clickable spans to get taps.
            tv_target.setMovementMethod(LinkMovementMethod.getInstance());
        }

        tv_target.setText(spannableString);
        tv_target.setVisibility(View.VISIBLE);
    }

    /**
     * Sets chatType and, when a class is open, hands the current mDatas to the child fragment
     * through the shared selection before forwarding the new type.
     */
    public void notifyDataChanged(int chatType) {
        this.chatType = chatType;
        if (childrenListFragment != null) {
            AddressBookActivity.selectedDatas.clear();
            AddressBookActivity.selectedDatas.addAll(mDatas);
            childrenListFragment.notifyDataChanged(chatType);
        }
        // Class flags are recomputed in every case, even with no class open.
        validateParentsIsAllSelected();
    }

    /**
     * Level 0 shows the class list again and drops the child fragment reference; level 1 tells the
     * child fragment to hide its parents view. The listener is told first in both cases.
     */
    public void hideTarget(int level, String levelStr) {
        if (level == 0) {
            onSelectParentsTargetListener.onSelectedParentsTarget(level, levelStr);
            recyclerView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            if (childrenListFragment != null) {
                childrenListFragment = null;
            }
        } else if (level == 1) {
            onSelectParentsTargetListener.onSelectedParentsTarget(level, levelStr);
            childrenListFragment.hideParents();
        }
    }

    public void setOnSelectParentsTargetListener(OnSelectParentsTargetListener onSelectParentsTargetListener) {
        this.onSelectParentsTargetListener = onSelectParentsTargetListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(AddressBookInitEven addressBookInitEven) {
        // Only message 1 with a non-null list replaces the data, in the same two steps as
        // responseData but without the progress and auto-open handling.
        if (addressBookInitEven != null && addressBookInitEven.getMsgWhat() == 1) {
            if(addressBookInitEven.getClassInfoList()!=null) {
                mDatas.clear();
                mDatas.addAll(addressBookInitEven.getClassInfoList());
                refreshView(mDatas);

                refreshViewsData(addressBookInitEven.getClassInfoList());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final ParentClassEven parentClassEven) {
        // Events arriving while the activity is finishing are ignored.
        if (!getActivity().isFinishing()) {
            if (parentClassEven.getMessage() != null) {
                Message msg = parentClassEven.getMessage();
                // Replaces the parent list of every child whose id matches; the break only leaves
                // the inner loop, so each class is still searched.
                if (msg.what == ParentClassEven.DELETED_PARENT_TO_REFRESH) {
                    String childId = parentClassEven.getChildId();
                    ArrayList<ParentInfo> data = (ArrayList<ParentInfo>) msg.obj;
                    for (ClassInfo classInfo : mDatas) {
                        if (classInfo.getChildList() == null) continue;
                        for (ChildInfo childInfo : classInfo.getChildList()) {
                            if (StringUtils.toString(childInfo.getChildID()).equals(childId)) {
                                childInfo.setParentList(data);
                                break;
                            }
                        }
                    }
                    parentsClassAdapter.notifyDataSetChanged();
                } else if (msg.what == ParentClassEven.DELETED_CHILD_TO_REFRESH) {
                    String classId = parentClassEven.getClassId();
                    ArrayList<ChildInfo> data = (ArrayList<ChildInfo>) msg.obj;
                    for (ClassInfo classInfo : mDatas) {
                        if (StringUtils.toString(classInfo.getClassID()).equals(classId)) {
                            classInfo.setChildList(data);
                            break;
                        }
                    }
                    parentsClassAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(final ParentEven parentEven) {
        if (!getActivity().isFinishing()) {
            if (parentEven.getMessage() != null) {
                Message msg = parentEven.getMessage();
                // Message -1 carries a parent user id in obj; that parent is removed from every
                // child's parent list.
                if (msg.what == -1) {
                    String data = msg.obj.toString();
                    if (!TextUtils.isEmpty(data)) {
                        if (mDatas != null && mDatas.size() > 0) {
                            for (int i = 0; i < mDatas.size(); i++) {
                                List<ChildInfo> childInfos = mDatas.get(i).getChildList();
                                if (childInfos != null && childInfos.size() > 0) {
                                    for (int j = 0; j < childInfos.size(); j++) {
                                        removeParent(childInfos.get(j).getParentList(), data);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(MessageEven messageEven) {
        if (!getActivity().isFinishing()) {
            // The refresh indicator is stopped for any such event; message 999 then starts a new
            // pull refresh, which also skips the auto-open.
            refreshComplete();
            if (messageEven.getMessage() == null)
                return;
            if (messageEven.getMessage().what == 999) {
                onRefresh();
            }
        }
    }

    /**
     * Removes only the first entry with a matching user id from the list and refreshes the
     * adapter; with no match nothing changes.
     */
    private void removeParent(List<ParentInfo> parentInfos, String parentId) {
        if (parentInfos != null && parentInfos.size() > 0) {
            for (int i = 0; i < parentInfos.size(); i++) {
                if (StringUtils.toString(parentInfos.get(i).getUserID()).equals(parentId)) {
                    parentInfos.remove(i);
                    parentsClassAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(UserInfoChangEven userInfoChangEven) {
        try {
            if (userInfoChangEven != null) {
                if (userInfoChangEven.getMsgWhat() == UserInfoChangEven.MSG_CLASSINFO_CHANGED) {
                    // A class change resets the trail, clears the list, sets chatType to 4 and
                    // reloads with a dialog.
                    resetTarget();
                    mDatas.clear();
                    parentsClassAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                    chatType = 4;
                    requestData(1, true);
                    // The open child fragment is told the new type and then removed from the child
                    // manager, so no stale class stays in the frame.
                    if (childrenListFragment != null) {
                        childrenListFragment.notifyDataChanged(chatType);
                        getChildFragmentManager().beginTransaction().remove(childrenListFragment).commit();
                        childrenListFragment = null;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and not rethrown, so the event handler returns
            // normally.
            e.printStackTrace();
        }
    }

    /**
     * Clears only the class-level checked flags; the child fragment, when open, is asked to clear
     * its own selection once per class.
     */
    public void cancelClasss() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChecked(false);
                if (childrenListFragment != null) {
                    childrenListFragment.cancelChild();
                }
            }
            parentsClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the checked flags on every class, child and parent, then refreshes the list once.
     */
    public void cancelParent() {
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setChecked(false);
                if (mDatas.get(i).getChildList() != null && mDatas.get(i).getChildList().size() > 0) {
                    for (int j = 0; j < mDatas.get(i).getChildList().size(); j++) {
                        mDatas.get(i).getChildList().get(j).setChecked(false);
                        if (mDatas.get(i).getChildList().get(j).getParentList() != null &&
                                mDatas.get(i).getChildList().get(j).getParentList().size() > 0) {
                            for (int k = 0; k < mDatas.get(i).getChildList().get(j).getParentList().size(); k++) {
                                mDatas.get(i).getChildList().get(j).getParentList().get(k).setChecked(false);
                            }
                        }
                    }
                }
            }
            parentsClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A class counts as checked only when it has at least one child and all of its children are
     * checked; for example 3 of 3 gives true and 2 of 3 gives false. Classes whose child list is
     * null keep their flag.
     */
    private void validateParentsIsAllSelected() {
        if (mDatas != null && mDatas.size() > 0) {
            for (ClassInfo classInfo : mDatas) {
                if (classInfo.getChildList() != null) {
                    int childrenSelectedCount = 0;
                    for (ChildInfo childInfo : classInfo.getChildList()) {
                        if (childInfo.isChecked()) {
                            childrenSelectedCount++;
                        }
                    }
                    if (childrenSelectedCount > 0 && childrenSelectedCount == classInfo.getChildList().size()) {
                        classInfo.setChecked(true);
                    } else {
                        classInfo.setChecked(false);
                    }
                }
            }
        }

        // The adapter can still be null if this runs before getRecyclerAdapter has built it.
        if (parentsClassAdapter != null) {
            parentsClassAdapter.notifyDataSetChanged();
        }
    }
}
