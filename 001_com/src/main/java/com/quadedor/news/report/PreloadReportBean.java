/*
 * Gson record pairing a content id with its preload size; the size is a long that reads 0 when
 * unset.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PreloadReportBean {
    @SerializedName("preload_size")
    public long preloadSize;
    @SerializedName("content_id")
    public String contentId;
}
