// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// an immersive ad as the app shows it (texts, media, ids, view registration).
package com.vivo.adsdk.ads.immersive;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public interface IImmersiveAdResponse {
    String getAdUUID();
    String getToken();
    String getTitle();
    String getSource();
    String getAvatarUrl();
    boolean isBiddingAd();
    String getDesc();
    String getAppName();
    ADModel getADModel();
    boolean isVideo();
    String getUrl();
    String getVideoUrl();
    String getPositionID();
    String getMaterialUUID();
    void registerAdView(ViewGroup container, List<View> clickViews);
    void registerAdView(List<View> clickViews, AdDownLoadButton downLoadButton);
    @Deprecated
    void registerSlideAdView(List<View> clickViews, AdDownLoadButton downLoadButton);
}
