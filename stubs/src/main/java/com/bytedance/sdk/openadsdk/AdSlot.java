// Stand-in for the Pangle / CSJ ads SDK (com.bytedance.sdk.openadsdk; not served by any registry): what to load (code id, count, type, bid...).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String bidAdm;
    private final boolean supportDeepLink;
    private final int adCount;
    private final int adType;
    private final TTAdLoadType adLoadType;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        bidAdm = b.bidAdm;
        supportDeepLink = b.supportDeepLink;
        adCount = b.adCount;
        adType = b.adType;
        adLoadType = b.adLoadType;
    }

    public String getCodeId() { return codeId; }
    public String getBidAdm() { return bidAdm; }
    public boolean isSupportDeepLink() { return supportDeepLink; }
    public int getAdCount() { return adCount; }
    public int getAdType() { return adType; }
    public TTAdLoadType getAdLoadType() { return adLoadType; }

    /**
     * The SDK's builder has further setters, such as setImageAcceptedSize and
     * setExpressViewAcceptedSize; this stub's keeps only these six settings.
     */
    public static class Builder {
        private String codeId;
        private String bidAdm;
        private boolean supportDeepLink;
        private int adCount = 1;
        private int adType;
        private TTAdLoadType adLoadType = TTAdLoadType.UNKNOWN;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public Builder withBid(String bidAdm) { this.bidAdm = bidAdm; return this; }
        public Builder setSupportDeepLink(boolean support) { this.supportDeepLink = support; return this; }
        public Builder setAdCount(int count) { this.adCount = count; return this; }
        public Builder setAdType(int type) { this.adType = type; return this; }
        public Builder setAdLoadType(TTAdLoadType type) { this.adLoadType = type; return this; }
        public AdSlot build() { return new AdSlot(this); }
    }
}
