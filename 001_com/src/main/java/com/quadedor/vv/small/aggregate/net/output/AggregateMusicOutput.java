/*
 * Maps one music entry of a mixed aggregate from JSON, with the Gson names fixed by
 * @SerializedName, and exposes it through plain getters and setters. As an InvalidDataProvider it
 * describes how to remove the entry: a bean keyed by aggregateId, an InvalidMusicInput, and the
 * music delete URL from AggregationApi. Integer constants name the known musicSource and status
 * codes, so callers can compare those fields against them.
 */
package com.quadedor.vv.small.aggregate.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidAggregateBean;
import com.quadedor.vv.online.invalid.bean.InvalidMusicInput;

import invalid.InvalidDataProvider;

/***
 *
 * 混合聚合——音乐实体
 *
 *****/
@Keep
public class AggregateMusicOutput implements InvalidDataProvider {
    @SerializedName("aggregateId")
    public String aggregateId;
    @SerializedName("musicId")
    public String musicId;
    @SerializedName("musicName")
    public String musicName;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("backgroundUrl")
    public String backgroundUrl;
    @SerializedName("musicSource")
    public int musicSource;
    @SerializedName("authorId")
    public String authorId;
    @SerializedName("authorName")
    public String authorName;
    @SerializedName("authorSource")
    public String authorSource;
    @SerializedName("authorAvatar")
    public String authorAvatar;
    @SerializedName("musicUrl")
    public String musicUrl;
    @SerializedName("duration")
    public String duration;
    @SerializedName("description")
    public String description;
    @SerializedName("fromVideoId")
    public String fromVideoId;
    @SerializedName("aggregateType")
    public int aggregateType;
    @SerializedName("status")
    public int status;
    /**
     * Private, but Gson still fills it from JSON because it sets fields by reflection; reach it
     * through isStore and setStore.
     */
    @SerializedName("isStore")
    private boolean isStore;

    /**
     * Builds a new InvalidAggregateBean on each call from the current aggregateId, which stays
     * null when the JSON has no such key.
     */
    @Override
    public Object getInvalidBean() {
        return new InvalidAggregateBean(aggregateId);
    }

    /**
     * Unlike AggregateOutput, the choice here does not depend on aggregateType: every music entry
     * gets a fresh InvalidMusicInput.
     */
    @Override
    public InvalidInput getInvalidInput() {
        return new InvalidMusicInput();
    }

    /**
     * Always the music delete endpoint, to go with the input type above.
     */
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return AggregationApi.MUSIC_DELETE_URL;
    }

    /**
     * 1 铃声 2 喜欢 3 作品 4 原创 5 本地音乐
     */
    public static final int MUSIC_SOURCE_RING = 1;
    /**
     * musicSource is a plain int, so a value outside 1 to 5 is kept unchanged; these constants
     * only give names to use in comparisons.
     */
    public static final int MUSIC_SOURCE_LIKE = 2;
    public static final int MUSIC_SOURCE_PHOTO = 3;
    public static final int MUSIC_SOURCE_ORIGIN = 4;
    public static final int MUSIC_SOURCE_LOCAL = 5;

    /**
     * 1 已开启 2 已关闭
     */
    public static final int AGGREGATE_STATUS_OPEN = 1;
    /**
     * Compare these with the status field, which holds 0 when the JSON has no status key.
     */
    public static final int AGGREGATE_STATUS_CLOSE = 2;

    public String getAggregateId() {
        return aggregateId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * Returns one of the MUSIC_SOURCE codes, or whatever other integer the server sent.
     */
    public int getMusicSource() {
        return musicSource;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorSource() {
        return authorSource;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * The duration arrives as a string, not a number, so a caller must parse it before doing any
     * arithmetic.
     */
    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public String getFromVideoId() {
        return fromVideoId;
    }

    public int getAggregateType() {
        return aggregateType;
    }

    /**
     * Returns the raw code; compare it with AGGREGATE_STATUS_OPEN or AGGREGATE_STATUS_CLOSE.
     */
    public int getStatus() {
        return status;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setAggregateId(String aggregateId) {
        this.aggregateId = aggregateId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFromVideoId(String fromVideoId) {
        this.fromVideoId = fromVideoId;
    }

    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Changes only this object's flag; nothing here sends the change anywhere.
     */
    public void setStore(boolean store) {
        isStore = store;
    }
}
