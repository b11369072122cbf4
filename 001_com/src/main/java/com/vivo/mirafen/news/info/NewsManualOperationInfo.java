package com.vivo.mirafen.news.info;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A hand-placed operation card in the main news list: a picture with an optional title that opens
 * either an app deep link (with a web page to fall back on) or a web page, and carries the
 * monitor links reported on exposure and click.
 */
public class NewsManualOperationInfo extends NewsInfo {
    private String deeplinkUrl = "";
    private String dpPkgName = "";
    private String dpH5Link = "";
    private String h5Link = "";
    private String clickMonitorLink = "";
    private String exposureMonitorLink = "";
    /** True until the first exposure after the refresh that delivered this card is counted. */
    private boolean firstRefreshExposure;
    private boolean dpJumpResult;

    public NewsManualOperationInfo(JSONObject objArticle, String token, String from, String packageName) {
        super(objArticle, token, from, packageName);
        if (objArticle == null) {
            return;
        }
        deeplinkUrl = objArticle.optString("deeplinkUrl");
        dpPkgName = objArticle.optString("dpPkgName");
        dpH5Link = objArticle.optString("dpH5Link");
        h5Link = objArticle.optString("h5Link");
        clickMonitorLink = objArticle.optString("clickMonitorLink");
        exposureMonitorLink = objArticle.optString("exposureMonitorLink");
    }

    /** A card needs a picture and somewhere to go. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getNewsFirstIconUrl())
                && (!TextUtils.isEmpty(deeplinkUrl) || !TextUtils.isEmpty(h5Link));
    }

    public boolean isDpLinkType() {
        return !TextUtils.isEmpty(deeplinkUrl);
    }

    /** The news type the reports name this card by. */
    public String getReportType() {
        return String.valueOf(getNewsType());
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDpPkgName() {
        return dpPkgName;
    }

    public String getDpH5Link() {
        return dpH5Link;
    }

    public String getH5Link() {
        return h5Link;
    }

    public String getClickMonitorLink() {
        return clickMonitorLink;
    }

    public String getExposureMonitorLink() {
        return exposureMonitorLink;
    }

    public boolean getFirstRefreshExposure() {
        return firstRefreshExposure;
    }

    public void setFirstRefreshExposure(boolean firstRefreshExposure) {
        this.firstRefreshExposure = firstRefreshExposure;
    }

    public boolean getDpJumpResult() {
        return dpJumpResult;
    }

    public void setDpJumpResult(boolean dpJumpResult) {
        this.dpJumpResult = dpJumpResult;
    }
}
