/*
 * Request body for the gray strategy config, carrying only the content source.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class GrayStrategyConfigInput {
    // 内容来源
    public String contentSource;
}
