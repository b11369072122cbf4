// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry): what the dislike panel of an ad needs (reasons JSON and URLs).
package com.vivo.adsdk.ads.unified.common;

public class DisLikeBean {
    private String dislikeInfoJson;
    private String disLikeUrlH5;
    private String adDeclareUrl;
    private String dislikeUrl;

    public String getDislikeInfoJson() { return dislikeInfoJson; }
    public void setDislikeInfoJson(String v) { dislikeInfoJson = v; }
    public String getDisLikeUrlH5() { return disLikeUrlH5; }
    public void setDisLikeUrlH5(String v) { disLikeUrlH5 = v; }
    public String getAdDeclareUrl() { return adDeclareUrl; }
    public void setAdDeclareUrl(String v) { adDeclareUrl = v; }
    public String getDislikeUrl() { return dislikeUrl; }
    public void setDislikeUrl(String v) { dislikeUrl = v; }
}
