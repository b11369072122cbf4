// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the media config's settings of one ad position.
package com.vivo.adsdk.ads.config;

import java.util.ArrayList;
import java.util.List;

public class PositionConfig {
    private String positionId;
    private PreReqConfig preReqConfig;
    private final ArrayList<Integer> customizedDownloadDsp = new ArrayList<>();
    private final List<PstBiddingConfigDTO> pstBiddingConfigDTOList = new ArrayList<>();

    public PositionConfig() {}
    public PositionConfig(String positionId) { this.positionId = positionId; }
    public String getPositionId() { return positionId; }
    public PreReqConfig getPreReqConfig() { return preReqConfig; }
    public void setPreReqConfig(PreReqConfig c) { preReqConfig = c; }
    public ArrayList<Integer> getCustomizedDownloadDsp() { return customizedDownloadDsp; }
    public List<PstBiddingConfigDTO> getPstBiddingConfigDTOList() { return pstBiddingConfigDTOList; }

    /** Splash pre-request settings: the least time between two pre-requests, in seconds (-1 = off). */
    public static class PreReqConfig {
        private long apiInterval = 2 * 60 * 60L;
        public long getApiInterval() { return apiInterval; }
        public void setApiInterval(long v) { apiInterval = v; }
    }
}
