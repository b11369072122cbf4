/*
 * Empty body type; EMOJI_OPERATE callers act only on success or failure.
 */
package com.quadedor.vv.comment.edit.network.output;

import androidx.annotation.Keep;

@Keep
public class CommentEditOperateImageOutput {
}
