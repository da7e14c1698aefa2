/*
 * Renders video messages in a chat list and, for received ones, starts fetching the video when no
 * local copy is found. newView inflates the item layout and caches its child views in a ViewHolder
 * set as the view's tag. bindView reads that holder back to fill in the cover, cancel button and
 * bubble. For incoming messages, bindView builds an expected local path under external storage
 * from the sender id, the message id and the name taken from the video URL. It calls download only
 * when that path stays inside its folders and does not exist yet, and download turns its listener
 * callbacks into Handler messages.
 */
package io.rong.imkit.provider;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baseline.framework.logic.net.DownloadUtil;
import com.android.baseline.framework.logic.permissions.NeedPermission;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.message.VideoMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.File;
import java.io.IOException;

@ProviderTag(messageContent = VideoMessage.class , showReadState = true, showProgress = false)
public class VideoMessageItemProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {
    private static final String TAG = "VideoMessageItemProvider";

    /**
     * Set by each newView call, so it holds the context of the most recently inflated item.
     */
    private Context context;

    /**
     * Child views are looked up once per inflated item, so bindView can reuse them through the
     * view's tag instead of searching again on every bind.
     */
    private static class ViewHolder {
        LinearLayout bottom;
        AsyncImageView cover;
        ImageView start;
        RelativeLayout cancelButton;
        LinearLayout message;

        TextView size;
        TextView duration;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_video_message, null);

        ViewHolder holder = new ViewHolder();

        holder.message = view.findViewById(R.id.rc_message);
        holder.bottom = view.findViewById(R.id.chatting_video_data_area);
        holder.cover = view.findViewById(R.id.chatting_content_iv);
        holder.start = view.findViewById(R.id.chatting_status_btn);
        holder.cancelButton = view.findViewById(R.id.rc_btn_cancel);
        holder.size = view.findViewById(R.id.chatting_size_iv);
        holder.duration = view.findViewById(R.id.chatting_length_iv);

        view.setTag(holder);
        this.context = context;
        return view;
    }

    @Override
    public void bindView(View v, int position, VideoMessage content, UIMessage message) {

        // Any exception is caught and printed, including the IOException that isInside can throw
        // while resolving paths, so a bad message leaves the item partly bound instead of crashing
        // the list.
        try {
            ViewHolder holder = (ViewHolder) v.getTag();

            holder.bottom.setAlpha(0.5f);

            if (TextUtils.isEmpty(content.getCoverPath())) {
                holder.cover.setImageResource(R.drawable.rc_image_default);
            } else {
                holder.cover.setResource(Uri.parse(content.getCoverPath()));
            }
            holder.bottom.setVisibility(View.GONE);

            // The cancel button shows only while a send is still running; a SENDING message at
            // progress 100, or a message with any other status, hides it.
            if (message.getSentStatus().equals(io.rong.imlib.model.Message.SentStatus.SENDING) && message.getProgress() < 100) {
                holder.cancelButton.setVisibility(View.VISIBLE);

            } else {
                holder.cancelButton.setVisibility(View.GONE);
            }
            if (message.getMessageDirection() == io.rong.imlib.model.Message.MessageDirection.SEND) {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
            } else {
                holder.message.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                // Expected local copy: for sender "u1", message id 7 and URL name "a.mp4", the
                // target is <external storage>/u1/7_a.mp4; download is handed the same sender id
                // and "7_" prefix.
                File base = Environment.getExternalStorageDirectory();
                String dir = base + "/" + message.getSenderUserId();
                String fileName = message.getMessage().getMessageId() + "_"+ DownloadUtil.get().getNameFromUrl(content.getVideoPath());
                File dirFile = new File(dir);
                // Both containment checks must pass, so a sender id or URL name with ".." or
                // separators that resolves outside the storage folder, or outside the sender
                // folder, skips the download.
                File target = new File(dir, fileName);
                // Received videos are fetched only when not yet stored locally
                if (isInside(base, dirFile) && isInside(dirFile, target) && !target.exists()) {
                    download(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve "..", "." and links before the comparison. The trailing separator
     * requires a strict child: with base /sdcard, /sdcard/u1 passes, while /sdcard2/x and /sdcard
     * itself fail. /sdcard/u1/../../etc resolves to /etc and also fails.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns the same localized video label for every message; the content itself is not read.
     */
    @Override
    public Spannable getContentSummary(VideoMessage data) {
        StringBuilder builder = new StringBuilder();
        builder.append(RongContext.getInstance().getString(R.string.rc_message_content_video));
        return new SpannableString(builder);
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the provider, and the download callbacks below are delivered on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            }
            super.handleMessage(msg);
        }
    };

    @NeedPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE},
            rationalMessage = "调用手机内部存储权限")
    protected void download(UIMessage uiMessage) {
        if (uiMessage.getContent() instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage) uiMessage.getContent();
            DownloadUtil.get().download(videoMessage.getVideoPath(), uiMessage.getSenderUserId(), uiMessage.getMessageId() + "_", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    message.obj = file;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDownloading(int progress) {
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.arg1 = progress;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onDownloadFailed() {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = "下载失败";
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position, VideoMessage content, UIMessage message) {
    }


}
