/*
 * Holds two option groups, contentFeedback and disLike, each a FeedbackContentClassifyDTO wrapping
 * a list of options.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

@Keep
public class ClassifyParentDTO {
    public FeedbackContentClassifyDTO contentFeedback;
    public FeedbackContentClassifyDTO disLike;
}
