// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// coupon carried by a bidding ad response.
package com.vivo.adsdk.ads.bidding;

import org.json.JSONObject;

public interface NativeResponseCoupon {
    boolean hasCoupon();
    JSONObject getCoupon();
    int getCouponAmount();
    int getCouponType();
    String getCouponStartTime();
    String getCouponExpireTime();
    String getCouponThreshold();
}
