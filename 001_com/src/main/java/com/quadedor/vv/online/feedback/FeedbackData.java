/*
 * One feedback row: a numeric id and the title that FeedbackAdapter displays and compares.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

@Keep
public class FeedbackData {
    public int feedbackId;
    public String feedbackTitle;
}
