/*
 * Response holding two lists of quick comment strings, general and regional.
 */
package com.quadedor.vv.comment.network.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QuickCommentOutput {

    public List<String> quickCommentList;
    public List<String> regionQuickCommentList;
}
