/*
 * Serializable record of one short-drama episode and the drama it belongs to, with public fields
 * and three small methods: getFromContentId supplies a fallback id, isOriginal tests the material
 * type against ORIGINAL, and toString prints a subset of the fields.
 */
package com.quadedor.vv.baselibrary.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PlayletBean implements Serializable {
    /**
     * A fixed stream version; changing it makes earlier serialized PlayletBean data unreadable,
     * which also breaks reading back an OnlineVideoExport that holds one.
     */
    private static final long serialVersionUID = 20250528L;
    /**
     * 短剧数据来源。
     */
    public String source;

    /**
     * 短剧ID。
     */
    public String playletId;

    /**
     * ivideo侧短剧ID。
     */
    public String ivideoPlayletId;

    /**
     * 短剧名称。
     */
    public String name;

    /**
     * 该短剧视频编号。
     */
    public int episode;

    /**
     * 原片ID。
     */
    public String originalFilmId;

    /**
     * 备案号。
     */
    public String recordNumber;

    /**
     * 用户点赞态
     */
    public int userLiked;

    /**
     * 用户收藏态
     */
    public int userCollected;

    /**
     * 点赞数
     */
    public int likeCount;

    /**
     * 收藏数
     */
    public int collectCounts;

    /**
     * 短剧总集数。
     */
    public int totalNum;

    /**
     * 短剧简介文案。
     */
    public String introduction;

    /**
     * 下一集视频id。
     */
    public String nextVideoId;

    /**
     * 是否自动播放下一集
     */
    public boolean isNextVideo;

    /**
     * 是否是最后一集，true:最后一集
     */
    public boolean isOver;

    /**
     * 短剧标签列表。
     */
    public List<String> tags;

    /**
     * 第一集视频ID。
     */
    public String firstEpisodeId;

    /**
     * 上一个短剧的ID。
     */
    public String lastPlayletId;

    /**
     * 素材分类标识
     */
    public int materialType;

    /**
     * 来源内容ID
     */
    public String fromContentId;

    /**
     * 来源请求ID
     */
    public String fromUgcReqId;

    /**
     * 来源算法ID
     */
    public String fromUgcAlgId;

    /**
     * 请求ID
     */
    public String reqId;

    /**
     * 视频ID
     */
    public String videoId;

    /**
     * 原始视频集数
     */
    public int originNum;

    /**
     * 视频封面url
     */
    public String coverWap;

    /**
     * 短剧总封面
     */
    public String playletCover;

    /**
     * 素材分类为原片
     */
    public static final int ORIGINAL = 2;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so fromContentId "" with videoId "v1"
     * returns "v1"; if both are null the result is null.
     */
    public String getFromContentId() {
        if (!TextUtils.isEmpty(fromContentId)) {
            return fromContentId;
        }
        return videoId;
    }

    /**
     * An unset materialType is 0 and so reads as not original; only the exact value 2 returns
     * true.
     */
    public boolean isOriginal() {
        return materialType == ORIGINAL;
    }

    @Override
    public String toString() {
        // Reads the raw fromContentId field rather than getFromContentId(), so it can print 'null'
        // where the getter would return videoId; a null string prints inside the quotes, for
        // example name='null'.
        return "PlayletBean{" +
                "materialType=" + materialType +
                ", originalFilmId='" + originalFilmId + '\'' +
                ", playletId='" + playletId + '\'' +
                ", name='" + name + '\'' +
                ", fromContentId='" + fromContentId + '\'' +
                ", reqId='" + reqId + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
