/*
 * Report payload shared by the collections pages. It holds one String for each reported attribute:
 * content, module, position, uploader, collection, location, topic, music, prop, template and play
 * status. Gson's SerializedName sets each JSON key, and every field starts as null.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MineCollectionReportBean {
    /**
     * Named videoId in Java but written under content_id.
     */
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("module_name")
    public String moduleName;
    /**
     * Position travels as a String under pos_id, not as a number.
     */
    @SerializedName("pos_id")
    public String position;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("collection_id")
    public String collectionId;
    @SerializedName("location_name")
    public String locationName;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("music_id")
    public String musicId;
    @SerializedName("music_name")
    public String musicName;
    @SerializedName("music_source")
    public String musicSource;
    @SerializedName("music_click_area")
    public String musicClickArea;
    @SerializedName("prop_id")
    public String propId;
    @SerializedName("template_name")
    public String templateName;
    @SerializedName("prop_click_area")
    public String propClickArea;
    @SerializedName("template_id")
    public String templateId;
    @SerializedName("template_click_area")
    public String templateClickArea;
    @SerializedName("prop")
    public String prop;
    @SerializedName("play_status")
    public String playStatus;
}
