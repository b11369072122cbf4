/*
 * Plain data for one image in an image set: its dimensions, meta id, sort order and source URL.
 * The getters and setters only read or write the matching public field, with no validation, so a
 * width or height of 0 passes through unchanged.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * 图集
 */
@Keep
public class ImageInfo {
    public int height;
    public String metaId;
    public int sort;
    public String sourceUrl;
    public int width;

    public int getHeight() {
        return height;
    }

    public String getMetaId() {
        return metaId;
    }

    public int getSort() {
        return sort;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
