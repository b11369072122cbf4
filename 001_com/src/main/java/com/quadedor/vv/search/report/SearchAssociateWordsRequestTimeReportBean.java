/*
 * A Gson-mapped record of one associate word and two long timings; @Keep stops shrinking from
 * renaming the fields behind these JSON keys.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchAssociateWordsRequestTimeReportBean {

    @SerializedName("assoc_word")
    public String mAssociateWords;

    @SerializedName("word_request_time")
    public long mWordsRequestTime;

    @SerializedName("word_screen_time")
    public long mWordsScreenTime;
}
