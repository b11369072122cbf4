// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): a loaded native ad (none is ever loaded here).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    String getAdDescription();
    String getAppIconUrl();
    String getAppName();
    String getAppPackageName();
    String getProductName();
    List<KsImage> getImageList();
    int getInteractionType();
    int getVideoDuration();
    int getVideoWidth();
    int getVideoHeight();
    String getVideoUrl();

    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener);
}
