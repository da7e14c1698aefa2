// Stand-in for Rong IM 2.x's io.rong.common.ParcelUtils (the SDK is not served here): writes a
// Parcelable that may be null, and reads it back through its class's CREATOR.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeToParcel(Parcel dest, Parcelable value) {
        if (value == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            value.writeToParcel(dest, 0);
        }
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() == 0) {
            return null;
        }
        try {
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) type.getField("CREATOR").get(null);
            return type.cast(creator.createFromParcel(in));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no CREATOR", e);
        }
    }
}
