/*
 * Data row that pairs a tag and a type code with a list of FeedbackItem2 entries.
 */
package com.quadedor.vv.share.base.model.dislike;

import androidx.annotation.Keep;

import java.util.List;

import ttfeedback.FeedbackItem2;

@Keep
public class FeedbackTTItem {
    public String tag;

    public int type;
    public List<FeedbackItem2> ntFeedbackDataList;
}
