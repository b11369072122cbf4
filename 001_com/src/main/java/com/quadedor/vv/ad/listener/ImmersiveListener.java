package com.quadedor.vv.ad.listener;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;

/** Callbacks of an immersive ad (its cards, buttons and ending card) to the page showing it. */
public interface ImmersiveListener {
    void onAdDismiss(UgcSdkUnifyAdUtils.DismissReason reason);

    void onAdClick();

    void onAdCardPrepare();

    void onAdCardVisibilityChanged(int visibility);

    void onStatusChanged(int status);

    void onDetailClick();

    /** The coupon offered with the ad; null when there is none. */
    NativeResponseCoupon getNativeResponseCoupon();
}
