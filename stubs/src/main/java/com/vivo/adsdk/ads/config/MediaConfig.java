// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the media config the ad server sends (third-party app ids, exposure area, positions). The stand-in
// never asks the server, so a config only exists where the app builds one.
package com.vivo.adsdk.ads.config;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class MediaConfig {
    private final SparseArray<String> appIdsBySdk = new SparseArray<>();
    private String appIds;
    private int eventReporting;
    private int exposureArea = 50;
    private final Map<String, PositionConfig> positions = new HashMap<>();

    public String getAppId(int sdkType) { return appIdsBySdk.get(sdkType); }
    public void setAppId(int sdkType, String appId) { appIdsBySdk.put(sdkType, appId); }
    public String getAppIds() { return appIds; }
    public void setAppIds(String v) { appIds = v; }
    public int getEventReporting() { return eventReporting; }
    public void setEventReporting(int v) { eventReporting = v; }
    public int getExposureArea() { return exposureArea; }
    public void setExposureArea(int v) { exposureArea = v; }
    public PositionConfig getPositionConfigFromID(String positionId) { return positionId == null ? null : positions.get(positionId); }
    public void putPositionConfig(PositionConfig config) { if (config != null && config.getPositionId() != null) positions.put(config.getPositionId(), config); }
}
