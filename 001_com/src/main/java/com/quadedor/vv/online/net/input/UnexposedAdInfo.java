/*
 * Ad details for an unexposed content entry: uuid, DSP id and a bid price kept as a string.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class UnexposedAdInfo {
    public String adUuid;
    public int dspId;
    public String bidPrice;
}
