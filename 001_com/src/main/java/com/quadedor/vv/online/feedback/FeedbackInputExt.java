/*
 * Serializable holder for the text explaining why a log upload failed, filled in by FeedbackUtil.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class FeedbackInputExt implements Serializable {
    public String logFailReason;
}
