/*
 * Groups a comment list with a separate integer count.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FilterComment {

    public List<Comment> commentList;
    public int commentCount;
}
