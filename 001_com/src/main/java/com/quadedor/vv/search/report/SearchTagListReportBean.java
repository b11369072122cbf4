/*
 * A Gson payload pairing the five search identity keys with a tag string for the search word and
 * the result page tab. The tags travel as one String, so a caller joins them before setting the
 * field.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchTagListReportBean {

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
    @SerializedName("search_word_tags")
    public String searchWordTags;
    @SerializedName("search_result_page_tab")
    public String mSearchResultPageTab;


}
