/*
 * Holds one notice for a card, built from a JSON object or rebuilt from a Parcel, so it can be
 * passed between Android components as a Parcelable. The JSON constructor maps keys such as id,
 * title, imageUrl and jumpUrl onto fields. writeToParcel and the Parcel constructor move the same
 * ten fields in one fixed order that both must share. CREATOR is the hook Android uses to rebuild
 * instances from a Parcel.
 */
package com.vivo.mirafen.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotificationInfo implements Parcelable {
    private int noticeId;
    private int cardId;
    private String cardName;
    private String noticeTitle;
    private String noticeContent;
    private String noticeImageUrl;
    private int noticePriority;
    /**
     * minCardVersion and maxCardVersion come from the JSON keys minVersion and maxVersion; a
     * missing key leaves 0.
     */
    private int minCardVersion;
    private int maxCardVersion;
    /**
     * Filled from the JSON key jumpUrl, not from a key named after this field.
     */
    private String jumpThemePath;

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getJumpThemePath() {
        return jumpThemePath;
    }

    public int getMaxCardVersion() {
        return maxCardVersion;
    }

    public int getMinCardVersion() {
        return minCardVersion;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public String getNoticeImageUrl() {
        return noticeImageUrl;
    }

    public int getNoticePriority() {
        return noticePriority;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setJumpThemePath(String jumpThemePath) {
        this.jumpThemePath = jumpThemePath;
    }

    public void setMaxCardVersion(int maxCardVersion) {
        this.maxCardVersion = maxCardVersion;
    }

    public void setMinCardVersion(int minCardVersion) {
        this.minCardVersion = minCardVersion;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeImageUrl(String noticeImageUrl) {
        this.noticeImageUrl = noticeImageUrl;
    }

    public void setNoticePriority(int noticePriority) {
        this.noticePriority = noticePriority;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public NotificationInfo() {
    }
    /**
     * Prints only cardName, noticeTitle and noticeImageUrl; the ids, content, priority, versions
     * and jump path are left out.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append("NotificationInfo: [ ")
                .append("cardName: ").append(cardName)
                .append("; noticeTitle: ").append(noticeTitle)
                .append("; noticeImageUrl: ").append(noticeImageUrl)
                .toString();
    }

    /**
     * Uses optInt and optString, so missing keys never throw: ints default to 0 and strings to an
     * empty string. For example, {"id":5} yields noticeId 5, cardId 0 and an empty cardName.
     */
    public NotificationInfo(JSONObject jsonObject) {
        noticeId = jsonObject.optInt("id");
        cardId = jsonObject.optInt("cardId");
        cardName = jsonObject.optString("cardName");
        noticeTitle = jsonObject.optString("title");
        noticeContent = jsonObject.optString("content");
        noticeImageUrl = jsonObject.optString("imageUrl");
        noticePriority = jsonObject.optInt("priority");
        minCardVersion = jsonObject.optInt("minVersion");
        maxCardVersion = jsonObject.optInt("maxVersion");
        jumpThemePath = jsonObject.optString("jumpUrl");
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Swapping the cardName and noticeTitle reads, for example, would give each field the other's
     * text with no error, since both are strings.
     */
    protected NotificationInfo(Parcel in) {
        noticeId = in.readInt();
        cardId = in.readInt();
        cardName = in.readString();
        noticeTitle = in.readString();
        noticeContent = in.readString();
        noticeImageUrl = in.readString();
        noticePriority = in.readInt();
        minCardVersion = in.readInt();
        maxCardVersion = in.readInt();
        jumpThemePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序须与 NotificationInfo(Parcel) 的读取顺序一致
        dest.writeInt(noticeId);
        dest.writeInt(cardId);
        dest.writeString(cardName);
        dest.writeString(noticeTitle);
        dest.writeString(noticeContent);
        dest.writeString(noticeImageUrl);
        dest.writeInt(noticePriority);
        dest.writeInt(minCardVersion);
        dest.writeInt(maxCardVersion);
        dest.writeString(jumpThemePath);
    }

    /**
     * Required by Parcelable; newArray returns an array of nulls of the requested size for the
     * framework to fill.
     */
    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel source) {
            return new NotificationInfo(source);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };
}
