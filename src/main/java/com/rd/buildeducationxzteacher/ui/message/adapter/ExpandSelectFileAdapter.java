/*
 * Feeds an ExpandableListView with files grouped by a key. Each group appears as a header and each
 * file as a row with a type icon, name, size and time. parentList fixes the group order, and each
 * of its entries looks up that group's file list in directoryMap. A shared edit flag switches a
 * row tap between opening the file in FileReaderActivity and toggling a check mark. Checked paths
 * accumulate per group in selectedFiles for the host to read.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.util.chat.FilesEntity;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandSelectFileAdapter extends BaseExpandableListAdapter {

    /**
     * Maps each group key to its files. Every entry of parentList must be a key here, or getChild
     * and getChildrenCount get a null list.
     */
    private Map<String, List<FilesEntity>> directoryMap;
    private Activity mActivity;
    private LayoutInflater layoutInflater;
    /**
     * Group keys in display order; the index is the groupPosition.
     */
    private String[] parentList;
    /**
     * Selected file paths keyed by group. It is public so the owning screen can read or reset the
     * selection. A group's list is created on its first selection and is kept even after it is
     * emptied.
     */
    public Map<String, List<String>> selectedFiles = new HashMap<>();

    private boolean isEdited;

    /**
     * Refreshes every row so the check marks show or hide at once.
     */
    public void setEdited(boolean edited) {
        this.isEdited = edited;
        notifyDataSetChanged();
    }

    public boolean isEdited() {
        return isEdited;
    }

    public ExpandSelectFileAdapter(Map<String, List<FilesEntity>> directoryMap, String[] parentList, Activity mActivity) {

        this.directoryMap = directoryMap;
        this.parentList = parentList;
        this.mActivity = mActivity;
        layoutInflater = (LayoutInflater) this.mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // The count comes from the map size while positions index parentList, so both must hold
        // the same number of groups.
        return directoryMap.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return directoryMap.get(parentList[groupPosition]).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return directoryMap.get(parentList[groupPosition]).size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.layout_directory_info, parent, false);
        // Tags the group view with its group position under the directory layout key and with -1
        // under the file layout key.
        convertView.setTag(R.layout.layout_directory_info, groupPosition);
        convertView.setTag(R.layout.layout_item_files, -1);

        TextView type = convertView.findViewById(R.id.tv_type);
        type.setText(getGroup(groupPosition) + "");
        // The left drawable is file_down while the group is expanded and icon_expand while it is
        // collapsed.
        type.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? R.mipmap.file_down : R.mipmap.icon_expand,
                0, 0, 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        // Rows are recycled with a ChildViewHolder kept in the view's plain tag, so view lookup
        // happens once per inflated view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_item_files, parent, false);
            viewHolder = new ChildViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        final String group = getGroup(groupPosition) + "";
        FilesEntity item = (FilesEntity) getChild(groupPosition, childPosition);
        if (item != null) {
            final String path = item.getPath();
            // The name is lower-cased before URL decoding. For example, "Plan%20A.DOCX" becomes
            // "plan a.docx". If decoding throws, the lower-cased undecoded name is kept.
            // setItemData both shows this name and matches extensions on it.
            String name = item.getName().toLowerCase();
            try {
                name = URLDecoder.decode(name, "UTF-8");
            } catch (Exception e) {
            }

            setItemData(viewHolder, name, group, path, item.getFileSize(), item.getTime());

        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Icons for Word, Excel and every other file, used at indexes 0, 1 and 2 by setItemData.
     */
    private int[] img_word = new int[]{R.mipmap.word, R.mipmap.xls, R.mipmap.ppt};

    private void setItemData(final ChildViewHolder viewHolder, final String fileNameLower, final String group, final String path, String fileSize, String time) {
        // Only .doc/.docx and .xls/.xlsx are recognised. Any other extension falls through to the
        // third icon.
        if (fileNameLower.endsWith(".doc") || fileNameLower.endsWith(".docx")) {
            viewHolder.iv_photo.setImageResource(img_word[0]);
        } else if (fileNameLower.endsWith(".xls") || fileNameLower.endsWith(".xlsx")) {
            viewHolder.iv_photo.setImageResource(img_word[1]);
        } else {
            viewHolder.iv_photo.setImageResource(img_word[2]);
        }

        // The check mark is reset first because the view may be recycled from another file. It is
        // then selected only if this path is stored under this group, and shown only in edit mode.
        viewHolder.tv_chk.setVisibility(View.GONE);
        viewHolder.tv_chk.setSelected(false);
        if (selectedFiles.containsKey(group) && selectedFiles.get(group).contains(path)) {
            viewHolder.tv_chk.setSelected(true);
        }
        if (isEdited) {
            viewHolder.tv_chk.setVisibility(View.VISIBLE);
        }
        // A tap on the check mark updates both the mark and selectedFiles. For a group already
        // present it adds or removes the path. Otherwise it starts a new list holding the path.
        viewHolder.tv_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFiles.containsKey(group)) {
                    List<String> selected = selectedFiles.get(group);
                    if (selected.contains(path)) {
                        viewHolder.tv_chk.setSelected(false);
                        selected.remove(path);
                    } else {
                        selected.add(path);
                        viewHolder.tv_chk.setSelected(true);
                    }
                    selectedFiles.put(group, selected);
                } else {
                    viewHolder.tv_chk.setSelected(true);
                    List<String> selected = new ArrayList<>();
                    selected.add(path);
                    selectedFiles.put(group, selected);
                }
            }
        });
        viewHolder.item_file_name.setText(fileNameLower);
        viewHolder.item_file_size.setText(fileSize);
        viewHolder.item_file_time.setText(time);
        // In edit mode a row tap acts as a tap on the check mark. Otherwise the file opens only if
        // the path still names an existing regular file; if not, a toast asks the user to refresh.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited) {
                    viewHolder.tv_chk.performClick();
                } else {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        FileReaderActivity.startFileReader(mActivity, path, fileNameLower, "fromchat");
                    } else {
                        ToastCommom.createToastConfig().show(mActivity, "文件已不存在，请刷新获取最新文件");
                    }
                }
            }
        });
    }

    /**
     * ExpandSelectFileAdapter$ChildViewHolder_ViewBinding fills these fields during
     * ButterKnife.bind. itemView is kept so that the whole row can take clicks.
     */
    public class ChildViewHolder {
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.tv_chk)
        TextView tv_chk;
        @BindView(R.id.item_file_name)
        TextView item_file_name;
        @BindView(R.id.item_file_size)
        TextView item_file_size;
        @BindView(R.id.item_file_time)
        TextView item_file_time;

        View itemView;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
