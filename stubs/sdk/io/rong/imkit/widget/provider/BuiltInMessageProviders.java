// Part of the Rong IM 2.x stand-in (the SDK is not served here): the templates of the SDK's own
// message types, which RongContext registers at init. The app's chat list binds the rows itself and
// asks a template only for its ProviderTag; newView/bindView give a plain text row with the summary.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Supplies one provider for each of the SDK's text, image, voice, file, location and unknown
 * contents through all(); unlike the SDK's own providers, each draws its row as a single TextView
 * showing its summary and does nothing on a click.
 */
public class BuiltInMessageProviders {

    public static IContainerItemProvider.MessageProvider<?>[] all() {
        return new IContainerItemProvider.MessageProvider<?>[]{new Text(), new Image(), new Voice(), new File(), new Location(), new Unknown()};
    }

    abstract static class Summary<T extends MessageContent> extends IContainerItemProvider.MessageProvider<T> {
        private final String summary;

        Summary(String summary) {
            this.summary = summary;
        }

        @Override
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        @Override
        public void bindView(View view, int position, T content, UIMessage message) {
            ((TextView) view).setText(getContentSummary(content));
        }

        @Override
        public Spannable getContentSummary(T content) {
            return new SpannableString(summary);
        }

        @Override
        public void onItemClick(View view, int position, T content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = TextMessage.class, showReadState = true)
    static class Text extends Summary<TextMessage> {
        Text() {
            super("");
        }

        @Override
        public Spannable getContentSummary(TextMessage content) {
            return new SpannableString(content.getContent() == null ? "" : content.getContent());
        }
    }

    @ProviderTag(messageContent = ImageMessage.class, showReadState = true, showProgress = false)
    static class Image extends Summary<ImageMessage> {
        Image() {
            super("[图片]");
        }
    }

    @ProviderTag(messageContent = VoiceMessage.class, showReadState = true)
    static class Voice extends Summary<VoiceMessage> {
        Voice() {
            super("[语音]");
        }
    }

    @ProviderTag(messageContent = FileMessage.class, showReadState = true, showProgress = false)
    static class File extends Summary<FileMessage> {
        File() {
            super("[文件]");
        }
    }

    @ProviderTag(messageContent = LocationMessage.class, showReadState = true)
    static class Location extends Summary<LocationMessage> {
        Location() {
            super("[位置]");
        }
    }

    @ProviderTag(messageContent = UnknownMessage.class, showWarning = false)
    static class Unknown extends Summary<UnknownMessage> {
        Unknown() {
            super("[不支持的消息]");
        }
    }
}
