/*
 * Pairs an emoji's image path with its protocol text; @Keep keeps both fields from being renamed
 * by shrinking.
 */
package com.quadedor.vv.comment.widget;

import androidx.annotation.Keep;

@Keep
public class EmojiBean{
    public String imagePath;
    public String protocolTxt;
}
