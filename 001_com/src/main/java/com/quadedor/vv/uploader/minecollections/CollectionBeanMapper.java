/*
 * Static mappers turn each kind of network answer (aggregations, videos, topics, musics, prop and
 * template aggregates, location queries) into CollectionBean rows, whose item type picks the row
 * layout. Aggregations, videos and topics also get a collection type. Every mapper builds a new
 * list and returns it empty when its input is null. Location answers become lists in sections:
 * nearby places come first, between title rows made by title() from string resources.
 * buildLocationBeansWithNearby falls back to buildLocationBeans unless there are more than
 * NEARBY_SHOWN nearby places, and no state is kept between calls.
 */
package com.quadedor.vv.uploader.minecollections;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import java.util.ArrayList;
import java.util.List;

import utils.ResourceUtils;

/**
 * Turns the answers of the collection queries into the rows of the collections list. Each row's
 * item type picks its delegate in CollectionsListAdapter; collectionType tells the kind of
 * collection (the delete confirm dialog reads it).
 */
public class CollectionBeanMapper {
    /** Row kinds (the view types of CollectionsListAdapter). */
    public static final int ITEM_MUSIC = 10000;
    public static final int ITEM_NORMAL = 10001;
    public static final int ITEM_COVER = 10002;
    public static final int ITEM_VIDEO = 10003;
    public static final int ITEM_LOADING = 10004;
    public static final int ITEM_FOOTER = 10005;
    public static final int ITEM_EMPTY = 10006;
    public static final int ITEM_ERROR = 10007;
    public static final int ITEM_TITLE = 10009;

    /** Kinds of collection. */
    public static final int COLLECTION_VIDEO = 10000;
    /**
     * These share numbers with the ITEM_ values (10000 to 10002), but they go through
     * setCollectionType while row kinds go through setItemType, so a bean holds both without one
     * overwriting the other.
     */
    public static final int COLLECTION_TOPIC = 10001;
    public static final int COLLECTION_AGGREGATION = 10002;

    /** Nearby places shown before the "more" row; the rest come on its tap. */
    private static final int NEARBY_SHOWN = 2;

    /**
     * Each aggregation becomes a cover row carrying its id, name, description, play count, latest
     * update count, cursor and status; the image is the url of its Cover, or null when it has
     * none.
     */
    public static List<CollectionBean> fromAggregations(List<AggregationDetailBean> aggregations) {
        List<CollectionBean> beans = new ArrayList<>();
        if (aggregations == null) {
            return beans;
        }
        for (AggregationDetailBean aggregation : aggregations) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_COVER);
            bean.setCollectionType(COLLECTION_AGGREGATION);
            bean.setCollectionId(aggregation.mAggregationId);
            bean.setTitle(aggregation.mAggregationName);
            bean.setDesc(aggregation.mDescription);
            bean.setImgCover(url(aggregation.mAggregationCover));
            bean.setPlayCount(aggregation.mPlayCount);
            bean.setUpdateNum(aggregation.mLatestUpdateNum);
            bean.setCursor(aggregation.mCursor);
            bean.setStatus(aggregation.mStatus);
            beans.add(bean);
        }
        return beans;
    }

    public static List<CollectionBean> fromVideos(List<Videos> videos) {
        List<CollectionBean> beans = new ArrayList<>();
        if (videos == null) {
            return beans;
        }
        // The time is read once before the loop so every converted video gets the same timestamp,
        // passed together with the loop index i, which is the video's index in this list.
        long now = System.currentTimeMillis();
        for (int i = 0; i < videos.size(); i++) {
            Videos video = videos.get(i);
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_VIDEO);
            bean.setCollectionType(COLLECTION_VIDEO);
            bean.setOnlineVideo(VideoConverter.convert(video, now, i, 0));
            // This comes after setOnlineVideo so the bean already holds the converted video when
            // getVideoId is called; the id is not taken from the Videos entry directly.
            bean.setCollectionId(bean.getVideoId());
            // basic, user and cover are each optional: a missing part leaves its fields unset, so
            // a video without basic gets no title, play count or status, and of several covers
            // only the first is used.
            if (video.basic != null) {
                bean.setTitle(video.basic.title);
                bean.setPlayCount(video.basic.playCount);
                bean.setStatus(video.basic.status);
            }
            if (video.user != null) {
                bean.setAuthorName(video.user.nickname);
            }
            if (video.cover != null && !video.cover.isEmpty()) {
                bean.setImgCover(url(video.cover.get(0)));
            }
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Topics become plain rows with COLLECTION_TOPIC; their cover goes through url(), so a topic
     * without one gets a null image.
     */
    public static List<CollectionBean> fromTopics(List<TopicDetailBean> topics) {
        List<CollectionBean> beans = new ArrayList<>();
        if (topics == null) {
            return beans;
        }
        for (TopicDetailBean topic : topics) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_NORMAL);
            bean.setCollectionType(COLLECTION_TOPIC);
            bean.setCollectionId(topic.getTopicId());
            bean.setTitle(topic.getTopicName());
            bean.setDesc(topic.getDescription());
            bean.setImgCover(url(topic.getTopicCover()));
            bean.setPlayCount(topic.getPlayCount());
            bean.setStatus(topic.getStatus());
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Music rows keep both the music id and the aggregate id (as collection id), take the cover
     * url string as given instead of through url(), and get no collection type.
     */
    public static List<CollectionBean> buildMusicBeans(List<AggregateMusicOutput> musics) {
        List<CollectionBean> beans = new ArrayList<>();
        if (musics == null) {
            return beans;
        }
        for (AggregateMusicOutput music : musics) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_MUSIC);
            bean.setMusicId(music.getMusicId());
            bean.setCollectionId(music.getAggregateId());
            bean.setTitle(music.getMusicName());
            bean.setAuthorName(music.getAuthorName());
            bean.setDesc(music.getDescription());
            bean.setImgCover(music.getCoverUrl());
            bean.setMusicSource(music.getMusicSource());
            bean.setAggregateType(music.getAggregateType());
            bean.setStatus(music.getStatus());
            beans.add(bean);
        }
        return beans;
    }

    public static List<CollectionBean> toPropBeans(List<AggregateOutput> props) {
        return fromAggregates(props);
    }

    public static List<CollectionBean> toTemplateBeans(List<AggregateOutput> templates) {
        return fromAggregates(templates);
    }

    /**
     * Aggregates become plain rows titled from their topic name, description and cover, carrying
     * the aggregate type but no collection type.
     */
    private static List<CollectionBean> fromAggregates(List<AggregateOutput> aggregates) {
        List<CollectionBean> beans = new ArrayList<>();
        if (aggregates == null) {
            return beans;
        }
        for (AggregateOutput aggregate : aggregates) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_NORMAL);
            bean.setCollectionId(aggregate.getAggregateId());
            bean.setAggregateType(aggregate.getAggregateType());
            bean.setTitle(aggregate.getTopicName());
            bean.setDesc(aggregate.getTopicDesc());
            bean.setImgCover(url(aggregate.getTopicCover()));
            bean.setStatus(aggregate.getTopicStatus());
            beans.add(bean);
        }
        return beans;
    }

    /** The collected places of the answer. */
    public static List<CollectionBean> buildDetailBeans(LocationCollectionsQueryOutput output) {
        // A null answer or a null place list gives an empty list; unlike nearby rows, collected
        // place rows also carry a play count.
        List<CollectionBean> beans = new ArrayList<>();
        if (output == null || output.locationDetailDTOList == null) {
            return beans;
        }
        for (LocationCollectionsQueryOutput.LocationDetailDTOList place : output.locationDetailDTOList) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_NORMAL);
            bean.setCollectionId(place.poiId);
            bean.setTitle(place.name);
            bean.setDesc(place.address);
            bean.setCityName(place.cityName);
            bean.setDistance(place.distance);
            bean.setPlayCount(place.playCount);
            // Only the first photo is used; a null or empty photo list gives a null image.
            bean.setImgCover(place.photos == null || place.photos.isEmpty() ? null : place.photos.get(0).url);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * With nearby, the places near the user under their title first (all of them), then the
     * collected places under theirs; without, the collected places only.
     */
    public static List<CollectionBean> buildLocationBeans(LocationCollectionsQueryOutput output, boolean nearby) {
        List<CollectionBean> beans = new ArrayList<>();
        if (output == null) {
            return beans;
        }
        // The nearby section and both titles are added only when nearby is asked for and at least
        // one nearby place exists; otherwise the result is the collected places alone, with no
        // titles. Example: 3 nearby and 4 collected give 1 + 3 + 1 + 4 = 9 rows.
        if (nearby && output.nearbyLocation != null && !output.nearbyLocation.isEmpty()) {
            beans.add(title(R.string.mine_collection_nearby_title));
            addNearbyBeans(beans, output.nearbyLocation);
            beans.add(title(R.string.mine_collection_location_title));
        }
        beans.addAll(buildDetailBeans(output));
        return beans;
    }

    /**
     * As buildLocationBeans, with only the first two nearby places and a "more" row after them
     * (position 3), whose tap puts the rest in its place.
     */
    public static List<CollectionBean> buildLocationBeansWithNearby(LocationCollectionsQueryOutput output, boolean nearby) {
        // Nearby not asked for, no nearby list, or two or fewer places means no more row is
        // needed, so the full list from buildLocationBeans is returned. Example: 5 nearby and 4
        // collected give title, 2 nearby, more, title, 4 collected = 9 rows, holding back 3
        // places.
        if (!nearby || output == null || output.nearbyLocation == null || output.nearbyLocation.size() <= NEARBY_SHOWN) {
            return buildLocationBeans(output, nearby);
        }
        List<CollectionBean> beans = new ArrayList<>();
        beans.add(title(R.string.mine_collection_nearby_title));
        addNearbyBeans(beans, output.nearbyLocation.subList(0, NEARBY_SHOWN));
        CollectionBean more = new CollectionBean();
        more.setItemType(ITEM_ERROR);
        more.setTitle(ResourceUtils.getString(R.string.mine_collection_nearby_more));
        beans.add(more);
        beans.add(title(R.string.mine_collection_location_title));
        beans.addAll(buildDetailBeans(output));
        return beans;
    }

    /**
     * Appends one plain row for each nearby place, in order, with city, distance and first photo
     * but no play count; a null list or null places adds nothing.
     */
    public static void addNearbyBeans(List<CollectionBean> beans, List<LocationCollectionsQueryOutput.NearbyLocation> places) {
        if (beans == null || places == null) {
            return;
        }
        for (LocationCollectionsQueryOutput.NearbyLocation place : places) {
            CollectionBean bean = new CollectionBean();
            bean.setItemType(ITEM_NORMAL);
            bean.setCollectionId(place.poiId);
            bean.setTitle(place.name);
            bean.setDesc(place.address);
            bean.setCityName(place.cityName);
            bean.setDistance(place.distance);
            bean.setImgCover(place.photos == null || place.photos.isEmpty() ? null : place.photos.get(0).url);
            beans.add(bean);
        }
    }

    /**
     * Only the item type and the resource text are set on a title row.
     */
    private static CollectionBean title(int textId) {
        CollectionBean bean = new CollectionBean();
        bean.setItemType(ITEM_TITLE);
        bean.setTitle(ResourceUtils.getString(textId));
        return bean;
    }

    /**
     * A missing Cover gives a null url instead of a NullPointerException.
     */
    private static String url(Cover cover) {
        return cover == null ? null : cover.url;
    }
}
