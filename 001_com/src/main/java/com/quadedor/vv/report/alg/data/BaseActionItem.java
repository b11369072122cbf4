/*
 * Common fields inherited by every action payload, each written under a short Gson key; all are
 * strings, so the timestamp also travels as text.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseActionItem {
    //所有上报类型通用字段
    @SerializedName("req")
    public String reqId;  //请求id
    @SerializedName("item")
    public String itemId;   //视频id
    @SerializedName("scen")
    public String sceneId;   //推荐场景id
    @SerializedName("ts")
    public String timestamp;    //时间戳
    @SerializedName("tra")
    public String traceId;
    @SerializedName("sess")
    public String sessionId;
}
