/*
 * Shows habit groups and their behaviors in a list with pinned section headers, using a list
 * passed in through the fragment arguments. newInstance packs a title and the list into the
 * arguments. initView, run from onViewCreated, reads the list back, builds or refreshes the
 * adapter, and shows the empty view when there is nothing to show. Tapping a behavior opens
 * HabitTaskUsualDetailActivity with that behavior's name and id. The fragment is registered with
 * EventBus from onCreate to onDestroy, so main-thread events reach it only within that span.
 */
package com.rd.buildeducationxzteacher.module_habit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.android.baseline.widget.listview.PinnedHeaderListView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.PalmOfficeEven;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.model.HabitBehavior;
import com.rd.buildeducationxzteacher.model.HabitInfoOut;
import com.rd.buildeducationxzteacher.module_habit.activity.HabitTaskUsualDetailActivity;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitClassRoomPinnedAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级教室
 */
public class HabitClassroomFragment extends MyBaseFragment {
    private View emptyView;
    private PinnedHeaderListView pinnedHeaderListView;
    private HabitClassRoomPinnedAdapter habitClassRoomPinnedAdapter;

    /**
     * Read from the arguments in initView. The click handler indexes into this same list, so it
     * must match what the adapter shows.
     */
    private List<HabitInfoOut> habitInfoOutList;

    public static HabitClassroomFragment newInstance(String title,List<HabitInfoOut> habitInfoOutList){
        HabitClassroomFragment fragment = new HabitClassroomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        // The list is cast to Serializable, so the caller must pass a serializable implementation
        // such as ArrayList, or this cast throws ClassCastException.
        bundle.putSerializable("habitInfoOutList", (Serializable) habitInfoOutList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. EventBus throws if the same subscriber
        // registers twice, so registration stays in this once-per-instance callback.
        EventBus.getDefault().register(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_habit_classroom,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    public void initView(View view){
        // Any exception during setup is caught and printed, such as getArguments returning null.
        // In that case the views are left partly set up.
        try {
            habitInfoOutList = (List<HabitInfoOut>) getArguments().getSerializable("habitInfoOutList");
            pinnedHeaderListView = (PinnedHeaderListView) view.findViewById(R.id.pinnedHeaderListView_content);
            emptyView = view.findViewById(R.id.empty_view_rl);

            // The adapter is attached before the empty view is toggled, so the list view is
            // populated whichever branch below runs.
            initRecyclerView();

            // A null list and an empty list both show the empty view. Any non-empty list hides it.
            if(habitInfoOutList!=null && habitInfoOutList.size()!=0){
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initRecyclerView(){
        // The adapter is created only once. Later calls pass the current list to update and
        // attach the adapter to the current list view.
        if(habitClassRoomPinnedAdapter==null) {
            habitClassRoomPinnedAdapter = new HabitClassRoomPinnedAdapter(getActivity(), habitInfoOutList);
            pinnedHeaderListView.setAdapter(habitClassRoomPinnedAdapter);

        }else {
            habitClassRoomPinnedAdapter.update(habitInfoOutList);
            pinnedHeaderListView.setAdapter(habitClassRoomPinnedAdapter);
        }

        // Each call replaces the previous listener, so repeated initRecyclerView calls leave just
        // one handler.
        pinnedHeaderListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {

                // groupPosition selects the HabitInfoOut, and childPosition selects a behavior
                // within it. For example, group 1 and child 0 open the first behavior of the
                // second group.
                Intent intent = new Intent(getActivity(), HabitTaskUsualDetailActivity.class);
                intent.putExtra("title",habitInfoOutList.get(groupPosition).getHabitBehaviors().get(childPosition).getName());
                intent.putExtra("behaviorId",habitInfoOutList.get(groupPosition).getHabitBehaviors().get(childPosition).getBehaviorId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int sectionPosition, long id) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEven(PalmOfficeEven object){
        if(object!=null){
            object.getMsgWhat();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops delivery to a destroyed fragment and matches the registration
        // in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
