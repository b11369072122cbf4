/*
 * Holds a content template with an icon, title, text, subText, hint, actionText, two colors and a
 * visibility flag. It carries no PendingIntent of its own. It travels as a Parcelable inside
 * VCoreNtVTO, is built only through the Parcel constructor, and exposes text, icon and actionText
 * through getters. Reads and writes follow one fixed order ending with the visibility byte.
 */
package com.vivo.assistant.vcorentsdk.template;

import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;

public final class ContentTemp03 implements ContentTemp {
    private Icon icon;
    private String title;
    private String text;
    private String subText;
    private String hint;
    private String actionText;
    /**
     * Both color initializers and visible are overwritten by the Parcel constructor, the only
     * constructor here.
     */
    private int color = Color.BLACK;
    private int accentColor = Color.RED;
    private boolean visible = false;


    protected ContentTemp03(Parcel in) {
        icon = in.readParcelable(Icon.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        subText = in.readString();
        hint = in.readString();
        actionText = in.readString();
        color = in.readInt();
        accentColor = in.readInt();
        // visible is stored as one byte, 1 or 0, and any nonzero byte reads as true.
        visible = in.readByte() != 0;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getActionText() {
        return actionText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(icon, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(subText);
        dest.writeString(hint);
        dest.writeString(actionText);
        dest.writeInt(color);
        dest.writeInt(accentColor);
        // Written last to match the constructor, which reads visible after both colors.
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    /**
     * readParcelable uses this CREATOR to rebuild a ContentTemp03 when VCoreNtVTO reads its
     * content template.
     */
    public static final Creator<ContentTemp03> CREATOR = new Creator<ContentTemp03>() {
        @Override
        public ContentTemp03 createFromParcel(Parcel in) {
            return new ContentTemp03(in);
        }

        @Override
        public ContentTemp03[] newArray(int size) {
            return new ContentTemp03[size];
        }
    };
}
