/*
 * Request body that sends the cached emoji config version to the config endpoint.
 */
package com.quadedor.vv.comment.emoji;

import androidx.annotation.Keep;

@Keep
public class EmojiConfigInput {

    public String configVersion;

}
