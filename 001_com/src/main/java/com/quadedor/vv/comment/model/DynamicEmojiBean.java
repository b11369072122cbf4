package com.quadedor.vv.comment.model;

import androidx.annotation.Keep;

/**
 * Describes a dynamic emoji: a static preview plus an animated URL.
 */
@Keep
public class DynamicEmojiBean {

    public String staticImg; //emoji static picture
    public String emojiUrl; //emoji dynamic picture
    public String emojiId;
    public String name;
    /**
     * Tells which animated format emojiUrl holds.
     */
    public int fileType; //file Type for dynamic picture if support
    public int emojiSource;
}
