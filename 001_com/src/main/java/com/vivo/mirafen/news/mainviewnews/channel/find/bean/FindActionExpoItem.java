/*
 * Gson-mapped record of one user action on a feed item. Each field reads from and writes to the
 * short JSON key in its annotation, so renaming a Java field leaves the wire format unchanged.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find.bean;

import com.google.gson.annotations.SerializedName;

public class FindActionExpoItem {
    @SerializedName("scen")
    public String sceneId;
    @SerializedName("item")
    public String itemId;
    @SerializedName("sess")
    public String sessionId;
    @SerializedName("dur")
    public String duration;
    @SerializedName("req")
    public String reqId;
    @SerializedName("st")
    public String slideType;
    @SerializedName("ts")
    public String timestamp;
    @SerializedName("neg_reason")
    public String feedbackType;
    @SerializedName("neg_keyword")
    public String negKeyword;
    /**
     * This is the only primitive field, so a missing key leaves it at 0 while the String fields
     * stay null.
     */
    @SerializedName("video_type")
    public int videoType;
    @SerializedName("video_time")
    public String videoTime;
}
