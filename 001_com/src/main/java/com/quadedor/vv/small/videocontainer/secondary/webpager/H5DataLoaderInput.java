/*
 * Request body for an H5 page load. The constructor sets only pageNo; the other fields are
 * assigned afterwards by the caller.
 */
package com.quadedor.vv.small.videocontainer.secondary.webpager;

import androidx.annotation.Keep;

@Keep
public class H5DataLoaderInput {

    public int pageNo;
    public String topicId;
    public String reqId;
    public String sign;
    public String sessionId;

    public H5DataLoaderInput(int pageNo){
        this.pageNo = pageNo;
    }
}
