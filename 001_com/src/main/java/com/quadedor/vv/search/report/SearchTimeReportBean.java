/*
 * A Gson payload of search page timings in long fields, next to the request id, word and tab, with
 * deepClone to copy it through JSON.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils;

@Keep
public class SearchTimeReportBean {
    /**
     * 搜索页面加载场景
     */
    @SerializedName("searchpage_load_scene")
    public int mSearchLoadScene;
    /**
     * 点击到请求的时间
     */
    @SerializedName("searchpage_request_time")
    public long mSearchRequestTime;
    /**
     * 页面响应时间
     */
    @SerializedName("searchpage_response_time")
    public long mSeearchResponseTime;
    /**
     * 搜页面点击到页面展示时间
     */
    @SerializedName("searchpage_show_time")
    public long mSearchPageShowTime;

    @SerializedName("search_click_time")
    public long mSearchClickTime;

    @SerializedName("search_request_id")
    public String mRequestId;

    @SerializedName("search_word")
    public String mSearchWord;

    @SerializedName("search_result_page_tab")
    public String mSearchResultPageTab;


    /**
     * Encodes this bean to JSON and decodes that text back into its runtime class, so the copy
     * holds only what the JSON carries and a subclass clones as its own type.
     */
    public SearchTimeReportBean deepClone() {
        return JsonUtils.decode(JsonUtils.encode(this), this.getClass());
    }


}
