/*
 * Body of the EMOJI_OPERATE request, which GifPopupWindow sends from both its use and delete
 * buttons.
 */
package com.quadedor.vv.comment.edit.network.input;

import androidx.annotation.Keep;

@Keep
public class CommentEditOperateImageInput {

    public String emojiId;
    //操作类型，1-使用，2-删除
    public int type;

    public CommentEditOperateImageInput(String emojiId, int type) {
        this.emojiId = emojiId;
        this.type = type;
    }
}
