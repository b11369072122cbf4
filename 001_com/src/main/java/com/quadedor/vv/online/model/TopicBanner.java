/*
 * Carries a topic banner: an image URL, an int type, a package string and a context string. There
 * are getters and setters for three of these and Parcelable support for passing the banner between
 * components. writeToParcel and the Parcel constructor both handle URL, type, package and context
 * in that order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TopicBanner implements Parcelable {
    public String bannerUrl;
    public int bannerType;
    public String bannerPackage;
    public String context;


    /**
     * Returns the static CREATOR field itself rather than a new creator.
     */
    public static Parcelable.Creator<TopicBanner> getCREATOR() {
        return CREATOR;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getContext() {
        return context;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerUrl);
        dest.writeInt(this.bannerType);
        dest.writeString(this.bannerPackage);
        dest.writeString(this.context);
    }

    public TopicBanner() {
    }

    protected TopicBanner(Parcel in) {
        this.bannerUrl = in.readString();
        this.bannerType = in.readInt();
        this.bannerPackage = in.readString();
        this.context = in.readString();
    }

    public static final Parcelable.Creator<TopicBanner> CREATOR = new Parcelable.Creator<TopicBanner>() {
        @Override
        public TopicBanner createFromParcel(Parcel source) {
            return new TopicBanner(source);
        }

        @Override
        public TopicBanner[] newArray(int size) {
            return new TopicBanner[size];
        }
    };
}
