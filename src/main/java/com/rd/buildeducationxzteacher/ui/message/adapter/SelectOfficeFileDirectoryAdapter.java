/*
 * Drives an expandable file picker whose group rows are type headers and child rows are files,
 * each file given either as a FilesEntity or, when that is null, as a Gson LinkedTreeMap with
 * name, parentId, path, fileSize and time keys. Header icons follow the selected list, which
 * starts with WORD, EXCEL and PPT, and showOrHide toggles a header in it. Checked paths go into
 * the static selectedFiles map shared with SelectOfficeFileAdapter. In edit mode a row tap toggles
 * its check; otherwise an existing file opens in FileReaderActivity and a missing one shows a
 * toast.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.baseline.framework.ui.view.ToastCommom;
import com.android.baseline.framework.ui.view.expandrecyclerview.adapter.BaseRecyclerViewAdapter;
import com.android.baseline.framework.ui.view.expandrecyclerview.bean.RecyclerViewData;
import com.google.gson.internal.LinkedTreeMap;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.message.activity.FileReaderActivity;
import com.rd.buildeducationxzteacher.util.StringUtils;
import com.rd.buildeducationxzteacher.util.chat.FilesEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectOfficeFileDirectoryAdapter extends BaseRecyclerViewAdapter<String, FilesEntity, FileViewHolder> {

    /**
     * Static, so every instance of both adapters shares it for the life of the process.
     */
    public static Map<String, List<String>> selectedFiles = new HashMap<>();
    /**
     * Header texts in the toggled state; membership picks file_down over icon_expand.
     */
    private List<String> selected = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Word, Excel and PPT icons for this view, separate from those SelectOfficeFileAdapter uses.
     */
    private int[] img_word = {R.mipmap.word, R.mipmap.xls, R.mipmap.ppt};
    private boolean isEdited;
    private Activity activity;

    public void setEdited(boolean edited) {
        isEdited = edited;
        notifyDataSetChanged();
    }

    public boolean isEdited() {
        return isEdited;
    }

    @Override
    public boolean canExpandAll() {
        return false;
    }

    public SelectOfficeFileDirectoryAdapter(Activity context, List<RecyclerViewData> dataList) {
        super(context, dataList);
        mInflater = LayoutInflater.from(context);
        activity = context;
        selected.clear();
        selected.add("WORD");
        selected.add("EXCEL");
        selected.add("PPT");
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        return mInflater.inflate(R.layout.layout_directory_info, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.layout_item_files, parent, false);
    }

    @Override
    public FileViewHolder createRealViewHolder(Context context, View view, int viewType) {
        return new FileViewHolder(context, view, viewType);
    }

    @Override
    public void onBindGroupHolder(FileViewHolder holder, int groupPosition, int firstLetterPosition, String groupText) {
        holder.tv_type.setText(groupText);
        // Matching uses the exact header text, so only a header reading WORD, EXCEL or PPT starts
        // with file_down.
        boolean isSelected = selected.contains(groupText);
        if (isSelected) {
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.file_down, 0, 0, 0);
        } else {
            holder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_expand, 0, 0, 0);
        }
    }

    @Override
    public void onBindChildpHolder(final FileViewHolder holder, int groupPosition, int firstLetterPosition, int secondLetterPosition, final FilesEntity entity, Object info) {
        if (entity != null) {
            // The name is lowercased here for extension matching and is also displayed that way.
            // Map names are passed as they are, and their extension match ignores case.
            setItemData(holder, entity.getName().toLowerCase(), entity.getParentId() + "", entity.getPath(), entity.getFileSize(), entity.getTime());
        } else {
            // The map's values go through StringUtils.toString; info that is neither an entity nor
            // a LinkedTreeMap leaves the row unbound.
            if (info != null && (info instanceof LinkedTreeMap)) {
                LinkedTreeMap entityMap = (LinkedTreeMap) info;
                String name = StringUtils.toString(entityMap.get("name"));
                String parentId = StringUtils.toString(entityMap.get("parentId"));
                String path = StringUtils.toString(entityMap.get("path"));
                String fileSize = StringUtils.toString(entityMap.get("fileSize"));
                String time = StringUtils.toString(entityMap.get("time"));
                setItemData(holder, name, parentId, path, fileSize, time);
            }
        }
    }

    /**
     * Shared by both child sources: icon by extension, check state from selectedFiles under
     * parentId, checkbox shown only in edit mode, and tap handlers. fileSize is shown as given,
     * not formatted from bytes.
     */
    private void setItemData(final FileViewHolder holder, final String name, String parentId, final String path, final String fileSize, final String time) {
        String endFileName = name.toLowerCase();
        if (endFileName.endsWith(".doc") || endFileName.endsWith(".docx")) {
            holder.iv_photo.setImageResource(img_word[0]);
        } else if (endFileName.endsWith(".xls") || endFileName.endsWith(".xlsx")) {
            holder.iv_photo.setImageResource(img_word[1]);
        } else {
            holder.iv_photo.setImageResource(img_word[2]);
        }
        final String keyStr = parentId;
        // containsKey is tested first because get on an absent key returns null.
        holder.tv_chk.setSelected(selectedFiles.containsKey(keyStr) && selectedFiles.get(keyStr).contains(path));
        holder.tv_chk.setVisibility(View.GONE);
        if (isEdited) {
            holder.tv_chk.setVisibility(View.VISIBLE);
        }
        holder.tv_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedFiles.containsKey(keyStr)) {
                    List<String> list = selectedFiles.get(keyStr);
                    if (list.contains(path)) {
                        holder.tv_chk.setSelected(false);
                        list.remove(path);
                    } else {
                        list.add(path);
                        holder.tv_chk.setSelected(true);
                    }
                    selectedFiles.put(keyStr, list);
                } else {
                    holder.tv_chk.setSelected(true);
                    List<String> newList = new ArrayList<>();
                    newList.add(path);
                    selectedFiles.put(keyStr, newList);
                }
            }
        });

        holder.item_file_name.setText(name);
        holder.item_file_size.setText(fileSize);
        holder.item_file_time.setText(time);
        holder.childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdited) {
                    holder.tv_chk.performClick();
                } else {
                    File file = new File(path);
                    // Existence is checked at tap time, since the file may be gone after the list
                    // was built.
                    if (file.exists() && file.isFile()) {
                        FileReaderActivity.startFileReader(activity, path, name, "fromchat");
                    } else {
                        ToastCommom.createToastConfig().show(activity, "文件已不存在，请刷新获取最新文件");
                    }
                }
            }
        });
    }

    @Override
    protected void showOrHide(FileViewHolder holder, int position) {
        // After toggling, notifyRecyclerViewData rebinds so onBindGroupHolder swaps the header
        // icon.
        String str = getItem(position).getGroupData().toString();
        if (selected.contains(str)) {
            selected.remove(str);
        } else {
            selected.add(str);
        }
        notifyRecyclerViewData();
    }

}
