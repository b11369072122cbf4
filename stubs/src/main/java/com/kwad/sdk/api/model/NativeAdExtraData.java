// Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api; not served by any registry): extra native-ad request settings (live status and style).
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private int showLiveStatus;
    private int showLiveStyle;

    public NativeAdExtraData setShowLiveStatus(int status) { showLiveStatus = status; return this; }
    public NativeAdExtraData setShowLiveStyle(int style) { showLiveStyle = style; return this; }
    public int getShowLiveStatus() { return showLiveStatus; }
    public int getShowLiveStyle() { return showLiveStyle; }
}
