/*
 * Callback contract for mixing ad material into a video list, covering material requests, mix
 * positions, visibility, loading and refresh flags, cache and config checks, and page lifecycle
 * events. Every method has a default that does nothing or returns false, zero or null, so
 * implementers override only what they use.
 */
package com.quadedor.news.adbiz;

import com.quadedor.news.ad.config.KNAdConfigOutput;
import com.quadedor.news.ad.input.KNAdMixMaterialRequest;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.net.KNNewsInput;

import java.util.List;
import java.util.Map;

public interface AdMixCallback {

    default int getMixCount() {
        return 0;
    }

    default void requestMaterial(KNAdMixMaterialRequest adMixMaterialRequest,
                                 KNNewsInput mNewsInput) {

    }

    default boolean isMixPosition(int mixPos) {
        return false;
    }

    default void setVisible(boolean visible) {

    }

    default boolean isEnabled() {
        return false;
    }

    /**
     * The default returns null, not an empty map, so a caller holding an implementation that does
     * not override this must check for null.
     */
    default Map<Integer, KNNewsBaseViewInfo> buildViewInfoMap(List<KNVideo> data, KNVideo known) {
        return null;
    }

    default void onInput(KNNewsInput mNewsInput) {

    }

    default void onVideoChanged(KNVideo featureVideo, List<KNVideo> kNVideoList) {

    }

    default void setLoading(boolean isLoading) {

    }

    default void setRefreshing(boolean refreshing) {

    }

    default boolean hasCache() {
        return false;
    }

    default boolean checkConfig(KNAdConfigOutput configOutput) {
        return false;
    }

    default void onShow() {

    }

    default void onHide() {

    }

    default void onResume() {

    }

    default void onPause() {

    }

    default void onDestroy() {

    }

    default void onStart() {

    }

    default void reset() {

    }
}
