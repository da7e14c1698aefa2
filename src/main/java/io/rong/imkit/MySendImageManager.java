package io.rong.imkit;

import android.net.Uri;

import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Sends picked images one message each, in the order given, with the chat's extra and push texts.
 * The image file itself serves as its thumbnail.
 */
public class MySendImageManager {
    private static final MySendImageManager INSTANCE = new MySendImageManager();

    public static MySendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType conversationType, String targetId, List<Uri> imageList, boolean isFull,
                           String extra, String pushContent, String pushData) {
        if (imageList == null) {
            return;
        }
        for (Uri image : imageList) {
            ImageMessage content = ImageMessage.obtain(image, image, isFull);
            content.setExtra(extra);
            Message message = Message.obtain(targetId, conversationType, content);
            RongIM.getInstance().sendMediaMessage(message, pushContent, pushData, (IRongCallback.ISendMediaMessageCallback) null);
        }
    }
}
