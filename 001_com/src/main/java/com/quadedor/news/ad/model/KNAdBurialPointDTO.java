/*
 * Holds boxed ad status, mix status, extension code and SSP request id fields.
 */
package com.quadedor.news.ad.model;

import androidx.annotation.Keep;

@Keep
public class KNAdBurialPointDTO {
    public Long burialPointAdStatus;
    public Long burialPointAdMixStatus;
    public Long burialPointAdExtCode;
    public String burialPointSspReqId;
}
