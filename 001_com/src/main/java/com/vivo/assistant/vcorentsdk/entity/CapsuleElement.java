/*
 * Carries one status-bar capsule entry inside VCoreNtVTO: type, label, color, icon, duration and a
 * click PendingIntent. VCoreNtVTO writes it with writeParcelable and reads it back with
 * readParcelable. An instance made with the no-argument constructor keeps type -1 and color black
 * until fields change. The Parcel constructor overwrites every field in the order writeToParcel
 * wrote them.
 */
package com.vivo.assistant.vcorentsdk.entity;

import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public final class CapsuleElement implements Parcelable {
    private int type = -1;
    private String label;
    private int color = Color.BLACK;
    private Icon icon;
    private long duration;
    private PendingIntent clickIntent;


    protected CapsuleElement(Parcel in) {
        type = in.readInt();
        label = in.readString();
        color = in.readInt();
        icon = in.readParcelable(Icon.class.getClassLoader());
        duration = in.readLong();
        clickIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public CapsuleElement() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeInt(color);
        // Null icon or clickIntent values are allowed: writeParcelable records a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(icon, flags);
        dest.writeLong(duration);
        dest.writeParcelable(clickIntent, flags);
    }

    public static final Creator<CapsuleElement> CREATOR = new Creator<CapsuleElement>() {
        @Override
        public CapsuleElement createFromParcel(Parcel in) {
            return new CapsuleElement(in);
        }

        @Override
        public CapsuleElement[] newArray(int size) {
            return new CapsuleElement[size];
        }
    };
}
