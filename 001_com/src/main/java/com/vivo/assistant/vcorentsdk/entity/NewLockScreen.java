/*
 * Describes a lock-screen block for VCoreNtVTO (style, icon, colors, title, summary and
 * visibility) and carries it as a nested Parcelable. Without a parcel the defaults are style 0,
 * color black, accentColor red and not visible.
 */
package com.vivo.assistant.vcorentsdk.entity;

import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public final class NewLockScreen implements Parcelable {
    private int style = 0;
    private Icon icon;
    private int color = Color.BLACK;
    private String title;
    private String summary;
    private int accentColor = Color.RED;
    private boolean visible = false;

    /**
     * The icon is read first, before style, which differs from the field declaration order. This
     * must mirror writeToParcel, which also writes icon first.
     */
    protected NewLockScreen(Parcel in) {
        icon = in.readParcelable(Icon.class.getClassLoader());
        style = in.readInt();
        color = in.readInt();
        title = in.readString();
        summary = in.readString();
        accentColor = in.readInt();
        // visible is one byte, and any nonzero value reads as true.
        visible = in.readByte() != 0;
    }

    public NewLockScreen() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(icon, flags);
        dest.writeInt(style);
        dest.writeInt(color);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeInt(accentColor);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    public static final Creator<NewLockScreen> CREATOR = new Creator<NewLockScreen>() {
        @Override
        public NewLockScreen createFromParcel(Parcel in) {
            return new NewLockScreen(in);
        }

        @Override
        public NewLockScreen[] newArray(int size) {
            return new NewLockScreen[size];
        }
    };
}
