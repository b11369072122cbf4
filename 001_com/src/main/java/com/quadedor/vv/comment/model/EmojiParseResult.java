package com.quadedor.vv.comment.model;

/**
 * What EmojiSpanProcessor.parse found in a comment text: type 1 when it holds a dynamic emoji
 * (0 otherwise), the number of emoji texts ("[name]") in it, and the first dynamic emoji text.
 */
public class EmojiParseResult {
    public int type;
    public int count;
    public String emojiText;
}
