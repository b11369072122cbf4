/*
 * Four tracking fields for one ad. The Long wrappers stay null until set, so a missing value can
 * be told apart from zero.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

@Keep()
public class KxkAdBurialPointDTO {
    public String burialPointSspReqId;

    public Long burialPointAdExtCode;

    public Long burialPointAdStatus;

    public Long burialPointAdMixStatus;
}
