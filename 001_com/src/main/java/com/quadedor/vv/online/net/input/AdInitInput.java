package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

/**
 * AdInit Input
 */
@Keep
public class AdInitInput {
    /**
     * 请求来源
     */
    public int reqFrom;
}
