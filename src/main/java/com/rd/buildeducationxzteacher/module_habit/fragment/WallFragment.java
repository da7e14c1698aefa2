/*
 * Shows two grids built from fragment arguments. The "record" list goes into a three-column grid
 * through HabitWallAdpter. The "medal" list of HabitMedalRecord goes into a four-column grid
 * through HabitWallXzAdpter. onViewCreated finds both RecyclerViews before initView creates their
 * layout managers and adapters.
 */
package com.rd.buildeducationxzteacher.module_habit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.MyBaseFragment;
import com.rd.buildeducationxzteacher.model.HabitMedalRecord;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitWallAdpter;
import com.rd.buildeducationxzteacher.module_habit.adapter.HabitWallXzAdpter;

import java.util.List;

public class WallFragment extends MyBaseFragment {

    /**
     * These two fields hold the three-column grid and the four-column grid respectively.
     */
    private RecyclerView recyclerViewjz;
    private RecyclerView recyclerViewxz;
    HabitWallAdpter habitWallAdpter;
    HabitWallXzAdpter habitWallXzAdpter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.habit_wall_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewjz = (RecyclerView) view.findViewById(R.id.rc_habit_wall_recy_jz);
        recyclerViewxz = (RecyclerView) view.findViewById(R.id.rc_habit_wall_recy_xz);

        initView();
    }

    private void initView() {
        // A raw, unchecked List. Its element type is whatever HabitWallAdpter expects.
        List bean = (List) getArguments().getSerializable("record");
        // Must be non-null, because HabitWallXzAdpter calls size() on this list for its item
        // count.
        List<HabitMedalRecord> data = (List<HabitMedalRecord>) getArguments().getSerializable("medal");
        
        // Three cells per row, so seven records take three rows (3, 3, 1).
        recyclerViewjz.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        habitWallAdpter = new HabitWallAdpter(getActivity(), bean);
        recyclerViewjz.setAdapter(habitWallAdpter);

        // Four cells per row, so ten medals take three rows (4, 4, 2).
        recyclerViewxz.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        habitWallXzAdpter = new HabitWallXzAdpter(getActivity(), data);
        recyclerViewxz.setAdapter(habitWallXzAdpter);

    }
}
