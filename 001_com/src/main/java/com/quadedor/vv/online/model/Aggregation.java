/*
 * Collection record that extends BaseVideo, holding its origin (history or recommend), episode
 * list, cover and counters. Identity is by aggregationId, and ordering puts the newest time first.
 * The cursor and update number fall back to derived values when they are left at zero.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

import utils.ListUtils;

import java.util.List;

@Keep
public class Aggregation extends BaseVideo implements Comparable<Aggregation> {

    // 1：历史。2：推荐。
    public static final int SOURCE_HISTORY = 1;
    /**
     * Values for source; any other number matches neither.
     */
    public static final int SOURCE_RECOMMEND = 2;

    public int nextNum;
    public int currentNum;
    public int updateNum;

    public String aggregationId;
    public String aggregationName;
    public String description;
    public int count;

    /**
     * 剧集号列表
     */
    public List<Integer> episodes;
    public int isStore;    //0未收藏、1收藏
    public int status;     //0：无更新 1：有更新

    //长剧接入字段
    public Cover aggregationCover;
    public long playCount;

    public int cursor;
    /** Where the record comes from: SOURCE_HISTORY or SOURCE_RECOMMEND. */
    public int source;
    // 最新更新的剧集号
    public int latestUpdateNum;

    public Videos firstEpisodeVideo;

    public Videos.User user;

    //曝光状态
    public boolean isExposed;

    public String nextVideoId;

    public long time;

    public long updateTime;

    @Override
    public boolean equals(Object o) {
        if (o instanceof Aggregation) {
            Aggregation a = (Aggregation) o;
            // Only aggregationId counts, and it must be non-null on the receiver or this throws
            // NullPointerException; a non-Aggregation argument gives false.
            return aggregationId.equals(a.aggregationId);
        }
        return false;
    }

    /**
     * 未设置时取第一个剧集号，无剧集时为1
     */
    public int getCursor() {
        // Filled once and stored: episodes [5, 6] give 5, null or empty episodes give 1, and a
        // nonzero cursor is returned unchanged.
        if (cursor == 0) {
            if (!ListUtils.isEmpty(episodes)) {
                cursor = episodes.get(0);
            } else {
                cursor = 1;
            }
        }
        return cursor;
    }

    /**
     * 获取更新的最新集数
     */
    public int getUpdateNum() {
        // A latestUpdateNum of 0 falls back to updateNum: 0 and 12 give 12, while 15 and 12 give
        // 15.
        return latestUpdateNum == 0 ? updateNum : latestUpdateNum;
    }

    // 按时间倒序
    @Override
    public int compareTo(@NonNull Aggregation o) {
        // The larger time sorts first: 200 against 100 returns -1, so sorting yields newest first,
        // and equal times return 0.
        if (time < o.time) {
            return 1;
        } else if (time > o.time) {
            return -1;
        } else {
            return 0;
        }
    }
}
