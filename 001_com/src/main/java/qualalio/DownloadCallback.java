/*
 * Reports an ad's materials as ready, or failed with a status and elapsed milliseconds.
 */
package qualalio;

import ad.bidding.NativeAdResponse;

public interface DownloadCallback {
    void onMaterialsReady(NativeAdResponse adInfo);

    void onMaterialFailed(NativeAdResponse adInfo, int status, long costTime);
}
