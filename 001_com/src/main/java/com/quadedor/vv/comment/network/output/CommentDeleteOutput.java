/*
 * Response to a comment delete, giving the comment id, partner user id and pcursor.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

@Keep
public class CommentDeleteOutput {
    public long pcursor;
    public String commentId;
    public String partnerUserId;
}
