/*
 * Carries one exposure report for the related-recommendation feed of a video played from search,
 * with the search context, author and entry source as strings written under the annotated keys.
 */
package com.quadedor.vv.report.inhouse.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchRelateExposeBean {

    //相关推荐流曝光

    //  相关推荐流id:当前播放的视频id
    @SerializedName("content_id")
    public String contentId;

    //exp_info:曝光相关内容id
    @SerializedName("exp_info")
    public String expInfo;

    //search_word:搜索词
    @SerializedName("search_word")
    public String searchWord;

    //search_type: 当前播放的视频是什么类型的搜索
    @SerializedName("search_type")
    public String searchType;

    //search_request_id: 搜索请求id
    @SerializedName("search_request_id")
    public String requestId;

    //Search_session_id：一次搜索产生的id
    @SerializedName("search_session_id")
    public String sessionId;

    /**
     * Author id and its source, sent as up_id and up_source.
     */
    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    // 搜索入口来源
    @SerializedName("search_entry_from")
    public String mSearchEntryFrom;

    /**
     * Kept as a string, so the time format is left to whoever fills it.
     */
    @SerializedName("cur_time")
    public String curTime;
}
