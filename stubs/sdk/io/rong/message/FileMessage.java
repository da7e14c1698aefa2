// Stand-in for Rong IM 2.x's io.rong.message.FileMessage (the SDK is not served here): a local file
// with its name, size and type (extension). There is no IM server to upload to, so the file URL
// stays null.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(flag = 3, value = "RC:FileMsg")
public class FileMessage extends MessageContent {
    private Uri localPath;
    private Uri fileUrl;
    private String name;
    private long size;
    private String type;
    private String extra;

    public static FileMessage obtain(Uri localPath) {
        FileMessage message = new FileMessage();
        message.localPath = localPath;
        String path = localPath == null ? null : localPath.getPath();
        if (path != null) {
            File file = new File(path);
            message.name = file.getName();
            message.size = file.length();
            int dot = message.name.lastIndexOf('.');
            message.type = dot < 0 ? "" : message.name.substring(dot + 1);
        }
        return message;
    }

    private FileMessage() {
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            localPath = MessageJson.uri(json, "localPath");
            fileUrl = MessageJson.uri(json, "fileUrl");
            name = json.optString("name", null);
            size = json.optLong("size");
            type = json.optString("type", null);
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            localPath = null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            MessageJson.putUri(json, "localPath", localPath);
            MessageJson.putUri(json, "fileUrl", fileUrl);
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("type", type);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // only non-finite numbers fail, and there are none
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public Uri getFileUrl() {
        return fileUrl;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
