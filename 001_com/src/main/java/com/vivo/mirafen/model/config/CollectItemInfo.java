package com.vivo.mirafen.model.config;

/**
 * Plain holder for one collected item; all fields are public and unchecked.
 */
public class CollectItemInfo implements java.io.Serializable {
    public String content;
    public long id;
    public String picUrl;
    public String source;
    public String tag;
    public long time;
}
