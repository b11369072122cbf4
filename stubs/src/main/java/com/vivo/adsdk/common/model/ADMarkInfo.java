// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// marks an ad carries while shown (exposed yet).
package com.vivo.adsdk.common.model;

public class ADMarkInfo implements java.io.Serializable {
    private volatile boolean exposured;
    public void setExposured(boolean v) { exposured = v; }
    public boolean isExposured() { return exposured; }
}
