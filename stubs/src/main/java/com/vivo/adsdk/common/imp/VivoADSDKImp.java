// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the SDK's state behind VivoADSDK: media id, conditions, the ad models it handed out by package.
package com.vivo.adsdk.common.imp;

import android.content.Context;

import com.vivo.adsdk.ads.api.DarkModeCondition;
import com.vivo.adsdk.ads.api.LockCustomCondition;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VivoADSDKImp {
    private static final VivoADSDKImp INSTANCE = new VivoADSDKImp();
    public static VivoADSDKImp getInstance() { return INSTANCE; }

    private volatile boolean init;
    private volatile String mediaId;
    private Context context;
    public volatile int mediaType;
    public volatile boolean showToast = true, jumpToAppStoreDetailTab, interceptDirectDownload, personalizedLandingPage = true;
    public volatile LockCustomCondition lockCustomCondition;
    private final VcustomCondition vcustomCondition = new VcustomCondition();
    private final DarkModeCondition darkModeCondition = new DarkModeCondition();
    private final Map<String, ADModel> adModelMap = new ConcurrentHashMap<>();
    private final List<String> localNeedInstalledAppNameList = new CopyOnWriteArrayList<>();

    public synchronized void init(Context context, String mediaId) {
        this.context = context == null ? null : context.getApplicationContext();
        stubsupport.AppContext.set(context);
        this.mediaId = mediaId;
        init = true;
    }
    public boolean isInit() { return init; }
    public String getMediaId() { return mediaId; }
    public Context getContext() { return context != null ? context : stubsupport.AppContext.get(); }
    /** The module id sent with clicks: the media id. */
    public String getModuleId() { return mediaId == null ? "" : mediaId; }
    /** Whether the phone's own app store ("super" download) can be used: no store here. */
    public boolean isSupper(Context context) { return false; }
    public VcustomCondition getVcustomCondition() { return vcustomCondition; }
    public DarkModeCondition getDarkModeCondition() { return darkModeCondition; }
    public Map<String, ADModel> getADModelMap() { return adModelMap; }
    public List<String> getLocalNeedInstalledAppNameList() { return localNeedInstalledAppNameList; }
    /** The media config comes from the ad server, which the stand-in never asks. */
    public void tryToRefreshMediaConfig() { }
    public boolean isTTDebugEnable() { return false; }
}
