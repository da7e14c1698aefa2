/*
 * Feeds a sectioned list with pinned headers. Each HabitInfoOut is a section whose header shows
 * its name and icon, and each of its habit behaviors is a row showing name, participant caption
 * and icon. The base adapter sizes the list from getSectionCount and getCountForSection, then
 * calls getSectionHeaderView and getItemView with indexes into the same list. update swaps in a
 * new list by reference and asks for a redraw.
 */
package com.rd.buildeducationxzteacher.module_habit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.widget.listview.SectionedBaseAdapter;
import com.bumptech.glide.Glide;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.model.HabitBehavior;
import com.rd.buildeducationxzteacher.model.HabitInfoOut;

import java.util.List;

public class HabitClassRoomPinnedAdapter extends SectionedBaseAdapter {
    private Context context;
    /**
     * Must be non-null, and so must each section's behavior list, since counts and views index
     * into them directly.
     */
    private List<HabitInfoOut> habitInfoOutList;

    public HabitClassRoomPinnedAdapter(Context context, List<HabitInfoOut> habitInfoOutList) {
        this.context = context;

        this.habitInfoOutList = habitInfoOutList;
    }

    /**
     * Replaces the whole backing list; notifyDataSetChanged makes the list recount sections and
     * rows.
     */
    public void update(List<HabitInfoOut> plist) {
        habitInfoOutList = plist;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {
        // An empty list gives zero sections, so nothing is drawn.
        return habitInfoOutList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return habitInfoOutList.get(section).getHabitBehaviors().size();
    }

    /**
     * Row data is read straight from the list inside getItemView, so getItem returns null and
     * getItemId returns 0 for every position.
     */
    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when one is given and inflates only when there is none;
        // inflating with a null parent leaves the root's layout params unapplied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.item_fragment_habit_classroom_item_layout, null);
        }

        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_habit_classroom_item_pic);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_habit_classroom_item_title);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_habit_classroom_item_content);

        // section picks the group and position the behavior within it; for example, section 1 and
        // position 2 give the third behavior of the second group.
        HabitBehavior behavior = habitInfoOutList.get(section).getHabitBehaviors().get(position);

        tvTitle.setText(behavior.getName());
        // Built by string concatenation, so a participant count of 12 yields "已参加12人".
        tvContent.setText("已参加" + behavior.getParticipatePerson() + "人");
        // Glide shows the default image while loading and when loading fails; dontAnimate drops
        // the crossfade.
        Glide.with(context)
                .load(behavior.getIcon())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .dontAnimate()
                .into(ivPic);

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The header uses its own layout, which is inflated only when no recycled header view
            // is passed in.
            convertView = inflater.inflate(
                    R.layout.layout_sticky_header_view, null);
        }

        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_item_classroom_item_title);

        HabitInfoOut habitInfoOut = habitInfoOutList.get(section);

        tvTitle.setText(habitInfoOut.getName());
        Glide.with(context)
                .load(habitInfoOut.getIcon())
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .dontAnimate()
                .into(ivIcon);
        return convertView;
    }
}
