/*
 * Reacts to Umeng share events: it shows the dialog field when sharing starts, toasts on success,
 * and only logs on error or cancel.
 */
package com.rd.buildeducationxzteacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;


public class UShareListener implements UMShareListener {
    private Context context;
    private ProgressDialog dialog;

    public UShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // safeShowDialog is given the dialog field; this class never assigns that field.
        SocializeUtils.safeShowDialog(dialog);
        Log.d("share", "开始分享");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // The toast uses the context given to the constructor, so that context must still be
        // usable when the share result arrives.
        Toast.makeText(context, " 分享成功", Toast.LENGTH_SHORT).show();
        Log.d("share", "throwable");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.d("share", "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d("share", "已取消分享");
    }
}
