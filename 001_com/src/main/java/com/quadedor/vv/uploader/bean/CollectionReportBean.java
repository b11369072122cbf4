/*
 * Carries one report about a recommended collection on the uploader follow page: its id, its
 * position and its owner's uploader id, all as strings.
 */
package com.quadedor.vv.uploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CollectionReportBean {
    // [UP主关注页]推荐的合集ID
    @SerializedName("recommend_collection_id")
    public String mRecommendCollectionId;
    // [UP主关注页]推荐合集所在的位置
    @SerializedName("recommend_collection_pos")
    public String mRecommendCollectionPos;
    // [UP主关注页]推荐合集所属UP主的Id
    @SerializedName("up_id")
    public String mUpId;
}
