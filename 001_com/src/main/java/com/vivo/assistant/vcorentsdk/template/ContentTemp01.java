/*
 * Holds one content template with a main icon, title, text, summary, hint, color, action icon and
 * click intent. It is stored in VCoreNtVTO.contentTemp and carried as a Parcelable. Its only
 * constructor takes a Parcel, so instances here come from CREATOR. The read order in that
 * constructor mirrors writeToParcel exactly. Only text and actionIcon are exposed through getters.
 */
package com.vivo.assistant.vcorentsdk.template;

import android.app.PendingIntent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Parcel;

public final class ContentTemp01 implements ContentTemp {
    private Icon icon;
    private String title;
    private String text;
    private String summary;
    private String hint;
    /**
     * The black initializer is always replaced by the parcel value, because the only constructor
     * reads color.
     */
    private int color = Color.BLACK;
    private Icon actionIcon;

    private PendingIntent clickIntent;

    protected ContentTemp01(Parcel in) {
        icon = in.readParcelable(Icon.class.getClassLoader());
        title = in.readString();
        text = in.readString();
        summary = in.readString();
        hint = in.readString();
        color = in.readInt();
        actionIcon = in.readParcelable(Icon.class.getClassLoader());
        // clickIntent is read last because writeToParcel writes it last. A null intent round-trips
        // as null.
        clickIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public Icon getActionIcon() {
        return actionIcon;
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
        dest.writeString(summary);
        dest.writeString(hint);
        dest.writeInt(color);
        dest.writeParcelable(actionIcon, flags);
        dest.writeParcelable(clickIntent, flags);
    }

    /**
     * readParcelable in VCoreNtVTO finds this public static CREATOR by the recorded class name and
     * uses it to rebuild the concrete template type.
     */
    public static final Creator<ContentTemp01> CREATOR = new Creator<ContentTemp01>() {
        @Override
        public ContentTemp01 createFromParcel(Parcel in) {
            return new ContentTemp01(in);
        }

        @Override
        public ContentTemp01[] newArray(int size) {
            return new ContentTemp01[size];
        }
    };
}
