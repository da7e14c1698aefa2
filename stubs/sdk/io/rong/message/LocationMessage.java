// Stand-in for Rong IM 2.x's io.rong.message.LocationMessage (the SDK is not served here): a point
// (latitude, longitude), its place name and a map image URI.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(flag = 3, value = "RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private String extra;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    private LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
            poi = json.optString("poi", null);
            imgUri = MessageJson.uri(json, "imgUri");
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            poi = null;
        }
    }

    /**
     * Writes the point under "lat" and "lng" and the map image as a URI; Rong's LocationMessage
     * uses "latitude" and "longitude" and sends the map image Base64-encoded under "content".
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
            json.putOpt("poi", poi);
            MessageJson.putUri(json, "imgUri", imgUri);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            // lat/lng not finite: left out
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
