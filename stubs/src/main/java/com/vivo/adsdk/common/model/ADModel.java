// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one ad as the SDK hands it out. The stand-in SDK serves no ads, so the app only meets models it
// builds itself; all fields default to empty.
package com.vivo.adsdk.common.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADModel implements java.io.Serializable {
    /** fileTag value of a TopView ad (the splash ad that continues into the feed). */
    public static final int FILE_TAG_TOP_VIEW = 1;

    private String positionID, adUUID, reqId, token, jsonStr, packageName, appPackage, dspIdText;
    private String adDeclareUrl, adLogo, adText, disLikeUrlH5, dislikeUrl, adDislikeInfosJson;
    private String linkUrl, loadParam, source, sourceAvatar, sdkPositionId, materialUUID;
    private String referrerClickTimestampSeconds;
    private int biddingAd, customizedDownload, dldStyle, adStyle, biddingDisplayType, fileTag, dspId;
    private ArrayList<ADMaterial> materials = new ArrayList<>();
    private ADStyleInfo styleInfo;
    private ADAppInfo appInfo;
    private ADDeepLink deepLink;
    private ADRpkInfo rpkApp;
    private final ADMarkInfo adMarkInfo = new ADMarkInfo();
    private HashMap<String, String> trackingExtParams = new HashMap<>();
    private final ArrayList<ReporterInfo> reporters = new ArrayList<>();

    public static boolean isTopView(int fileTag) { return fileTag == FILE_TAG_TOP_VIEW; }

    public ArrayList<ADMaterial> getMaterials() { return materials; }
    public void setMaterials(List<ADMaterial> m) { materials = m == null ? new ArrayList<>() : m instanceof ArrayList ? (ArrayList<ADMaterial>) m : new ArrayList<>(m); }
    /** The screen (first) material, or null. */
    public ADMaterial getMaterialOfScreen() { return materials.isEmpty() ? null : materials.get(0); }
    public String getMaterialIdOfScreen() { ADMaterial m = getMaterialOfScreen(); return m == null ? "" : m.getMaterialUUID(); }
    public String getMaterialIdOfInteractive() { return materials.size() > 1 ? materials.get(1).getMaterialUUID() : getMaterialIdOfScreen(); }
    public String getMaterialUUID() { return materialUUID != null ? materialUUID : getMaterialIdOfScreen(); }
    public String getPositionID() { return positionID; }
    public void setPositionID(String v) { positionID = v; }
    public String getAdUUID() { return adUUID; }
    public void setAdUUID(String v) { adUUID = v; }
    public String getReqId() { return reqId; }
    public void setReqId(String v) { reqId = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getJsonStr() { return jsonStr; }
    public void setJsonStr(String v) { jsonStr = v; }
    public String getPackageName() { return packageName; }
    public String getAppPackage() { return appInfo != null ? appInfo.getAppPackage() : appPackage; }
    public void setAppPackage(String v) { appPackage = v; }
    public ADStyleInfo getStyleInfo() { return styleInfo; }
    public void setStyleInfo(ADStyleInfo v) { styleInfo = v; }
    public ADAppInfo getAppInfo() { return appInfo; }
    public void setAppInfo(ADAppInfo v) { appInfo = v; }
    public ADDeepLink getDeepLink() { return deepLink; }
    public ADRpkInfo getRpkApp() { return rpkApp; }
    public ADMarkInfo getAdMarkInfo() { return adMarkInfo; }
    public HashMap<String, String> getTrackingExtParams() { return trackingExtParams; }
    public void setTrackingExtParams(HashMap<String, String> p) { trackingExtParams = p == null ? new HashMap<>() : p; }
    public int getBiddingAd() { return biddingAd; }
    public int getCustomizedDownload() { return customizedDownload; }
    public int getDldStyle() { return dldStyle; }
    public int getAdStyle() { return adStyle; }
    public int getBiddingDisplayType() { return biddingDisplayType; }
    public int getFileTag() { return fileTag; }
    public int getDspId() { return dspId; }
    public String getADDislikeInfosJson() { return adDislikeInfosJson; }
    public String getAdDeclareUrl() { return adDeclareUrl; }
    public String getAdLogo() { return adLogo; }
    public String getAdText() { return adText; }
    public String getDisLikeUrlH5() { return disLikeUrlH5; }
    public String getDislikeUrl() { return dislikeUrl; }
    public String getLinkUrl() { return linkUrl; }
    public String getLoadParam() { return loadParam; }
    public String getSource() { return source; }
    public String getSourceAvatar() { return sourceAvatar; }
    public String getSdkPositionId() { return sdkPositionId; }
    /** Ads of style 2 (app download) show a download button. */
    public boolean isDownloadStyleAd() { return adStyle == 2; }
    public void setReferrerClickTimestampSeconds(String v) { referrerClickTimestampSeconds = v; }
    public String getReferrerClickTimestampSeconds() { return referrerClickTimestampSeconds; }

    /** Reporters of one kind (2 exposure, 3 click, ...) at one level; each call gives a new list. */
    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(int type, int level) {
        return getReporterRequestFromUrlType(type, level, 0L);
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(int type, int level, long clickTime) {
        ArrayList<ReporterInfo> out = new ArrayList<>();
        for (ReporterInfo r : reporters) if (r.getType() == type && (level == 0 || r.getLevel() == level)) out.add(r);
        return out;
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(int type, int level, long clickTime, int touchType) {
        return getReporterRequestFromUrlType(type, level, clickTime);
    }

    public ArrayList<ReporterInfo> getReporterRequestFromUrlType(int type, int level, int touchAreaType, long clickTime) {
        return getReporterRequestFromUrlType(type, level, clickTime);
    }

    public void addReporter(ReporterInfo r) { if (r != null) reporters.add(r); }
}
