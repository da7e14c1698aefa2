// Stand-in for Rong IM 2.x's io.rong.message.VoiceMessage (the SDK is not served here): a recorded
// voice file (local URI) and its length in seconds.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(flag = 3, value = "RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            uri = MessageJson.uri(json, "uri");
            duration = json.optInt("duration");
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            uri = null;
        }
    }

    /**
     * Writes only the local file URI under "uri"; Rong's VoiceMessage sends the recorded audio
     * itself, Base64-encoded, under "content".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            MessageJson.putUri(json, "uri", uri);
            json.put("duration", duration);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // only non-finite numbers fail, and there are none
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
