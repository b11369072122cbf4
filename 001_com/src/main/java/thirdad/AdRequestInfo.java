/*
 * A mutable bean with no logic beyond getters and setters: each field has one of each, and nothing
 * validates or synchronises them, so readers see whatever was last set. Several names are aliases
 * over one field, so a write through either name is seen by both. Defaults other than zero, false
 * or null are set on the fields themselves.
 */
package thirdad;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;

import java.util.HashMap;

/**
 * One third-party bidding request: which DSP and SDK position to load from, the ids of the ad the
 * server picked (position, token, ad and material uuid) for the bidding reports, and how the
 * response should behave (reporting, preload, immersive, download).
 */
public class AdRequestInfo {
    private String positionId;
    /**
     * Both getSdkPositionId and getThirdSdkPositionId return this field, so there is no separate
     * third-party id to keep in step.
     */
    private String sdkPositionId;
    /**
     * Kept as a String, so getDspId always gives text, even when the value was set through the int
     * overload.
     */
    private String dspId;
    private int adType;
    private String loadParam;
    private String packageName;
    private String token;
    private String adUuid;
    private String materialUuid;
    private String requestId;
    private String vivoReqId;
    private String sourceTag;
    private String placementId;
    private String ksBackUrl;
    /**
     * Starts non-null, and setCacheKeySuffix turns null into the same empty value. So
     * getCacheKeySuffix and getPreloadKey never return null, and a key built by concatenation
     * never gains the text "null".
     */
    private String cacheKeySuffix = "";
    /**
     * The setter keeps the caller's map itself, not a copy, so later changes to that map show up
     * here.
     */
    private HashMap<String, String> trackingExtParams;
    private int biddingDisplayType;
    /**
     * Integer.MIN_VALUE marks the value as unset, so that one int cannot be passed as a real
     * setting; every other int, including 0, counts as set.
     */
    private int customizedDownload = Integer.MIN_VALUE;
    private int showLiveStatus;
    private int showLiveStyle;
    /**
     * enabled, reportEnabled, downloadEnabled and cacheEnabled start true and the other flags
     * start false. So on a request whose setters are never called, isEnabled, isReportEnabled,
     * isDownloadEnabled and isCacheEnabled return true and every other is-method returns false.
     */
    private boolean enabled = true;
    private boolean reportEnabled = true;
    private boolean sdkReport;
    private boolean autoExposure;
    private boolean downloadEnabled = true;
    private boolean selfHandleInteraction;
    private boolean sdkInteraction;
    private boolean bidding;
    private boolean cacheEnabled = true;
    private boolean preload;
    private boolean skipPreload;
    private boolean immersive;
    /**
     * Both action callbacks are only held as given, for whoever reads the request later.
     */
    private IActionDismiss actionDismiss;
    private IActionSwitch actionSwitch;

    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }

    public String getSdkPositionId() { return sdkPositionId; }
    public void setSdkPositionId(String sdkPositionId) { this.sdkPositionId = sdkPositionId; }

    /** The position id the third-party SDK knows, sent in the bidding reports. */
    public String getThirdSdkPositionId() { return sdkPositionId; }

    public String getDspId() { return dspId; }
    public void setDspId(String dspId) { this.dspId = dspId; }
    /**
     * Stores the number's decimal text, so setDspId(2) and setDspId("2") leave the same value.
     */
    public void setDspId(int dspId) { this.dspId = String.valueOf(dspId); }

    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }

    public String getLoadParam() { return loadParam; }
    public void setLoadParam(String loadParam) { this.loadParam = loadParam; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getAdUuid() { return adUuid; }
    public void setAdUuid(String adUuid) { this.adUuid = adUuid; }

    public String getMaterialUuid() { return materialUuid; }
    public void setMaterialUuid(String materialUuid) { this.materialUuid = materialUuid; }
    /**
     * Writes the same field as setMaterialUuid, and getMaterialUuid, getMaterialsUuid and getMuuid
     * all read it, so the five material accessors share one value.
     */
    public void setMaterialsUuid(String materialsUuid) { this.materialUuid = materialsUuid; }
    public String getMaterialsUuid() { return materialUuid; }

    /** Report keys: uuid is the ad, puuid the position, muuid the material. */
    public String getUuid() { return adUuid; }
    /**
     * The position key is positionId, the request's own position, not the SDK-side sdkPositionId.
     */
    public String getPuuid() { return positionId; }
    public String getMuuid() { return materialUuid; }

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }

    public String getVivoReqId() { return vivoReqId; }
    public void setVivoReqId(String vivoReqId) { this.vivoReqId = vivoReqId; }

    public String getSourceTag() { return sourceTag; }
    public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }

    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }

    public String getKsBackUrl() { return ksBackUrl; }
    public void setKsBackUrl(String ksBackUrl) { this.ksBackUrl = ksBackUrl; }
    /**
     * Alias of getKsBackUrl; both read ksBackUrl.
     */
    public String getBackUrl() { return ksBackUrl; }

    /** Preloaded ads are cached under sdkPositionId + this suffix; loaders look them up with the same suffix. */
    public String getCacheKeySuffix() { return cacheKeySuffix; }
    public void setCacheKeySuffix(String cacheKeySuffix) { this.cacheKeySuffix = cacheKeySuffix == null ? "" : cacheKeySuffix; }
    /**
     * Alias of getCacheKeySuffix: it returns only the suffix, not the full cache key with
     * sdkPositionId in front.
     */
    public String getPreloadKey() { return cacheKeySuffix; }

    public HashMap<String, String> getTrackingExtParams() { return trackingExtParams; }
    public void setTrackingExtParams(HashMap<String, String> trackingExtParams) { this.trackingExtParams = trackingExtParams; }

    public int getBiddingDisplayType() { return biddingDisplayType; }
    public void setBiddingDisplayType(int biddingDisplayType) { this.biddingDisplayType = biddingDisplayType; }

    /** Integer.MIN_VALUE means not set; reports then fall back to the ad model's value. */
    public int getCustomizedDownload() { return customizedDownload; }
    /**
     * Stores any int as given, so passing Integer.MIN_VALUE puts the field back to unset.
     */
    public void setCustomizedDownload(int customizedDownload) { this.customizedDownload = customizedDownload; }

    public int getShowLiveStatus() { return showLiveStatus; }
    public void setShowLiveStatus(int showLiveStatus) { this.showLiveStatus = showLiveStatus; }

    public int getShowLiveStyle() { return showLiveStyle; }
    public void setShowLiveStyle(int showLiveStyle) { this.showLiveStyle = showLiveStyle; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isReportEnabled() { return reportEnabled; }
    public void setReportEnabled(boolean reportEnabled) { this.reportEnabled = reportEnabled; }

    public boolean isSdkReport() { return sdkReport; }
    public void setSdkReport(boolean sdkReport) { this.sdkReport = sdkReport; }

    public boolean isAutoExposure() { return autoExposure; }
    public void setAutoExposure(boolean autoExposure) { this.autoExposure = autoExposure; }

    public boolean isDownloadEnabled() { return downloadEnabled; }
    public void setDownloadEnabled(boolean downloadEnabled) { this.downloadEnabled = downloadEnabled; }

    public boolean isSelfHandleInteraction() { return selfHandleInteraction; }
    public void setSelfHandleInteraction(boolean selfHandleInteraction) { this.selfHandleInteraction = selfHandleInteraction; }

    public boolean isSdkInteraction() { return sdkInteraction; }
    public void setSdkInteraction(boolean sdkInteraction) { this.sdkInteraction = sdkInteraction; }

    public boolean isBidding() { return bidding; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    /**
     * Alias of setBidding; both write the flag that isBidding reads.
     */
    public void setBiddingMode(boolean bidding) { this.bidding = bidding; }

    public boolean isCacheEnabled() { return cacheEnabled; }
    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }

    public boolean isPreload() { return preload; }
    public void setPreload(boolean preload) { this.preload = preload; }

    public boolean isSkipPreload() { return skipPreload; }
    public void setSkipPreload(boolean skipPreload) { this.skipPreload = skipPreload; }

    public boolean isImmersive() { return immersive; }
    public void setImmersive(boolean immersive) { this.immersive = immersive; }

    public IActionDismiss getActionDismiss() { return actionDismiss; }
    public void setActionDismiss(IActionDismiss actionDismiss) { this.actionDismiss = actionDismiss; }

    public IActionSwitch getActionSwitch() { return actionSwitch; }
    public void setActionSwitch(IActionSwitch actionSwitch) { this.actionSwitch = actionSwitch; }
}
