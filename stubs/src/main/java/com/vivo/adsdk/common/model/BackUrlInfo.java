// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// where an opened app should send the user back to (url and button text).
package com.vivo.adsdk.common.model;

public class BackUrlInfo {
    private final String backUrl;
    private final String btnName;
    public BackUrlInfo(String backUrl, String btnName) { this.backUrl = backUrl; this.btnName = btnName; }
    public String getBackUrl() { return backUrl; }
    public String getBtnName() { return btnName; }
}
