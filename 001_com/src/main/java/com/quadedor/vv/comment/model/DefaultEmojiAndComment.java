/*
 * Pairs an integer type with the text in mString; isLastItem starts false.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.Keep;

@Keep
public class DefaultEmojiAndComment {
    public int type;
    public String mString;
    public boolean isLastItem = false;

    public DefaultEmojiAndComment(int type, String emoji) {
        this.type = type;
        this.mString = emoji;
    }

}
