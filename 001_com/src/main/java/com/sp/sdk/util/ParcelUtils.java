package com.sp.sdk.util;

import android.os.Parcel;

/** Strings in parcels with a presence flag, so null and "" both come back as written. */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static void writeString(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(value);
        }
    }

    public static String readString(Parcel in) {
        return in.readInt() != 0 ? in.readString() : null;
    }
}
