/*
 * Carries a drama episode reference: cover URL, drama id, episode id, episode title and synopsis.
 * The five strings are public and also have getters and setters. The class is Parcelable, and
 * writeToParcel and the Parcel constructor handle the fields in one fixed order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ShortToLongVideo implements Parcelable {
    /**
     * 封面url
     */
    public String coverUrl;

    /**
     * 短剧id
     */
    public String dramaId;

    /**
     * 分集id
     */
    public String episodeId;

    /**
     * 分集标题
     */
    public String title;

    /**
     * 简介
     */
    public String sketch;


    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getSketch() {
        return sketch;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * No-argument constructor for building instances in code or by reflection; all five fields
     * start as null.
     */
    public ShortToLongVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is cover URL, drama id, episode id, title, sketch. The Parcel constructor reads in
     * the same order, so any change here must be mirrored there, or every later field shifts into
     * the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverUrl);
        dest.writeString(this.dramaId);
        dest.writeString(this.episodeId);
        dest.writeString(this.title);
        dest.writeString(this.sketch);
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. A field written as null comes
     * back null from readString, so null values survive the round trip.
     */
    protected ShortToLongVideo(Parcel in) {
        this.coverUrl = in.readString();
        this.dramaId = in.readString();
        this.episodeId = in.readString();
        this.title = in.readString();
        this.sketch = in.readString();
    }

    /**
     * The platform finds this static field by name to unparcel the type. newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<ShortToLongVideo> CREATOR = new Parcelable.Creator<ShortToLongVideo>() {
        @Override
        public ShortToLongVideo createFromParcel(Parcel source) {
            return new ShortToLongVideo(source);
        }

        @Override
        public ShortToLongVideo[] newArray(int size) {
            return new ShortToLongVideo[size];
        }
    };
}
