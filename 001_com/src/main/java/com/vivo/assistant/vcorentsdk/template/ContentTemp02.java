/*
 * Holds a content template with a main icon, title, text, summary, a left icon, a right icon and a
 * click intent, carried in VCoreNtVTO.contentTemp as a Parcelable. Compared with ContentTemp01 it
 * has no hint, color or action icon and adds two side icons. It is built only from a Parcel, and
 * only text has a getter.
 */
package com.vivo.assistant.vcorentsdk.template;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Parcel;

public final class ContentTemp02 implements ContentTemp {
    private Icon icon;
    private String title;
    private String text;
    private String summary;
    private Icon leftIcon;
    private Icon rightIcon;

    private PendingIntent clickIntent;

    /**
     * Order is icon, three strings, left icon, right icon, then intent. Swapping leftIcon and
     * rightIcon in just one of the two methods would silently exchange the icons.
     */
    protected ContentTemp02(Parcel in) {
        icon = in.readParcelable(Icon.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        summary = in.readString();
        leftIcon = in.readParcelable(Icon.class.getClassLoader());
        rightIcon = in.readParcelable(Icon.class.getClassLoader());
        clickIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(icon, flags);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(summary);
        dest.writeParcelable(leftIcon, flags);
        dest.writeParcelable(rightIcon, flags);
        // A null clickIntent is allowed and reads back as null in the constructor.
        dest.writeParcelable(clickIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * VCoreNtVTO uses this CREATOR through readParcelable to restore a ContentTemp02 from the
     * parcel.
     */
    public static final Creator<ContentTemp02> CREATOR = new Creator<ContentTemp02>() {
        @Override
        public ContentTemp02 createFromParcel(Parcel in) {
            return new ContentTemp02(in);
        }

        @Override
        public ContentTemp02[] newArray(int size) {
            return new ContentTemp02[size];
        }
    };

}
