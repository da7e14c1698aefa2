/*
 * Lays out a chat bubble for a file, with a 40 by 40 icon on the left and a column beside it
 * holding the file name (at most two lines) above the formatted size. The constructor builds the
 * views once and keeps references to them. setFileData then fills them and picks the bubble
 * background, so the same view can be filled again for another file.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseline.R;
import com.android.baseline.util.APKUtil;
import com.android.baseline.util.FileUtils;

/**
 * A file message bubble: the file type's icon, the name and the size.
 */
public class FileView extends LinearLayout {

    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvSize;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same padding value surrounds the bubble and also separates the text column from the
        // icon.
        int padding = APKUtil.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams(APKUtil.dip2px(context, 40), APKUtil.dip2px(context, 40)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        tvName = new TextView(context);
        tvName.setMaxLines(2);
        tvSize = new TextView(context);
        texts.addView(tvName);
        texts.addView(tvSize);
        addView(texts);
    }

    /**
     * isReceived: a file from someone else (left bubble) rather than one sent (right bubble).
     */
    public void setFileData(boolean isReceived, String type, String name, long size) {
        setBackgroundResource(isReceived ? R.drawable.shape_chat_text_left_bg : R.drawable.shape_chat_text_right_bg);
        // A null name is matched as an empty string, which falls through to the generic file icon.
        String lower = name == null ? "" : name.toLowerCase();
        // Matching uses the end of the lowercased name, so "Report.XLSX" becomes "report.xlsx" and
        // gets the spreadsheet icon.
        if (lower.endsWith(".xls") || lower.endsWith(".xlsx")) {
            ivIcon.setImageResource(R.mipmap.xls);
        } else if (lower.endsWith(".ppt") || lower.endsWith(".pptx")) {
            ivIcon.setImageResource(R.mipmap.ppt);
        } else if (lower.endsWith(".doc") || lower.endsWith(".docx")) {
            ivIcon.setImageResource(R.mipmap.word);
        } else {
            ivIcon.setImageResource(R.drawable.ic_file);
        }
        tvName.setText(name);
        // The size goes through FileUtils.formateFileSize before it is shown.
        tvSize.setText(FileUtils.formateFileSize(size));
    }
}
