/*
 * Body of the EMOJI_COLLECT request. GifPopupWindow.collectEmoji fills all four fields from the
 * chosen CommentEditImageEmoji.
 */
package com.quadedor.vv.comment.edit.network.input;

import androidx.annotation.Keep;

@Keep
public class CommentEditImageCollectInput {

    public String emojiId;
    public String emojiUrl;
    //图片格式类型
    public int fileType;
    //图片来源
    public int emojiSource;

    public CommentEditImageCollectInput(String emojiId, String emojiUrl, int fileType, int emojiSource) {
        this.emojiId = emojiId;
        this.emojiUrl = emojiUrl;
        this.fileType = fileType;
        this.emojiSource = emojiSource;
    }
}
