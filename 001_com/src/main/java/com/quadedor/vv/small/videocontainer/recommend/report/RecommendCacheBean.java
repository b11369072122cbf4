/*
 * Gson payload about recommend cache use, carrying ints for flags and ids as strings; @Keep keeps
 * the fields from being renamed.
 */
package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RecommendCacheBean {

    @SerializedName("is_share")
    public int isShare;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("cache_content_id")
    public String cacheContentId;

    @SerializedName("is_play_carton")
    public int isPlayCarton;

    /**
     * The key is has_usable_video even though the field is spelled hasUseAbleVideo.
     */
    @SerializedName("has_usable_video")
    public int hasUseAbleVideo;

}
