/*
 * Exposure item for a news card that keeps its values as Gson-mapped string fields and also copies
 * most of them into the inherited ExposeAppData as analytics entries. Fields are set directly by
 * callers before getExposeAppData is read.
 */
package com.quadedor.news.base.report;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.expose.model.ExposeAppData;

@Keep
public class KNNewsExposeReportItem extends KNBaseExposeItem {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("request_id")
    public String requestId;
    /**
     * Stored under row2_content_type both in JSON and as an analytics key.
     */
    @SerializedName("row2_content_type")
    public String contentType;
    @SerializedName("alg_concat_id")
    public String algConcatId;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("host_entrance")
    public String hostEntrance;
    @SerializedName("host_source")
    public String hostSource;
    @SerializedName("card_size")
    public String cardSize;
    @SerializedName("cover_width")
    public String coverWidth;
    @SerializedName("cover_height")
    public String coverHeight;
    @SerializedName("root_width")
    public String rootWidth;
    @SerializedName("root_height")
    public String rootHeight;
    /**
     * count and dur appear only in the Gson form; getExposeAppData does not put them as analytics.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("dur")
    public String dur;

    /**
     * 返回曝光数据参数集合
     *
     * @return ExposeAppData
     */
    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        // Writes into the single instance from the base class, so repeated calls put the same keys
        // again with the current field values rather than building new data.
        ExposeAppData appData = super.getExposeAppData();
        //设置本条数据描述
        appData.setDebugDescribe("曝光log");
        appData.putAnalytics("content_id", contentId);
        appData.putAnalytics("request_id", requestId);
        appData.putAnalytics("row2_content_type", contentType);
        appData.putAnalytics("alg_id", algId);
        appData.putAnalytics("host_entrance", hostEntrance);
        appData.putAnalytics("host_source", hostSource);
        appData.putAnalytics("alg_concat_id", algConcatId);
        appData.putAnalytics("card_size", cardSize);
        appData.putAnalytics("cover_width", coverWidth);
        appData.putAnalytics("cover_height", coverHeight);
        appData.putAnalytics("root_width", rootWidth);
        appData.putAnalytics("root_height", rootHeight);
        return appData;
    }
}
