/*
 * Plain data row for a reason list, with a tag, display text, a type code and nested choices.
 */
package com.quadedor.vv.share.base.model.dislike;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedbackItem {
    public String tag;

    public String text;

    public int type;
    public List<FeedbackSelectItem> feedbackSelectList;
}
