/*
 * Bridge whose @JavascriptInterface methods page scripts can call once the object is added to a
 * WebView. Through them the page builds and decodes ad requests, queries installed package
 * versions, and opens deeplinks, apps or app store pages. Each outcome is reported through
 * ReportManager and the ad object's monitor. Construction starts the shared UpLoader with a file
 * cache, and onDestroy drops the activity and destroys the UpLoader. Calls share mAdInfo,
 * mAppInfoStr and mIsGotoAppStore; onResume checks mIsGotoAppStore to call back into the page once
 * the user returns.
 */
package com.vivo.hiboard.news.advertisement;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import log.Logger;
import com.vivo.mirafen.news.NewsApplication;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.hiboard.news.landingpage.newsads.NewsAdsActivity;
import com.vivo.mirafen.news.utils.NewsJumpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.vivo.mirafen.news.advertisement.AdObject;

public class VivoAdvertisementH5JsInterface {
    private static final String TAG = "VivoAdvertisementJSInterface";
    private NewsAdsActivity mActivity;
    private UpLoader mUpLoader;
    /**
     * JSON of the app to download. streamDownloadApp parses it and, when the app is not opened
     * directly, passes it on to doGotoAppStoreDetail.
     */
    public String mAppInfoStr = null;
    /**
     * Set when the user is sent to the store or to an app, so that the next onResume resets the
     * page's button state once.
     */
    private boolean mIsGotoAppStore = false;
    /**
     * Chooses how doGotoAppStoreDetail parses its JSON. True reads it as a bare app info; false
     * reads it as a whole ad object and takes that object's appInfo.
     */
    public boolean mIsFromH5Deeplink = true;
    /**
     * Ad whose report fields every click report uses. While it is null, reportH5Click and
     * adsDeeplinkCliced send nothing.
     */
    private ADInfo mAdInfo = null;

    public VivoAdvertisementH5JsInterface(NewsAdsActivity activity) {
        this.mActivity = activity;
        mUpLoader = UpLoader.getInstance();
        // Each instance sets a new cache on the shared UpLoader and calls start with the
        // application context.
        mUpLoader.setCache(new DefaultUpCache(new File(UpLoader.DEFAULT_CACHE_PATH)));
        mUpLoader.start(mActivity.getApplicationContext());
    }

    public VivoAdvertisementH5JsInterface(NewsAdsActivity activity, boolean isFromH5Deeplink, String appInfo) {
        this.mActivity = activity;
        mUpLoader = UpLoader.getInstance();
        mUpLoader.setCache(new DefaultUpCache(new File(UpLoader.DEFAULT_CACHE_PATH)));
        mUpLoader.start(mActivity.getApplicationContext());
        this.mIsFromH5Deeplink = isFromH5Deeplink;
        this.mAppInfoStr = appInfo;
    }

    @JavascriptInterface
    public String getClientType() {
        return "com.vivo.hiboard";
    }

    @JavascriptInterface
    public String getAdRequestUrl(String positionId) {
        Logger.d(TAG, "getAdRequestUrl ***** positionId = " + positionId);
        String url = null;
        // An empty or null positionId returns null to the page without building a URL.
        if (!TextUtils.isEmpty(positionId)) {
            url = AdUtils.composeAdRequestUrl(NewsApplication.getApplication(), positionId, null, false);
            Logger.d(TAG, "getAdRequestUrl ***** url = " + url);
        }
        return url;
    }

    @JavascriptInterface
    public String decodeAdData(String encodeAdData) {
        Logger.d(TAG, "decodeAdData start");
        String afterResponse = null;
        // Only null is rejected here; an empty string is still passed to the decoder.
        if (encodeAdData != null) {
            afterResponse = AdUtils.decodeAdResponse(encodeAdData);
            Logger.d(TAG, "decodeAdData *******afterResponse = " + afterResponse);
        } else {
            Logger.d(TAG, "decodeAdData err,return null");
        }
        return afterResponse;
    }

    @JavascriptInterface
    public int getPackageVersion(String pkg) {
        Logger.d(TAG, "getPackageVersion packageName = " + pkg);
        return BaseUtils.getPackageVersion(NewsApplication.getApplication(), pkg);
    }

    @JavascriptInterface
    public void doGotoAppStoreDetail(String appInfoJsonStr, boolean isAuto) {
        Logger.d(TAG, "doGotoAppStoreDetail start, appInfoStr:"
                + appInfoJsonStr + ", isAuto:" + isAuto);
        AdObject.AppInfo appInfo = null;
        if (TextUtils.isEmpty(appInfoJsonStr)) {
            Logger.d(TAG, "doGotoAppStoreDetail but appInfoStr is empty,return");
            return;
        }
        if (mIsFromH5Deeplink) {
            appInfo = AdObject.appInfoFromJson(appInfoJsonStr);
        } else {
            AdObject adObj = AdObject.adObjectfromJson(appInfoJsonStr);
            if (adObj != null) {
                appInfo = adObj.appInfo;
            }
        }

        // Nothing happens, not even a report, when parsing yields no app info or the activity is
        // gone. isAuto picks the auto-download store jump.
        if (appInfo != null && mActivity != null) {
            mIsGotoAppStore = true;
            if (isAuto) {
                NewsJumpUtils.jumpToAppStoreAutoDownload(mActivity, appInfo.appPackage, appInfo);
            } else {
                NewsJumpUtils.jumpToAppStore(mActivity, appInfo.appPackage, appInfo);
            }

            // The store click is reported with button "1" and status "1" right after the jump,
            // whatever the jump's outcome.
            reportH5Click(mAdInfo, "1", "1", "");
        }
    }

    @JavascriptInterface
    public void openDeeplink(String ad, String failUrl) {
        Logger.d(TAG, "openDeeplink start, ad = " + ad
                + ", defaultUrl= " + failUrl);
        AdObject adObj = AdObject.adObjectfromJson(ad);
        if (adObj == null) {
            Logger.d(TAG, "adObj is null and ad = " + ad);
            return;
        }

        // A missing app info gives an empty package name, which the installed check and the
        // reports then receive.
        String appPackage = adObj.appInfo == null ? "" : adObj.appInfo.appPackage;
        boolean installed = BaseUtils.isPackageInstalled(mActivity, appPackage);
        AdObject.DeepLink deeplink = adObj.deeplink;

        if (mActivity == null) {
            return;
        }

        // Decision order: with no deeplink URL, a failed deeplink is reported. Otherwise the
        // deeplink is tried first, then failUrl in a browser, then launching the app by package. A
        // failed deeplink carries failed_reason "1" if the package is installed and "2" if not,
        // with ad_area "3" and call_result "2".
        if (deeplink == null || TextUtils.isEmpty(deeplink.url)) {
            Logger.d(TAG, "openDeeplink deeplink url is null");
            adsDeeplinkCliced(installed ? "1" : "2", mAdInfo, "3", "2", appPackage);
        } else {
            // The deeplink URL is passed through AdUtils.replaceUrl together with a fixed in-app
            // address and the localized hot-news string.
            String replacedUrl = AdUtils.replaceUrl(deeplink.url,
                    "mirafen://mainview/params?info=mainview", mActivity.getString(R.string.hot_news));
            if (AdUtils.openDeeplink(mActivity, replacedUrl)) {
                reportH5Click(mAdInfo, "3", "1", "");
                adsDeeplinkCliced("", mAdInfo, "3", "1", appPackage);
            } else {
                adsDeeplinkCliced(installed ? "1" : "2", mAdInfo, "3", "2", appPackage);
                if (!TextUtils.isEmpty(failUrl)) {
                    AdUtils.openUrlByBrowser(mActivity, failUrl);
                    // The browser fallback is reported with an empty button value.
                    reportH5Click(mAdInfo, "", "1", "");
                } else {
                    AdObject.AppInfo appInfo = adObj.appInfo;
                    if (appInfo == null) {
                        // With no failUrl and no app info, a failure with failed_reason "2" is
                        // reported and nothing else is tried.
                        reportH5Click(mAdInfo, "3", "0", "2");
                        Logger.d(TAG, "appInfo is null and ad = " + ad);
                        return;
                    }

                    String packageName = appInfo.appPackage;
                    if (AdUtils.openApp(mActivity, packageName)) {
                        reportH5Click(mAdInfo, "2", "1", "");
                    } else {
                        reportH5Click(mAdInfo, "2", "0", "");
                    }
                }

            }
        }
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        Logger.d(TAG, "openApp: " + packageName);
        if (mActivity == null) {
            return;
        }
        mIsGotoAppStore = true;
        // Unlike openDeeplink, this launch uses the application context; the activity is only
        // checked for still being set.
        if (AdUtils.openApp(NewsApplication.getApplication(), packageName)) {
            reportH5Click(mAdInfo, "2", "1", "");
        } else {
            reportH5Click(mAdInfo, "2", "0", "");
        }
    }

    @JavascriptInterface
    public void initH5Params(String appInfo) {
        Logger.d(TAG, "initH5Params start");
        if (TextUtils.isEmpty(appInfo)) {
            Logger.d(TAG, "initH5Params but appInfoStr is empty,return");
            return;
        }
        // An empty value is ignored, so any earlier app info string stays in place.
        mAppInfoStr = appInfo;
    }

    @JavascriptInterface
    public void streamDownloadApp() {
        if (TextUtils.isEmpty(mAppInfoStr)) {
            Logger.d(TAG, "streamDownloadApp mAppInfo null, ruturn");
            return;
        }
        Logger.d(TAG, "streamDownloadApp: " + mAppInfoStr);
        if (mActivity == null) {
            return;
        }
        AdObject adObj = AdObject.adObjectfromJson(mAppInfoStr);
        AdObject.AppInfo appInfo = adObj != null ? adObj.appInfo : null;
        if (appInfo != null) {
            String packageName = appInfo.appPackage;
            Logger.d(TAG, "appPackage:" + packageName);
            // This calls the bridge's own getPackageVersion, so the lookup is also logged. Any
            // value other than -1 opens the app; -1 leads to the store path.
            int version = getPackageVersion(packageName);
            if (version != -1) {
                openApp(packageName);
            } else {
                // Setting this to false makes doGotoAppStoreDetail parse mAppInfoStr as a whole ad
                // object. The change persists for later calls as well.
                mIsFromH5Deeplink = false;
                doGotoAppStoreDetail(mAppInfoStr, true);
            }
        }
    }

    /**
     * Builds the same event as BaseExposeStrategy.adsDeeplinkCliced, but always sends the monitor
     * link.
     */
    public void adsDeeplinkCliced(String failedReason, ADInfo adInfo,
                                  String adArea, String callResult, String sourcePkg) {
        if (adInfo == null) {
            Logger.d(TAG, "adsDeeplinkCliced: adInfo is null!!!");
            return;
        }
        ADInfo.ReportADInfo reportADInfo = adInfo.getReportADInfo();
        Map<String, String> map = new HashMap();
        map.put("failed_reason", failedReason);
        map.put("position_id", reportADInfo.getPositionId());
        map.put("ad_id", reportADInfo.getAdId());
        map.put("materials", reportADInfo.getMaterials());
        map.put("source_pkg", sourcePkg);
        map.put("ad_area", adArea);
        map.put("position", reportADInfo.getPosition());
        map.put("call_result", callResult);
        map.put("token", reportADInfo.getToken());
        ReportManager.getInstance().report(1, 0, "084|001|01|035", map);

        if (adInfo.getAdObject() != null) {
            final String callR = callResult;
            adInfo.getAdObject().reportMonitorDeepLink(TextUtils.equals(callR, "1"));
        }
    }

    private void resetJSBtnState() {
        if (mActivity != null && mActivity.getWebView() != null) {
            Logger.d(TAG, "resetJSBtnState start...");
            try {
                // Calls the page's VAD_ON_APPBACK function. The callback's value is only logged,
                // and any exception is logged and dropped.
                mActivity.getWebView().evaluateJavascript("javascript:VAD_ON_APPBACK()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.d(TAG, "resetJSBtnState, onReceiveValue");
                    }
                });
            } catch (Exception e) {
                Logger.e(TAG, "onResume call js method exception:" + e.getMessage());
            }
        }
    }

    public void setAdInfoStr4JalveZa(ADInfo adInfo) {
        this.mAdInfo = adInfo;
        // The ad must carry an ad object with app info. That app info's JSON string becomes the
        // download source for streamDownloadApp.
        mAppInfoStr = adInfo.getAdObject().appInfo.appInfoJsonStr;
    }

    /**
     * In this class, button records the path taken: "1" for the store, "2" for an app launch, "3"
     * for a deeplink, and empty for the browser fallback. status is "1" on success and "0" on
     * failure.
     */
    private void reportH5Click(ADInfo adInfo, String button, String status, String failedReason) {
        if (adInfo != null) {
            if (adInfo.getReportADInfo() == null) return;
            ADInfo.ReportADInfo reportADInfo = adInfo.getReportADInfo();
            Map<String, String> map = new HashMap();
            map.put("ad_id", reportADInfo.getAdId());
            map.put("position_id", reportADInfo.getPositionId());
            map.put("materials", reportADInfo.getMaterials());
            map.put("token", reportADInfo.getToken());
            map.put("button", button);
            map.put("status", status);
            map.put("position", reportADInfo.getPosition());
            map.put("failed_reason", failedReason);

            ReportManager.getInstance().report(1, 1, "040|003|01|035", map);
        }
    }

    public void onResume() {
        // The flag is cleared before the reset, so the page is called back once per trip out to
        // the store or an app.
        if (mIsGotoAppStore) {
            mIsGotoAppStore = false;
            resetJSBtnState();
        }
    }

    public void onDestroy() {
        // Bridge methods that check mActivity return early after this point instead of using the
        // destroyed activity.
        mActivity = null;
        if (mUpLoader != null) {
            mUpLoader.destroy();
        }
    }
}
