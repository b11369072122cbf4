/*
 * Topic tag filled by Gson: the JSON keys loc, id, typeTagName and topicId fill loc, tagId,
 * tagName and topicId, while exposed and selected keep their own field names.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VisionTopicTag {
    public boolean exposed;
    @SerializedName("loc")
    public int loc;
    public boolean selected;
    @SerializedName("id")
    public Long tagId;
    @SerializedName("typeTagName")
    public String tagName;
    @SerializedName("topicId")
    public String topicId;
}
