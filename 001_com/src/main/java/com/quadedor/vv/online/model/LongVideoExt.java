/*
 * Extra data for a long-form drama episode: drama and episode ids, total count, partner, progress,
 * preview flag, title, channel and two cover objects. Episode covers and drama covers are separate
 * nested types, each holding a vertical poster and a horizontal still. Flags such as hasMore and
 * preview are ints, not booleans.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LongVideoExt {

    /**
     * Identifies the drama, while mEpisodeId identifies the single episode inside it.
     */
    @SerializedName("dramaId")
    public String mDramaId;

    @SerializedName("episodeId")
    public String mEpisodeId;

    //总集数
    @SerializedName("episodeNum")
    public int mEpisodeNum;

    @SerializedName("partner")
    public String partner;

    @SerializedName("longEpisodeCover")
    public LongEpisodeCover mLongEpisodeCover;
    /**
     * Same shape as mLongEpisodeCover, but holds the drama-level covers rather than the
     * episode-level ones.
     */
    @SerializedName("longDramaCover")
    public LongDramaCover mLongDramaCover;

    //是否有更多集数
    @SerializedName("hasMore")
    public int mHasMore;

    //播放进度
    @SerializedName("playProgress")
    public String mPlayProgress;

    //是否预览返回
    @SerializedName("preview")
    public int preview;


    //视频的集合介绍
    @SerializedName("episodeTitle")
    public String episodeTitle;

    @SerializedName("channelId")
    public String channelId;


    /**
     * 长剧 分集数据实体类
     */
    @Keep
    public static class LongEpisodeCover {
        //长剧分集数据 竖版集封面
        @SerializedName("poster")
        public String mPoster;

        //长剧分集数据 横版集封面
        @SerializedName("still")
        public String mStill;


        /**
         * Takes still first, then poster, which is the reverse of the field declaration order.
         * Swapping the arguments swaps the horizontal and vertical covers without any compile
         * error.
         */
        public LongEpisodeCover(String still, String poster) {
            mStill = still;
            mPoster = poster;
        }
    }

    /**
     * 长剧 剧集数据实体类
     */
    @Keep
    public static class LongDramaCover {
        //长剧剧集数据 竖版剧封面
        @SerializedName("poster")
        public String mPoster;

        //长剧剧集数据 横版剧封面
        @SerializedName("still")
        public String mStill;


        /**
         * Same argument order as LongEpisodeCover's constructor: still first, then poster.
         */
        public LongDramaCover(String still, String poster) {
            mStill = still;
            mPoster = poster;
        }
    }
}
