/*
 * Response model for collected music. It keeps the regular music list apart from the invalid
 * entries and adds a total count and a more-pages flag.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 查询用户收藏的失效音乐
 */
@Keep
public class MusicCollectionsQueryOutput {

    public long count;
    public boolean hasMore;
    public List<AggregateMusicOutput> music;
    /**
     * Starts as an empty list while music starts null. getInvalidMusics therefore returns an empty
     * list when nothing was set, but getMusic can return null, so callers must check only the
     * latter.
     */
    public List<AggregateMusicOutput> invalidMusics = new ArrayList<>();

    public long getCount() {
        return count;
    }

    public List<AggregateMusicOutput> getInvalidMusics() {
        return invalidMusics;
    }

    public List<AggregateMusicOutput> getMusic() {
        return music;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInvalidMusics(List<AggregateMusicOutput> invalidMusics) {
        this.invalidMusics = invalidMusics;
    }

    public void setMusic(List<AggregateMusicOutput> music) {
        this.music = music;
    }
}
