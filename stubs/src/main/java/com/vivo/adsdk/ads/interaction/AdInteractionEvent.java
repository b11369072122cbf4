// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// an ad interaction handed to the host's customized download listener.
package com.vivo.adsdk.ads.interaction;

import java.util.Map;

public class AdInteractionEvent {
    private int sdkType, type;
    private Map map;
    public int getSdkType() { return sdkType; }
    public void setSdkType(int v) { sdkType = v; }
    public int getType() { return type; }
    public void setType(int v) { type = v; }
    public Map getMap() { return map; }
    public void setMap(Map v) { map = v; }
}
