/*
 * A Gson payload for a pull event on the search result page: the five search identity keys plus
 * the pull way, two counters and the result tab.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchPullReportBean {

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
    @SerializedName("pull_way")
    public String pullWay;
    /**
     * pullTimes and pullNum are ints, so both report 0 when left unset.
     */
    @SerializedName("pull_times")
    public int pullTimes;
    @SerializedName("pull_num")
    public int pullNum;
    @SerializedName("search_result_page_tab")
    public String searchResultPageTab;


}
