// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// small persisted settings of the SDK (kept in memory here).
package com.vivo.adsdk.ads.config;

public class HotConfigSp {
    private static final HotConfigSp INSTANCE = new HotConfigSp();
    public static HotConfigSp getInstance() { return INSTANCE; }
    private volatile String lastSDKReqId;
    public void setLastSDKReqId(String id) { lastSDKReqId = id; }
    public String getLastSDKReqId() { return lastSDKReqId; }
}
