// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one third-party bidding slot of an ad position (from the media config).
package com.vivo.adsdk.ads.config;

public class PstBiddingConfigDTO {
    private int type, displayType;
    private String pstUuid;
    public PstBiddingConfigDTO() {}
    public PstBiddingConfigDTO(int type, int displayType, String pstUuid) { this.type = type; this.displayType = displayType; this.pstUuid = pstUuid; }
    public int getType() { return type; }
    public int getDisplayType() { return displayType; }
    public String getPstUuid() { return pstUuid; }
}
