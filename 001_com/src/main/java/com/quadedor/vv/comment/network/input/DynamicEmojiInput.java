/*
 * Request body carrying the dynamic emoji config version held locally.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;

@Keep
public class DynamicEmojiInput {

    /**
     * 本地动态表情配置版本号
     */
    public String dynamicEmojiConfigVersion;
}
