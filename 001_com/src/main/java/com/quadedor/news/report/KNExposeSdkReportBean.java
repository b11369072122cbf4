/*
 * Name-value pair for Gson that holds a named list of real-exposure report items under the keys
 * name and value.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.base.report.KNNewsExposeRealReportItem;

import java.util.List;

@Keep
public class KNExposeSdkReportBean {
    @SerializedName("name")
    public String name;
    @SerializedName("value")
    public List<KNNewsExposeRealReportItem> value;
}
