package com.quadedor.vv.ad.feedback;

import android.webkit.JavascriptInterface;

import java.util.Collections;

/**
 * The "native" object of the ad feedback page: when the page sends the user's feedback, the ad's
 * dislike URL is requested with it and the page is closed.
 */
public class NativeJsBridge {
    private final Runnable onFeedbackSent;
    private final String dislikeUrl;

    public NativeJsBridge(Runnable onFeedbackSent, String dislikeUrl) {
        this.onFeedbackSent = onFeedbackSent;
        this.dislikeUrl = dislikeUrl;
    }

    /** feedbackName: the reason shown; jsonMessage: the reason's feedback json (id, type). */
    @JavascriptInterface
    public void onFeedback(String feedbackName, String jsonMessage) {
        UgcSdkAdFeedbackHelper.requestDislikeUrl(
                Collections.singletonList(new UgcSdkAdShieldItemBean(feedbackName, jsonMessage)), dislikeUrl);
        if (onFeedbackSent != null) {
            onFeedbackSent.run();
        }
    }
}
