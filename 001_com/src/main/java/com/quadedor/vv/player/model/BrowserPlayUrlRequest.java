/*
 * Fields copied from a PlayerBean and JSON-encoded into a retry request's browserRequestString.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

@Keep
public class BrowserPlayUrlRequest {

    public Integer videoReqFrom;
    public String partnerVideoId;
    public String appId;
    public String videoAppId;
    public String openudid;
}
