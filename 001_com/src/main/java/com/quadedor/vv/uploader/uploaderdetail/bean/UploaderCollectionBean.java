/*
 * Data holder for one page of a user's saved items. It stores an int type code next to separate
 * list fields for each kind of collected item, plus paging and display flags, and the class has
 * only plain getters and setters. Nothing here ties the type code to a particular list. Callers
 * must check the type and read the matching list, and any list whose setter was never called stays
 * null.
 */
package com.quadedor.vv.uploader.uploaderdetail.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import com.quadedor.vv.uploader.minecollections.beans.TopicDetailBean;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import java.util.List;

/**
 * @Description 定义所有不同类型的收藏bean。
 **/
@Keep
public class UploaderCollectionBean {

    /**
     * The collection kind of this page, set by the constructor or setType. It is never checked
     * against which list is actually filled.
     */
    public int type;
    /**
     * Whether another page can be requested after this one. It defaults to false, and no code in
     * this class ever sets it.
     */
    public boolean hasMore;
    public List<LocationCollectionsQueryOutput.LocationDetailDTOList> locationCollections;
    public List<AggregationDetailBean> aggregationCollections;
    public List<Videos> videoCollections;
    public List<AggregateMusicOutput> musicCollections;
    /**
     * Props and templates share the AggregateOutput element type, so the only thing that tells the
     * two lists apart is which field holds them.
     */
    public List<AggregateOutput> propCollections;
    public List<AggregateOutput> templateCollections;
    public List<TopicDetailBean> topicCollections;
    /**
     * 是否已经曝光
     */
    public boolean isExposed = false;
    /**
     * 该页是否全部是失效状态
     */
    public boolean isAllInvalid = false;

    /**
     * Only the type is assigned here; every list starts out null until its setter is called.
     */
    public UploaderCollectionBean(int type) {
        this.type = type;
    }

    public List<AggregationDetailBean> getAggregationCollections() {
        return aggregationCollections;
    }

    public List<LocationCollectionsQueryOutput.LocationDetailDTOList> getLocationCollections() {
        return locationCollections;
    }

    public List<AggregateMusicOutput> getMusicCollections() {
        return musicCollections;
    }

    public List<AggregateOutput> getPropCollections() {
        return propCollections;
    }

    public List<AggregateOutput> getTemplateCollections() {
        return templateCollections;
    }

    public List<TopicDetailBean> getTopicCollections() {
        return topicCollections;
    }

    public int getType() {
        return type;
    }

    public List<Videos> getVideoCollections() {
        return videoCollections;
    }

    public void setAggregationCollections(List<AggregationDetailBean> aggregationCollections) {
        this.aggregationCollections = aggregationCollections;
    }

    public void setLocationCollections(List<LocationCollectionsQueryOutput.LocationDetailDTOList> locationCollections) {
        this.locationCollections = locationCollections;
    }

    public void setMusicCollections(List<AggregateMusicOutput> musicCollections) {
        this.musicCollections = musicCollections;
    }

    public void setPropCollections(List<AggregateOutput> propCollections) {
        this.propCollections = propCollections;
    }

    public void setTemplateCollections(List<AggregateOutput> templateCollections) {
        this.templateCollections = templateCollections;
    }

    public void setTopicCollections(List<TopicDetailBean> topicCollections) {
        this.topicCollections = topicCollections;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoCollections(List<Videos> videoCollections) {
        this.videoCollections = videoCollections;
    }
}
