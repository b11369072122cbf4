/*
 * Reports a search result with its content id, search session id and an int flag for in-page
 * search.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class SearchListReportBean {

    @SerializedName(value = "content_id")
    public String contentId;

    @SerializedName(value = "search_session_id")
    public String searchSessionId;

    @SerializedName(value = "search_in_page")
    public int searchInPage;
}
