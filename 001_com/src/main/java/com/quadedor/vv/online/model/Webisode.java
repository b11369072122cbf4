/*
 * Holds one web-series episode's album and video display fields, filled from JSON by Gson through
 * the @SerializedName keys and passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor move the same ten strings in the same order, and CREATOR rebuilds an
 * instance through that constructor, so all three must change together whenever a field is added
 * or reordered.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 网综剧集模型类
 */
@Keep
public class Webisode implements Parcelable {
    /**
     * 专辑id
     */
    @SerializedName("albumId")
    public String mAlbumId;
    /**
     * 专辑原始id
     */
    @SerializedName("albumSourceId")
    public String mAlbumSourceId;
    /**
     * 专辑名称
     */
    @SerializedName("albumName")
    public String mAlbumName;
    /**
     * 专辑Url
     */
    @SerializedName("albumUrl")
    public String mAlbumUrl;
    /**
     * 专辑状态
     */
    @SerializedName("albumStatus")
    public String mAlbumStatus;
    /**
     * 简介
     */
    @SerializedName("videoIntro")
    public String mVideoIntro;
    /**
     * 阶段描述
     */
    @SerializedName("videoStage")
    public String mVideoStage;
    /**
     * 封面标签
     */
    @SerializedName("videoCoverTag")
    public String mVideoCoverTag;
    /**
     * 标题前的图标
     */
    @SerializedName("videoTitleIcon")
    public String mVideoTitleIcon;
    /**
     * 视频标签
     */
    @SerializedName("videoTag")
    public String mVideoTag;

    /**
     * Leaves every field null; JSON mapping or the caller fills them in afterwards.
     */
    public Webisode() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in a fixed order that the Parcel constructor reads back by position;
        // Parcel.writeString accepts null values.
        dest.writeString(mAlbumId);
        dest.writeString(mAlbumSourceId);
        dest.writeString(mAlbumName);
        dest.writeString(mAlbumUrl);
        dest.writeString(mAlbumStatus);
        dest.writeString(mVideoIntro);
        dest.writeString(mVideoStage);
        dest.writeString(mVideoCoverTag);
        dest.writeString(mVideoTitleIcon);
        dest.writeString(mVideoTag);
    }

    /**
     * Reads in exactly the write order; any mismatch would quietly shift values into the wrong
     * fields.
     */
    protected Webisode(Parcel in) {
        mAlbumId = in.readString();
        mAlbumSourceId = in.readString();
        mAlbumName = in.readString();
        mAlbumUrl = in.readString();
        mAlbumStatus = in.readString();
        mVideoIntro = in.readString();
        mVideoStage = in.readString();
        mVideoCoverTag = in.readString();
        mVideoTitleIcon = in.readString();
        mVideoTag = in.readString();
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild single objects and
     * arrays from a Parcel.
     */
    public static final Creator<Webisode> CREATOR = new Creator<Webisode>() {
        @Override
        public Webisode createFromParcel(Parcel in) {
            return new Webisode(in);
        }

        @Override
        public Webisode[] newArray(int size) {
            return new Webisode[size];
        }
    };

}
