/*
 * Music info attached to a video: name and suffix, cover, singer, id, a can-use-BGM flag and a
 * source code, mapped from JSON keys. All data fields are private and reached only through plain
 * getters and setters. MUSIC_SOURCE_ORIGIN gives a name to the source value that the field comment
 * marks as original sound.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 *  视频实体类对应的音乐信息
 */
@Keep
public class MusicExtractVO {

    /**
     * Value 4. Compare getMusicSource() against it rather than against the literal.
     */
    public static final int MUSIC_SOURCE_ORIGIN = 4;

    /** 音乐名称*/
    @SerializedName("musicName")
    private String mMusicName;

    //音乐名称后缀
    @SerializedName("musicNameSuffix")
    private String musicNameSuffix;

    /** 音乐icon*/
    @SerializedName("musicCover")
    private String mMusicCover;

    /** 歌手名称*/
    @SerializedName("singer")
    private String mSinger;


    /** 音乐ID*/
    @SerializedName("musicId")
    private String mMusicId;

    //是否可以使用原声
    @SerializedName("canUseBgm")
    private int mCanUseBgm;

    //音乐来源 4:原声
    @SerializedName("musicSource")
    private int mMusicSource;


    /**
     * Getters return the stored values unchanged. The int flags stay 0 when their JSON keys are
     * absent.
     */
    public int getCanUseBgm() {
        return mCanUseBgm;
    }

    public String getMusicCover() {
        return mMusicCover;
    }

    public String getMusicId() {
        return mMusicId;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public String getMusicNameSuffix() {
        return musicNameSuffix;
    }

    public int getMusicSource() {
        return mMusicSource;
    }

    public String getSinger() {
        return mSinger;
    }

    /**
     * Setters assign directly, with no range check, so any int is accepted for the flag and the
     * source.
     */
    public void setCanUseBgm(int canUseBgm) {
        mCanUseBgm = canUseBgm;
    }

    public void setMusicCover(String musicCover) {
        mMusicCover = musicCover;
    }

    public void setMusicId(String musicId) {
        mMusicId = musicId;
    }

    public void setMusicName(String musicName) {
        mMusicName = musicName;
    }

    public void setMusicNameSuffix(String musicNameSuffix) {
        this.musicNameSuffix = musicNameSuffix;
    }

    public void setMusicSource(int musicSource) {
        mMusicSource = musicSource;
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }
}
