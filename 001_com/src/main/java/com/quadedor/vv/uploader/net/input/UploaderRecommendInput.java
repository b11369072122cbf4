/*
 * Request parameters for an uploader recommendation list: the uploader id, a source, the paging
 * values and optional request and session ids.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * Function : 作者推荐
 */

@Keep
public class UploaderRecommendInput {

    public String reqId;

    public String upId;

    public int pageNum;

    public int pageSize;

    public String sessionId;

    public String source;

    /**
     * Leaves pageNum at 0. Under both constructors reqId and sessionId stay null and must be
     * assigned directly.
     */
    public UploaderRecommendInput(String upId, String source, int pageSize) {
        this.upId = upId;
        this.source = source;
        this.pageSize = pageSize;
    }

    public UploaderRecommendInput(String upId, String source, int pageSize, int pageNum) {
        this.upId = upId;
        this.source = source;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
    }

}
