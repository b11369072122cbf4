package com.quadedor.vv.ad.feedback;

/**
 * Told when the ad feedback popups of the full-screen player show and go away.
 */
public interface FeedbackPopupListener {
    void onPopupShow();

    /**
     * @param clickSecondPopup whether the popup closes because the user went on to the second
     *                         (shield) popup
     */
    void onPopupDismiss(boolean clickSecondPopup);
}
