/*
 * Parcelable holder for one resident service's display data and the card fields it maps to. Only
 * serviceId, title, description, state, iconUrl and targetUrl cross a parcel: writeToParcel writes
 * them and the Parcel constructor reads them back in the same order. After unparcelling, the card
 * fields are left at 0 or null. Of the parcelled fields, only title has accessors.
 */
package com.vivo.mirafen.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PermanentServiceInfo implements Parcelable {
    private int serviceId;
    private String title;
    private String description;
    private int state;
    private String iconUrl;
    private String targetUrl;
    // The card row a resident service stands for (cards table: type, cardStyle, rpkName,
    // rpkPackageName, hybridPath); these are not written to the parcel.
    private int cardType;
    private int cardStyle;
    private String rpkName;
    private String rpkPackageName;
    private String hybridPath;

    public PermanentServiceInfo() {
        //empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(state);
        dest.writeString(iconUrl);
        dest.writeString(targetUrl);
    }

    /**
     * Factory Android uses to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<PermanentServiceInfo> CREATOR = new Creator<PermanentServiceInfo>() {
        @Override
        public PermanentServiceInfo createFromParcel(Parcel in) {
            return new PermanentServiceInfo(in);
        }

        @Override
        public PermanentServiceInfo[] newArray(int size) {
            return new PermanentServiceInfo[size];
        }
    };

    /**
     * Mirror of writeToParcel; it is protected, so construction from a parcel goes through CREATOR
     * or a subclass.
     */
    protected PermanentServiceInfo(Parcel in) {
        serviceId = in.readInt();
        title = in.readString();
        description = in.readString();
        state = in.readInt();
        iconUrl = in.readString();
        targetUrl = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public String getRpkName() {
        return rpkName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public String getRpkPackageName() {
        return rpkPackageName;
    }

    public void setRpkPackageName(String rpkPackageName) {
        this.rpkPackageName = rpkPackageName;
    }

    public String getHybridPath() {
        return hybridPath;
    }

    public void setHybridPath(String hybridPath) {
        this.hybridPath = hybridPath;
    }
}
