/*
 * Response holding a dynamic emoji config URL and its version.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

@Keep
public class DynamicEmojiOutput {
    public String dynamicEmojiConfigUrl;
    public String dynamicEmojiConfigVersion;

}
