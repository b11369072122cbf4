// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the quick app (rpk) an ad opens.
package com.vivo.adsdk.common.model;

public class ADRpkInfo implements java.io.Serializable {
    private final String name, iconUrl;
    public ADRpkInfo(String name, String iconUrl) { this.name = name; this.iconUrl = iconUrl; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
}
