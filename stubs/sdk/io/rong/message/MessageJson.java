// Part of the Rong IM 2.x stand-in (io.rong.message; the SDK is not served here): JSON helpers that
// the message contents of this package share for their encode() and byte[] constructors.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class MessageJson {

    static Uri uri(JSONObject json, String key) {
        String value = json.optString(key);
        return TextUtils.isEmpty(value) ? null : Uri.parse(value);
    }

    static void putUri(JSONObject json, String key, Uri uri) throws JSONException {
        if (uri != null) {
            json.put(key, uri.toString());
        }
    }
}
