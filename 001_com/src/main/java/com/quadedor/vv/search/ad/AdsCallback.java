package com.quadedor.vv.search.ad;

/**
 * Callbacks of the ads that KxkSdkMultipleAdHelper mixes into the search result list.
 */
public interface AdsCallback {

    interface Listener {
        /** Result pages loaded so far; sent as the ad request's load and refresh count. */
        int getRefreshCount();

        /** The ad request failed or brought no ad. */
        void onAdsFail();

        /** An ad arrived and is waiting for its slot in the list. */
        default void onAdsLoaded() {
        }

        /** An ad was placed into the list. */
        default void onAdsInserted() {
        }
    }
}
