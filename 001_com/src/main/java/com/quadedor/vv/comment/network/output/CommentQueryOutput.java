/*
 * Response page of comments with a paging cursor, hasMore flag and total count.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.model.Comment;

import java.util.List;

@Keep
public class CommentQueryOutput {
    public List<Comment> comments;

    public int pageNum;
    public boolean hasMore;
    public long pcursor;
    public int totalCommentCount;
    public int hasComment;
    /**
     * Transient, so Gson leaves it 0 when parsing a response.
     */
    public transient int firstSize;
    public String avatarFrame;
}
