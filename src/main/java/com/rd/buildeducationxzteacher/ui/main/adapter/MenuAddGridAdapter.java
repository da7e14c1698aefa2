/*
 * Plain GridView adapter for menu entries that can be added, where each cell shows the entry's
 * drawable, its name and a fixed add badge. menuAdd and menuReduce change the list passed to the
 * constructor in place and then refresh, so the caller's list and the grid stay in step.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.home.HomeMenuInfo;

import java.util.List;

/**
 * 编辑菜单
 */

public class MenuAddGridAdapter extends BaseAdapter {

    private static final String TAG = "MenuAddGridAdapter";

    private Context mContext;
    private List<HomeMenuInfo> menuList;

    /**
     * The GridView argument is not kept; only the context and the list are used.
     */
    public MenuAddGridAdapter(GridView gridView, Context context, List<HomeMenuInfo> list) {
        mContext = context;
        menuList = list;
    }

    public void menuAdd(HomeMenuInfo info){
        menuList.add(info);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so the position must lie within the list or List.remove throws.
     */
    public void menuReduce(int position){
        menuList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after menuReduce and are not stable.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is recycled and caches the child views in a tag holder, so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_menu, null);
            holder = new ViewHolder();
            holder.ivMenu = convertView.findViewById(R.id.iv_menu);
            holder.tvMenu = convertView.findViewById(R.id.tv_menu);
            holder.ivAction = convertView.findViewById(R.id.iv_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HomeMenuInfo menuInfo = menuList.get(position);
        holder.ivMenu.setImageDrawable(ContextCompat.getDrawable(mContext, menuInfo.getItemDrawable()));
        holder.tvMenu.setText(menuInfo.getItemname());
        holder.ivAction.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_menu_add));
        return convertView;
    }

    private class ViewHolder {

        public ImageView ivMenu;
        public TextView tvMenu;
        public ImageView ivAction;

    }


}
