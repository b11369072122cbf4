/*
 * Plain data for one hot topic: id, name, heat, sort order, version, web page URL and list type.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class HotTopicInfo {

    public String topicId;
    public String topicName;
    public int hotVal;
    public int sort;
    public String version;
    public String h5Url;

    public int hotListType;
}
