/*
 * Collect result: success decides between a success toast and showing errorMsg.
 */
package com.quadedor.vv.comment.edit.network.output;

import androidx.annotation.Keep;

@Keep
public class CommentEditImageCollectOutput {

    public boolean success;
    //异常信息，收藏失败时toast提示errorMsg
    public String errorMsg;
}
