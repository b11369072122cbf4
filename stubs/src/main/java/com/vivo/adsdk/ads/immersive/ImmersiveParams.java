// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// settings of an immersive (video-feed) ad: the ad JSON, scene, host hooks, tracking parameters.
package com.vivo.adsdk.ads.immersive;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.common.model.BackUrlInfo;

import java.util.HashMap;

public class ImmersiveParams {
    private String adData, ksBackUrl, positionId;
    private int immersiveScences;
    private boolean sdkInteraction;
    private HashMap<String, String> trackingExtParams = new HashMap<>();
    private IActionDismiss actionDismiss;
    private IActionSwitch actionSwitch;
    private IInterceptJumper interceptJumper;
    private DownloadBtnInfo downloadBtnInfo;
    private BackUrlInfo backUrlInfo;

    public String getAdData() { return adData; }
    public void setAdData(String v) { adData = v; }
    public int getImmersiveScences() { return immersiveScences; }
    public void setImmersiveScences(int v) { immersiveScences = v; }
    public String getPositionId() { return positionId == null ? "" : positionId; }
    public void setPositionId(String v) { positionId = v; }
    public String getKsBackUrl() { return ksBackUrl; }
    public void setKsBackUrl(String v) { ksBackUrl = v; }
    public boolean isSdkInteraction() { return sdkInteraction; }
    public void setSdkInteraction(boolean v) { sdkInteraction = v; }
    public HashMap<String, String> getTrackingExtParams() { return trackingExtParams; }
    public void setTrackingExtParams(HashMap<String, String> v) { trackingExtParams = v == null ? new HashMap<>() : v; }
    public IActionDismiss getActionDismiss() { return actionDismiss; }
    public void setActionDismiss(IActionDismiss v) { actionDismiss = v; }
    public IActionSwitch getActionSwitch() { return actionSwitch; }
    public void setActionSwitch(IActionSwitch v) { actionSwitch = v; }
    public IInterceptJumper getInterceptJumper() { return interceptJumper; }
    public void setInterceptJumper(IInterceptJumper v) { interceptJumper = v; }
    public DownloadBtnInfo getDownloadBtnInfo() { return downloadBtnInfo; }
    public void setDownloadBtnInfo(DownloadBtnInfo v) { downloadBtnInfo = v; }
    public BackUrlInfo getBackUrlInfo() { return backUrlInfo; }
    public void setBackUrlInfo(BackUrlInfo v) { backUrlInfo = v; }
}
