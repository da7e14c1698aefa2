package io.rong.imkit.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A group notice sent into a group chat: who did it, the operation ("Create", "Rename", "silent",
 * "Kicked", ...), its data (JSON, may be empty) and the group name; extra carries the chat's
 * extra info. Chat screens read it to update their state and show no row for it.
 */
@MessageTag(flag = 1, value = "JY:GroupNtf")
public class MyGroupNotificationMessage extends MessageContent {
    private String operatorUserId;
    private String operation;
    private String data;
    private String message;
    private String extra;

    public static MyGroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        MyGroupNotificationMessage notification = new MyGroupNotificationMessage();
        notification.operatorUserId = operatorUserId;
        notification.operation = operation;
        notification.data = data;
        notification.message = message;
        return notification;
    }

    private MyGroupNotificationMessage() {
    }

    public MyGroupNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            operatorUserId = json.optString("operatorUserId", null);
            operation = json.optString("operation", null);
            data = json.optString("data", null);
            message = json.optString("message", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            operation = null;
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }
        } catch (JSONException e) {
            // only non-finite numbers fail, and there are none
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
