package com.quadedor.vv.ad.utils;

import android.content.Context;

import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackWebViewActivity;
import com.quadedor.vv.ad.listener.ImmersiveListener;
import com.quadedor.vv.ad.model.AdsItem;

/** What the ad cards show besides the ad itself: the coupon, and the dislike feedback page. */
public class AdShowReporter {
    private static final AdShowReporter INSTANCE = new AdShowReporter();

    public static AdShowReporter getInstance() {
        return INSTANCE;
    }

    /** A coupon is shown when the page showing the ad has one for it. */
    public boolean shouldShowCoupon(AdsItem adsItem, ImmersiveListener listener) {
        return adsItem != null && listener != null && listener.getNativeResponseCoupon() != null;
    }

    /** Same rule as shouldShowCoupon. */
    public boolean canShowCoupon(AdsItem adsItem, ImmersiveListener listener) {
        return shouldShowCoupon(adsItem, listener);
    }

    /** An ad supports show reporting when it carries monitor urls to report its shows to. */
    public static boolean isReportable(AdsItem adsItem) {
        return adsItem != null && adsItem.monitorUrls != null && !adsItem.monitorUrls.isEmpty();
    }

    /** Opens the ad's dislike feedback page (see UgcSdkAdFeedbackWebViewActivity). */
    public static void openDislikeFeedback(Context context, String feedbackUrl, String adDislikeUrl, String title,
            String videoId, int videoType, String adUuid, int startPosition, int adType, String requestId,
            String hostSource, String uniqueLabel) {
        UgcSdkAdFeedbackWebViewActivity.launchAdFeedbackPage(context, feedbackUrl, adDislikeUrl, title, videoId,
                videoType, adUuid, adType, startPosition, requestId, hostSource, uniqueLabel);
    }
}
