/*
 * Response model for the combined collections list, with one section per content kind. Each
 * section is a static nested class holding a count, the items for that page and a more-pages
 * indicator. A section stays null when the response lacks it, so callers must check each getter's
 * result. The location section reuses the item type from LocationCollectionsQueryOutput.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;

import java.util.List;

/**
 * Function : 用户-我的收藏列表接口返回数据
 */
@Keep
public class MineCollectionsOutput {

    /**
     * The public fields and the getters give two ways to reach the same value; the getters add no
     * null handling.
     */
    public AggregationCollections aggregationsInfo;
    public TopicCollections topicsInfo;
    public VideoCollections likedVideo;
    public LocationCollections locationsInfo;
    public TemplateCollections template;
    public PropCollections prop;
    public MusicCollections music;

    public AggregationCollections getAggregationsInfo() {
        return aggregationsInfo;
    }

    public VideoCollections getLikedVideo() {
        return likedVideo;
    }

    public LocationCollections getLocationsInfo() {
        return locationsInfo;
    }

    public MusicCollections getMusic() {
        return music;
    }

    public PropCollections getProp() {
        return prop;
    }

    public TemplateCollections getTemplate() {
        return template;
    }

    public TopicCollections getTopicsInfo() {
        return topicsInfo;
    }

    /**
     * Templates and props share AggregateOutput as their item type, so code handling one list can
     * handle the other.
     */
    @Keep
    public static class TemplateCollections {
        public int count;
        public List<AggregateOutput> templates;
        public boolean hasMore;
    }

    @Keep
    public static class PropCollections {
        public int count;
        public List<AggregateOutput> propList;
        public boolean hasMore;
    }

    @Keep
    public static class MusicCollections {
        public int count;
        public List<AggregateMusicOutput> music;
        public boolean hasMore;
    }

    @Keep
    public static class TopicCollections {
        public int count;
        public List<TopicDetailBean> topics;
        public boolean hasMore;
    }

    @Keep
    public static class LocationCollections {
        public int count;
        public List<LocationCollectionsQueryOutput.LocationDetailDTOList> locationDetailDTOList;
        public boolean hasMore;
    }

    @Keep
    public static class AggregationCollections {
        public int count;
        public List<AggregationDetailBean> aggregations;
        public boolean hasMore;
    }

    /**
     * Differs from the other sections: hasMore is an int rather than a boolean, and only this
     * section carries a pcursor string.
     */
    @Keep
    public static class VideoCollections {
        public int count;
        public String pcursor;
        public List<Videos> videos;
        public int hasMore;
    }
}
