/*
 * A Gson-mapped set of the five search identity fields (session, word, entry, type, request id),
 * with the same keys as the same-named fields in SearchPullReportBean.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchPullItemBean {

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

}
