/*
 * Defines a video chat message holding a video path, a cover path, a size, a duration, optional
 * extra text and the sender's user info. encode writes these fields as a UTF-8 JSON object, and
 * the byte[] constructor reads the same keys back. writeToParcel and the Parcel constructor copy
 * the same fields in one fixed order for Android parceling. obtain is the checked factory: it
 * refuses empty paths, which the public constructor does not.
 */
package io.rong.imkit.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video message type
 */
@MessageTag(flag = 3, value = "JY:VideoMsg")
public class VideoMessage extends MessageContent {

    private static final String TAG = "VideoMessage";
    /**
     * Video cover picture
     */
    private String coverPath;
    /**
     * Video size
     */
    private long mSize;
    /**
     * Video length
     */
    private double duration;

    public String videoPath;

    protected String extra;

    /**
     * Stores the arguments as given with no checks, so empty or null paths are accepted here,
     * unlike obtain.
     */
    public VideoMessage(String videoPath, String coverPath, long size, double duration) {
        this.coverPath = coverPath;
        this.mSize = size;
        this.duration = duration;
        this.videoPath = videoPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    @Override
    public byte[] encode() {
        // size and duration are always written. coverPath, videoPath and extra are written only
        // when non-empty, and user only when getJSONUserInfo is non-null. If a JSONException
        // occurs, the keys already added are still serialized below.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("size", mSize);
            jsonObj.put("duration", duration);
            if (!TextUtils.isEmpty(coverPath)) {
                jsonObj.put("coverPath", coverPath);
            }
            if (!TextUtils.isEmpty(videoPath)) {
                jsonObj.put("videoPath", videoPath);
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

            if (!TextUtils.isEmpty(getExtra())) jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        String jsonStr = jsonObj.toString();

        // UTF-8 is a charset every Java platform must support, so the null return below is
        // normally not reached.
        try {
            return jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each key is applied only if present, so absent keys leave the defaults. For example,
     * {"size":2048} gives size 2048, duration 0.0 and null paths and extra. Any exception,
     * including one from null data or malformed JSON, is logged. Fields set before the failure are
     * kept.
     */
    public VideoMessage(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("size")) {
                setSize(jsonObj.getLong("size"));
            }

            if (jsonObj.has("duration")) {
                setDuration(jsonObj.getDouble("duration"));
            }
            if (jsonObj.has("coverPath")) {
                setCoverPath(jsonObj.optString("coverPath"));
            }
            if (jsonObj.has("videoPath")) {
                setVideoPath(jsonObj.getString("videoPath"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Returns null when either path is null or empty. For example, obtain("a.mp4", "", 10, 1.5)
     * yields null, while any size or duration is accepted.
     */
    public static VideoMessage obtain(String videoPath, String coverPath, long size, double duration) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)) {
            return null;
        }
        return new VideoMessage(videoPath, coverPath, size, duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor: coverPath, size,
     * duration, videoPath, extra, then user info. Reordering either side alone makes fields read
     * into the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverPath);
        dest.writeLong(this.mSize);
        dest.writeDouble(this.duration);
        dest.writeString(this.videoPath);
        dest.writeString(this.extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    protected VideoMessage(Parcel in) {
        this.coverPath = in.readString();
        this.mSize = in.readLong();
        this.duration = in.readDouble();
        this.videoPath = in.readString();
        this.extra = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<VideoMessage> CREATOR = new Parcelable.Creator<VideoMessage>() {
        @Override
        public VideoMessage createFromParcel(Parcel source) {
            return new VideoMessage(source);
        }

        @Override
        public VideoMessage[] newArray(int size) {
            return new VideoMessage[size];
        }
    };
}
