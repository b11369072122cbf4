/*
 * Describes a long-video series and the episode being played, and can be written to and rebuilt
 * from an Android Parcel. writeToParcel and the protected Parcel constructor form a pair that must
 * stay in step, and CREATOR exposes that constructor to the framework.
 */
package com.quadedor.vv.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LongVideoModel implements Parcelable {

    // 剧头名称
    public String title;
    // 集数
    public int episodeCount;
    // 剧头封面图
    public String coverUrl;
    // 剧头的评分
    public int rank;
    // 播放量
    public int playCount;
    //导演分类
    public String director;
    //主演分类
    public String actors;
    //更新日期
    public long updateTime;
    //内容简介
    public String description;
    public int totalEpisodes;
    // 是否是vip剧
    public boolean isVip;
    // 是否免费
    public boolean isFree;
    // 分类(或者是类型)
    public int category;
    // 清晰度
    public int quality;
    // 播放模式, 默认 1
    public int playMode = 1;
    // 标签
    public String tag;
    // 播放的第几集
    public int currentEpisode;
    // 是否完结
    public boolean isFinished;

    /**
     * Leaves every field at its default, so playMode is 1 and all other numbers are 0, booleans
     * false and strings null.
     */
    public LongVideoModel() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order that is not the declaration order, for example isFinished
     * comes right after totalEpisodes. Any field that is added, removed or moved must change this
     * method and the Parcel constructor together, or later values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.episodeCount);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.rank);
        dest.writeInt(this.playCount);
        dest.writeString(this.director);
        dest.writeString(this.actors);
        dest.writeLong(this.updateTime);
        dest.writeString(this.description);
        dest.writeInt(this.totalEpisodes);
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        dest.writeByte(this.isFinished ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeInt(this.currentEpisode);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.category);
        dest.writeInt(this.quality);
        dest.writeInt(this.playMode);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so an int is read where an int was written;
     * a mismatch misassigns values.
     */
    protected LongVideoModel(Parcel in) {
        this.title = in.readString();
        this.episodeCount = in.readInt();
        this.coverUrl = in.readString();
        this.rank = in.readInt();
        this.playCount = in.readInt();
        this.director = in.readString();
        this.actors = in.readString();
        this.updateTime = in.readLong();
        this.description = in.readString();
        this.totalEpisodes = in.readInt();
        this.isFinished = in.readByte() != 0;
        this.tag = in.readString();
        this.currentEpisode = in.readInt();
        this.isVip = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        this.category = in.readInt();
        this.quality = in.readInt();
        this.playMode = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR to rebuild instances; newArray returns
     * a typed array of nulls.
     */
    public static final Creator<LongVideoModel> CREATOR = new Creator<LongVideoModel>() {
        @Override
        public LongVideoModel createFromParcel(Parcel source) {
            return new LongVideoModel(source);
        }

        @Override
        public LongVideoModel[] newArray(int size) {
            return new LongVideoModel[size];
        }
    };
}
