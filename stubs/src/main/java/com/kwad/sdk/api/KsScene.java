// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): what to load (position id, bid response, count...).
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

public class KsScene {
    private final long posId;
    private final String bidResponse;
    private final String backUrl;
    private final int adNum;
    private final NativeAdExtraData nativeAdExtraData;

    private KsScene(Builder b) {
        posId = b.posId;
        bidResponse = b.bidResponse;
        backUrl = b.backUrl;
        adNum = b.adNum;
        nativeAdExtraData = b.nativeAdExtraData;
    }

    public long getPosId() { return posId; }
    public String getBidResponse() { return bidResponse; }
    public String getBackUrl() { return backUrl; }
    public int getAdNum() { return adNum; }
    public NativeAdExtraData getNativeAdExtraData() { return nativeAdExtraData; }

    public static class Builder {
        private final long posId;
        private String bidResponse;
        private String backUrl;
        private int adNum = 1;
        private NativeAdExtraData nativeAdExtraData;

        public Builder(long posId) { this.posId = posId; }

        public Builder setBidResponse(String bidResponse) { this.bidResponse = bidResponse; return this; }
        public Builder setBackUrl(String backUrl) { this.backUrl = backUrl; return this; }
        public Builder adNum(int adNum) { this.adNum = adNum; return this; }
        public Builder setNativeAdExtraData(NativeAdExtraData data) { this.nativeAdExtraData = data; return this; }
        public KsScene build() { return new KsScene(this); }
    }
}
