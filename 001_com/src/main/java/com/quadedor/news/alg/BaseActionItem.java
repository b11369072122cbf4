/*
 * Common JSON fields of every action record, serialized under short keys; all of them, the
 * timestamp included, are strings.
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseActionItem {

    @SerializedName("req")
    public String reqId;

    @SerializedName("item")
    public String itemId; // 资讯 id

    @SerializedName("sess")
    public String sessionId; // app自身session

    @SerializedName("scen")
    public String sceneId;

    @SerializedName("tra")
    public String traceId;

    @SerializedName("ts")
    public String timestamp;
}
