// Stand-in for the vivo VIPC data-bus library's parcel helper (com.vivo.vipc.databus.utils.ParcelHelp; no registry
// serves it): a Parcelable to bytes (Parcel.marshall) and back through the class's CREATOR (null when the bytes or
// the class cannot be read).
package com.vivo.vipc.databus.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class ParcelHelp {
    private ParcelHelp() { }

    public static byte[] parcelData(Parcelable value) {
        if (value == null) return null;
        Parcel p = Parcel.obtain();
        try {
            value.writeToParcel(p, 0);
            return p.marshall();
        } finally {
            p.recycle();
        }
    }

    public static Parcelable getParcelable(Class<?> clazz, byte[] data) {
        if (clazz == null || data == null) return null;
        Parcel p = Parcel.obtain();
        try {
            p.unmarshall(data, 0, data.length);
            p.setDataPosition(0);
            Object creator = clazz.getField("CREATOR").get(null);
            return creator instanceof Parcelable.Creator ? (Parcelable) ((Parcelable.Creator<?>) creator).createFromParcel(p) : null;
        } catch (Exception e) {
            Log.w("VipcParcel", "cannot read " + clazz.getName() + ": " + e);
            return null;
        } finally {
            p.recycle();
        }
    }
}
