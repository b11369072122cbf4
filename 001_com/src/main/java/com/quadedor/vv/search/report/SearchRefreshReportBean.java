/*
 * A Gson payload for a refresh event: the five search identity keys plus brush counters, a finish
 * flag and the result tab.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchRefreshReportBean {

    @SerializedName("search_session_id")
    public String searchSessionId;
    @SerializedName("search_word")
    public String mSearchWord;
    @SerializedName("search_entry_from")
    public String mSearchEntryFrom;
    @SerializedName("search_type")
    public String mSearchType;
    @SerializedName("search_request_id")
    public String mRequestId;
    /**
     * Both brush counters and isFinish are Strings, so numbers and flags must be turned into text
     * before they are set.
     */
    @SerializedName("brush_times")
    public String brushTimes;
    @SerializedName("brush_times_num")
    public String brushTimesNum;
    @SerializedName("is_finish")
    public String isFinish;
    @SerializedName("search_result_page_tab")
    public String searchResultPageTab;


}
