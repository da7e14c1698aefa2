// Stand-in for Rong IM 2.x's io.rong.message.ImageMessage (the SDK is not served here). There is no
// IM server to upload to, so the remote URI stays null and the image is read from its local files.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(flag = 3, value = "RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        message.full = isFull;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = MessageJson.uri(json, "thumUri");
            localUri = MessageJson.uri(json, "localUri");
            remoteUri = MessageJson.uri(json, "remoteUri");
            full = json.optBoolean("full");
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            thumUri = null;
        }
    }

    /**
     * Writes the image as URIs under "thumUri", "localUri" and "remoteUri"; Rong's ImageMessage
     * instead sends the thumbnail itself, Base64-encoded, under "content" and the remote image
     * under "imageUri".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            MessageJson.putUri(json, "thumUri", thumUri);
            MessageJson.putUri(json, "localUri", localUri);
            MessageJson.putUri(json, "remoteUri", remoteUri);
            json.put("full", full);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // only non-finite numbers fail, and there are none
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
