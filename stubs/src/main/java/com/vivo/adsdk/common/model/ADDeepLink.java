// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// an ad's deep link into an app.
package com.vivo.adsdk.common.model;

public class ADDeepLink implements java.io.Serializable {
    private final String url;
    private final int status;
    public ADDeepLink(String url, int status) { this.url = url; this.status = status; }
    public String getUrl() { return url; }
    public int getStatus() { return status; }
}
