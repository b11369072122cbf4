/*
 * Response page of replies under a comment, with hasMore and a pcursor for the next request.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

@Keep
public class SecondCommentQueryOutput {

    public List<Comment> replyList;
    public boolean hasMore;
    public long pcursor;
}
