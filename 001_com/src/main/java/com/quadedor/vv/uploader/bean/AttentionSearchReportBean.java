/*
 * Holds one report about a single result of the user's follow search; each field is written under
 * its SerializedName key, and every value, including the position and follow status, is a string.
 */
package com.quadedor.vv.uploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AttentionSearchReportBean {
    // [用户关注搜索]搜索到的up主ID
    @SerializedName("up_id")
    public String uploaderId;
    // [用户关注搜索]搜索到的UP名称
    @SerializedName("up_name")
    public String uploaderName;
    // [用户关注搜索]搜索结果来源
    @SerializedName("up_source")
    public String uploaderSource;
    // [用户关注搜索]关注状态
    @SerializedName("focuse_status")
    public String focusedStatus;
    // [用户关注搜索]显示搜索结果的位置
    @SerializedName("search_result_position")
    public String SearchResultPosition;
    // [用户关注搜索]用户搜索词
    @SerializedName("search_word")
    public String searchWords;
}
