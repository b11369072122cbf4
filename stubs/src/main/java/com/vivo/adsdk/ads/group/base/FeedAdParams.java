// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// settings of a feed ad request (media id, positions, back link, scene, tracking parameters).
package com.vivo.adsdk.ads.group.base;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.common.model.BackUrlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedAdParams {
    private final String mediaId;
    private final List<String> positionIds;
    private BackUrlInfo backUrlInfo;
    private String sourceAppend, sceneId, reason, showResult, moduleId, packageName;
    private HashMap<String, String> trackingExtParams = new HashMap<>();
    private IActionDismiss actionDismiss;
    private IActionSwitch actionSwitch;
    private boolean bindAppStore, secureRequestBySdk;

    public FeedAdParams(String positionId) {
        this.mediaId = null;
        this.positionIds = new ArrayList<>();
        if (positionId != null && !positionId.isEmpty()) positionIds.add(positionId);
    }
    public FeedAdParams(String mediaId, List<String> positionIds) {
        this.mediaId = mediaId;
        this.positionIds = positionIds == null ? new ArrayList<>() : new ArrayList<>(positionIds);
    }

    public String getMediaId() { return mediaId; }
    public List<String> getPositionIds() { return positionIds; }
    public String getPositionId() { return positionIds.isEmpty() ? "" : positionIds.get(0); }
    public BackUrlInfo getBackUrlInfo() { return backUrlInfo; }
    public void setBackUrlInfo(BackUrlInfo v) { backUrlInfo = v; }
    public String getSourceAppend() { return sourceAppend; }
    public void setSourceAppend(String v) { sourceAppend = v; }
    public String getSceneId() { return sceneId; }
    public void setSceneId(String v) { sceneId = v; }
    public String getReason() { return reason; }
    public void setReason(String v) { reason = v; }
    public String getShowResult() { return showResult; }
    public void setShowResult(String v) { showResult = v; }
    public HashMap<String, String> getTrackingExtParams() { return trackingExtParams; }
    public void setTrackingExtParams(HashMap<String, String> v) { trackingExtParams = v == null ? new HashMap<>() : v; }
    public IActionDismiss getActionDismiss() { return actionDismiss; }
    public void setActionDismiss(IActionDismiss v) { actionDismiss = v; }
    public IActionSwitch getActionSwitch() { return actionSwitch; }
    public void setActionSwitch(IActionSwitch v) { actionSwitch = v; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String v) { moduleId = v; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String v) { packageName = v; }
    public boolean isBindAppStore() { return bindAppStore; }
    public void setBindAppStore(boolean v) { bindAppStore = v; }
    public boolean isSecureRequestBySdk() { return secureRequestBySdk; }
    public void setSecureRequestBySdk(boolean v) { secureRequestBySdk = v; }
}
