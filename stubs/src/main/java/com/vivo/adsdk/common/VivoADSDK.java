// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's entry point: keeps the media settings the app gives it. The stand-in SDK serves no ads.
package com.vivo.adsdk.common;

import android.content.Context;

import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;

public class VivoADSDK {
    private static final VivoADSDK INSTANCE = new VivoADSDK();
    public static VivoADSDK getInstance() { return INSTANCE; }

    public void init(Context context, String mediaId) { VivoADSDKImp.getInstance().init(context, mediaId); }
    public boolean isInit() { return VivoADSDKImp.getInstance().isInit(); }
    public void setMediaType(int mediaType) { VivoADSDKImp.getInstance().mediaType = mediaType; }
    public void setShowToast(boolean show) { VivoADSDKImp.getInstance().showToast = show; }
    public void jumpToAppStoreDetailTab() { VivoADSDKImp.getInstance().jumpToAppStoreDetailTab = true; }
    public void setLockCustomCondition(LockCustomCondition condition) { VivoADSDKImp.getInstance().lockCustomCondition = condition; }
    public void interceptDirectDownload() { VivoADSDKImp.getInstance().interceptDirectDownload = true; }
    public void setPersonalizedLandingPageStatus(boolean on) { VivoADSDKImp.getInstance().personalizedLandingPage = on; }
}
