/*
 * Wrapper that nests the guide frequency limits under stVideoGuide.
 */
package com.quadedor.vv.small.download.bean;

import androidx.annotation.Keep;

@Keep
public class FrequencyControlData {
    public FrequencyControlBean stVideoGuide;
}
