/*
 * Holds one tip's data for TipsCard: ids, type, title, text, and the icon's local file path and
 * download URL. It can be written to and rebuilt from a Parcel. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package com.vivo.mirafen.card.cardimpl.customcard.tips;

import android.os.Parcel;
import android.os.Parcelable;

public class TipsInfo implements Parcelable {
    public int index;
    public int tipsId;     // tips后台数据id
    public int categoryId; // tips 后台数据类别
    /**
     * TipsCard.startTipsActivity sends 0 to the plain tips screen and 1 or 2 to the HTML screen;
     * other values are only logged.
     */
    public int type;       // tips 类别
    public String title;
    public String content;
    /**
     * getIconFromLocal tries this path first, and saveImageToLocal writes a downloaded icon here
     * if no file exists yet.
     */
    public String iconLocalAddress;    // 图标本地地址
    public String iconUrl;             // 图标网络地址

    /**
     * Reads four ints, then four strings. Any change to writeToParcel's order must be mirrored
     * here, or fields would receive each other's values.
     */
    protected TipsInfo(Parcel in) {
        index = in.readInt();
        tipsId = in.readInt();
        categoryId = in.readInt();
        type = in.readInt();
        title = in.readString();
        content = in.readString();
        iconLocalAddress = in.readString();
        iconUrl = in.readString();
    }

    /**
     * Strings may be null; Parcel.writeString accepts null and readString returns it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(tipsId);
        dest.writeInt(categoryId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconLocalAddress);
        dest.writeString(iconUrl);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when rebuilding a TipsInfo from a Parcel, including
     * arrays through newArray.
     */
    public static final Creator<TipsInfo> CREATOR = new Creator<TipsInfo>() {
        @Override
        public TipsInfo createFromParcel(Parcel in) {
            return new TipsInfo(in);
        }

        @Override
        public TipsInfo[] newArray(int size) {
            return new TipsInfo[size];
        }
    };

    /**
     * Instantiates a new Tips info.
     */
    public TipsInfo() {
    }

    /**
     * Gets category id.
     *
     * @return the category id
     */
    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Gets content.
     *
     * @return the content
     */
    public String getContent() {
        return content;
    }

    public String getIconLocalAddress() {
        return iconLocalAddress;
    }

    /**
     * Gets icon url.
     *
     * @return the icon url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Gets tips id.
     *
     * @return the tips id
     */
    public int getTipsId() {
        return tipsId;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Puts every field on its own line; TipsCard logs this when opening a tip's detail screen, so
     * titles and text appear in the log.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("tips info: \n");
        sb.append("index: " + index + "\n");
        sb.append("tips_id: " + tipsId + "\n");
        sb.append("category_id: " + categoryId + "\n");
        sb.append("type: " + type + "\n");
        sb.append("title: " + title + "\n");
        sb.append("content: " + content + "\n");
        sb.append("iconLocaleAddress: " + iconLocalAddress + "\n");
        sb.append("iconUrl: " + iconUrl);
        return sb.toString();
    }
}
