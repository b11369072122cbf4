/*
 * Request object for AttentionFansListNetSource, passed whole to EasyNet.startRequest; @Keep stops
 * shrinking tools from removing or renaming its fields.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

@Keep
public class AttentionFansQueryInput {

    public static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * Values 0 to 3 select the URL in AttentionFansListNetSource, and 0 and 2 also turn on status
     * filtering of the returned users.
     */
    public int queryType;
    public int pageNo;
    /**
     * This starts at DEFAULT_PAGE_SIZE, 10 entries, unless it is set.
     */
    public int pageSize = DEFAULT_PAGE_SIZE;
    public String uploaderId;
    /**
     * lastFollowTime and searchValue have no accessors and are set through the public fields.
     */
    public long lastFollowTime;
    public String source;
    public String searchValue;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getSource() {
        return source;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }
}
