/*
 * Shows one page of theme entries, passed in through the "list" and "pageSize" arguments, in a
 * four-column grid. Tapping an entry's text reports it through DiyThemeCallBack.onClickDiyTheme.
 * The close icon, shown only for local entries, reports onDeleteTheme with this fragment's
 * pageSize and the row position, and the host acts on both.
 */
package com.rd.buildeducationxzteacher.ui.growthrecord.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.DividerItemDecoration;
import com.rd.buildeducationxzteacher.model.DataDictInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends Fragment {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<DataDictInfo> mList = new ArrayList<>();
    private ThemeAdapter mAdapter;
    /**
     * Set by the host; while it is null, taps on entries and close icons do nothing.
     */
    private DiyThemeCallBack diyThemeCallBack;
    /**
     * Taken from the arguments and passed back unchanged with each delete tap.
     */
    private int pageSize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public void setDiyThemeCallBack(DiyThemeCallBack diyThemeCallBack) {
        this.diyThemeCallBack = diyThemeCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme_layout, null, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_theme);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, getResources().getDrawable(R.drawable.divider_grid)));// 添加分割线

        mRecyclerView.setLayoutManager(gridLayoutManager);


        Bundle bundle = getArguments();

        // The arguments must be present and hold "list"; otherwise getArguments or the adapter's
        // addAll fails with a NullPointerException.
        mList = (List<DataDictInfo>) bundle.getSerializable("list");
        pageSize = bundle.getInt("pageSize");

        // The adapter copies the list, so later changes to mList do not show in the grid.
        mAdapter = new ThemeAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

    }

    class ThemeAdapter extends RecyclerView.Adapter {
        private List<DataDictInfo> mDataList = new ArrayList<>();

        /**
         * Copies the given list into its own, so the rows it binds are fixed at construction.
         */
        public ThemeAdapter(List<DataDictInfo> list) {
            mDataList.clear();
            mDataList.addAll(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.theme_item, viewGroup, false);
            ThemeViewHolder viewHolder = new ThemeViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
            final DataDictInfo themeInfo = mDataList.get(position);
            if (themeInfo == null) {
                return;
            }

            // The close icon shows only for local entries, so only they can be deleted from here.
            if (!themeInfo.isLocal()) {
                holder.close.setVisibility(View.GONE);
            } else {
                holder.close.setVisibility(View.VISIBLE);
            }
            holder.mTv.setText(themeInfo.getTypeValue());
            holder.mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (diyThemeCallBack != null) {
                        diyThemeCallBack.onClickDiyTheme(themeInfo);
                    }
                }
            });
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (diyThemeCallBack != null) {
                        // Reports the position this row was bound at, captured by the listener.
                        diyThemeCallBack.onDeleteTheme(pageSize, position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }

    class ThemeViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv;
        private ImageView close;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_diy_item);
            close = (ImageView) itemView.findViewById(R.id.them_close);
        }
    }

    public interface DiyThemeCallBack {
        void onClickDiyTheme(DataDictInfo info);

        void onDeleteTheme(int pageSize, int position);
    }
}
