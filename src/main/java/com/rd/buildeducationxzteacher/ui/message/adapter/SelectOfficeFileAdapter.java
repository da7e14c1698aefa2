/*
 * Binds office-file rows for the file picker and keeps multi-selection in the static selectedFiles
 * map of SelectOfficeFileDirectoryAdapter, keyed by the entity's parent ID as text with file paths
 * as values. The icon follows the lowercased name's extension. In edit mode, fixed at
 * construction, tapping a row toggles its checkbox; otherwise the tap posts a FilesEven with one
 * file Uri on the default EventBus and finishes SelectOfficeFileActivity.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baseline.AppDroid;
import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.api.even.FilesEven;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.ui.message.activity.SelectOfficeFileActivity;
import com.rd.buildeducationxzteacher.util.chat.FilesEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件选择页adapter
 */
public class SelectOfficeFileAdapter extends AppCommonAdapter<FilesEntity> {
    private boolean isEdited;
    /**
     * Indexes 0, 1 and 2 hold the Word, Excel and PPT icons.
     */
    private int[] img_word = {R.mipmap.icon_word, R.mipmap.icon_excel, R.mipmap.icon_ppt};

    @Override
    public int getLayoutId() {

        return R.layout.layout_item_files;
    }

    public SelectOfficeFileAdapter(Context context, boolean isEdited) {
        super(context);
        this.isEdited = isEdited;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final FilesEntity entity = getItem(position);
        ImageView iv_photo = (ImageView) holder.getView(R.id.iv_photo);
        String endFileName = entity.getName().toLowerCase();
        if (endFileName.endsWith(".doc") || endFileName.endsWith(".docx")) {
            iv_photo.setImageResource(img_word[0]);
        } else if (endFileName.endsWith(".xls") || endFileName.endsWith(".xlsx")) {
            iv_photo.setImageResource(img_word[1]);
        } else {
            // Any name not ending in .doc, .docx, .xls or .xlsx, such as .pdf or one with no
            // extension, gets the PPT icon.
            iv_photo.setImageResource(img_word[2]);
        }

        final TextView tv_chk = (TextView) holder.getView(R.id.tv_chk);
        // Reset on every bind because holders are recycled.
        tv_chk.setVisibility(View.GONE);
        if (isEdited) {
            tv_chk.setVisibility(View.VISIBLE);
        }
        List<String> selectedList = SelectOfficeFileDirectoryAdapter.selectedFiles.get(entity.getParentId() + "");
        // State is read from the shared map so it survives rebinding and matches the directory
        // view; a missing key means nothing under that parent is selected.
        tv_chk.setSelected(selectedList != null && selectedList.contains(entity.getPath()));
        tv_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing list gains or drops this path; an absent key gets a new one-element
                // list. Dropping the last path leaves an empty list under the key.
                String keyStr = entity.getParentId() + "";
                if (SelectOfficeFileDirectoryAdapter.selectedFiles.containsKey(keyStr)) {
                    List<String> list = SelectOfficeFileDirectoryAdapter.selectedFiles.get(keyStr);
                    if (list.contains(entity.getPath())) {
                        tv_chk.setSelected(false);
                        list.remove(entity.getPath());
                    } else {
                        list.add(entity.getPath());
                        tv_chk.setSelected(true);
                    }
                    SelectOfficeFileDirectoryAdapter.selectedFiles.put(keyStr, list);
                } else {
                    tv_chk.setSelected(true);
                    List<String> newList = new ArrayList<>();
                    newList.add(entity.getPath());
                    SelectOfficeFileDirectoryAdapter.selectedFiles.put(keyStr, newList);
                }
            }
        });

        holder.setText(R.id.item_file_name, entity.getName());
        holder.setText(R.id.item_file_size, showLongFileSzie(entity.getSize()));
        holder.setText(R.id.item_file_time, entity.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdited) {
                    // performClick reuses the checkbox toggle so row and checkbox behave the same.
                    tv_chk.performClick();
                } else {
                    FilesEven event = new FilesEven();
                    List<Uri> uriList = new ArrayList<>();
                    uriList.add(Uri.fromFile(new File(entity.getPath())));
                    event.setUriList(uriList);
                    EventBus.getDefault().post(event);
                    AppDroid.getInstance().uiStateHelper.finishActivity(SelectOfficeFileActivity.class);
                }
            }
        });
    }

    /**
     * Uses integer division, so values are truncated: 1,572,864 gives "1MB", 2,047 gives "1KB",
     * 1,023 gives "1023B". Unboxing a null Long throws.
     */
    public static String showLongFileSzie(Long size) {
        if (size >= 1024 * 1024) {
            return size / (1024 * 1024) + "MB";
        } else if (size >= 1024) {
            return size / 1024 + "KB";
        } else if (size < 1024) {
            return size + "B";
        } else {
            return "0KB";
        }
    }
}
