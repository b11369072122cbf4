/*
 * Holds one preloaded ad and its load status for ThirdAdManager; status reads 0 until set, and
 * only a successful load stores an ad.
 */
package ads;

import ad.bidding.NativeAdResponse;

public class ThirdAdCache {
    private NativeAdResponse ad;
    // 1 = loading, 2 = loaded, -1 = no ad
    private int status;

    public NativeAdResponse getAd() {
        return this.ad;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setAd(NativeAdResponse nativeAdResponse) {
        this.ad = nativeAdResponse;
    }

    public int getStatus() {
        return this.status;
    }
}
