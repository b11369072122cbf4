// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// where a download button sits (passed along with clicks).
package com.vivo.adsdk.ads.api.bean;

public class DownloadBtnInfo {
    public int x, y, width, height;
    public String text;
    public DownloadBtnInfo() {}
}
