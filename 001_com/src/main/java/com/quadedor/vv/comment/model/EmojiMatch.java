package com.quadedor.vv.comment.model;

/**
 * What EmojiSpanProcessor.matchEmoji found in a text: type 1 when it holds a dynamic emoji,
 * status 1 when that is the only emoji of the text, and the dynamic emoji's text.
 */
public class EmojiMatch {
    public int type;
    public int status;
    public String emojiText;
}
