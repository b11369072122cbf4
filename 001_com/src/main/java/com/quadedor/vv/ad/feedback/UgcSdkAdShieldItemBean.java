/*
 * Holds a shield option's display name and its raw JSON, which UgcSdkAdFeedbackHelper decodes to
 * build the dislike URL.
 */
package com.quadedor.vv.ad.feedback;

import androidx.annotation.Keep;

@Keep
public class UgcSdkAdShieldItemBean {

    public String feedbackName;
    public String jsonMessage;

    public UgcSdkAdShieldItemBean(String feedbackName, String jsonMessage) {
        this.feedbackName = feedbackName;
        this.jsonMessage = jsonMessage;
    }
}
