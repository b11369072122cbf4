/*
 * Bridges an ad H5 page running in a news detail WebView to the native side. The page calls the
 * annotated methods to get request URLs, decode ad data and report load, exposure and click
 * events, and to start jumps to an app, deeplink, quick link, app store, landing page or mini
 * program. reportAdEvent fills mAdObjects, which the jump methods later search. Each jump records
 * its kind in jumpType, and the click report reads it back. Jumps go ahead only once the page's
 * NewsItemInfo reports isAdClicked, and native changes are pushed back through
 * weatherAdvertiseMent.dispatch.
 */
package com.vivo.hiboard.news.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;

import app.activity.ActivityStateUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.hiboard.basemodules.util.ToastHelper;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.advertisement.adcache.AdCachePoolManager;
import com.vivo.hiboard.news.advertisement.newsdetailbiding.DetailThirdAdManager;
import com.vivo.mirafen.news.advertisement.utils.AdDataReportUtils;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.feedback.ZalvaTraReportManager;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.landingpage.BaseNewsDetailActivity;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.landingpage.newsdetail.adelement.AdElementBean;
import com.vivo.mirafen.news.landingpage.newsdetail.adelement.AdElementPopWindow;
import com.vivo.mirafen.news.landingpage.newsdetail.ui.BaseDetailFragmentComponent;
import com.vivo.mirafen.news.model.MagazineDismissManager;
import com.vivo.mirafen.news.monitor.AdJumpMutiProcessHelper;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.mirafen.topics.NewsItemInfo;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.reportsdk.AdmodelParser;
import com.vivo.v5.webkit.WebView;

import app.display3.DimensionsKtKt;
import app.http.NetworkManager;
import app.log.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import connectivity.NetworkTypeUtils;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.advertisement.SilentDownloadAppHelper;

/**
 * One instance serves one detail page and its WebView. Call setAdvertisementHelper before the H5
 * starts jumping, because every jump path returns early while advertisementHelper is null.
 * onDestroy releases the activity and the uploader.
 */
public class VivoAdvertisementJSInterface {
    private static final String TAG = "VivoAdvertisementJSInterface";
    /**
     * Values of "activeItemId" in the modal options that showAppInfoModal receives. Values 1 to 3
     * all map to the app-info pop window type, 4 maps to permissions and 5 maps to privacy.
     */
    private static final int AD_ELEMENT_DEVELOPER = 1;
    private static final int AD_ELEMENT_VERSION_CODE = 2;
    private static final int AD_ELEMENT_FUNCTION_INTRODUCE = 3;
    private static final int AD_ELEMENT_PERMISSION = 4;
    private static final int AD_ELEMENT_PRIVACY = 5;

    /**
     * Jump kinds that the jump methods store as decimal strings in jumpType. For example,
     * JUMP_TYPE_H5 is stored as "3". A click event reports the stored string as its position.
     */
    private static final int JUMP_TYPE_APP = 0;
    private static final int JUMP_TYPE_HYHRID = 1;
    private static final int JUMP_TYPE_APPSTORE = 2;
    private static final int JUMP_TYPE_H5 = 3;
    /**
     * Per-instance sets of adUuids already sent to the monitor reporters, one set each for load,
     * exposure and click. They only grow, so each monitor report is sent once per adUuid for the
     * life of this object, while the other reports repeat on every event.
     */
    private final ArrayList<String> mLastLoadedAdUuidList = new ArrayList<>();
    private final ArrayList<String> mLastExposedAdUuidList = new ArrayList<>();
    private final ArrayList<String> mLastClickedAdUuidList = new ArrayList<>();
    /**
     * Filled by reportAdEvent, keyed by positionId. A later event for the same position replaces
     * the earlier ADInfo. Lookups scan values() in HashMap order, so when several entries match,
     * which one is found does not follow insertion order.
     */
    private final HashMap<String, ADInfo> mAdObjects = new HashMap<>();
    private Activity mActivity = null;
    /**
     * The news item behind the page. Its isAdClicked flag gates every jump method, and its source
     * fields feed the reports and the request URL.
     */
    private NewsItemInfo advertisementHelper = null;
    private WebView webView = null;
    /**
     * Public and only logged in this class, inside streamDownloadApp.
     */
    public boolean mIsFromH5Deeplink = true;
    private boolean mIsVideoDetails = false;
    /**
     * Set by the first getAdRequestUrl call with a non-empty position id and never cleared. Until
     * then onNetworkStatueChanged sends nothing to the page.
     */
    private boolean mAdRequest = false;//是否请求过广告
    private boolean mIsFromMagazine = false;
    private UpLoader mUpLoader;
    /**
     * Last Wi-Fi state known here. The constructor seeds it and isUsingWifiNet refreshes it.
     * onNetworkStatueChanged compares the incoming state against it so that it notifies the page
     * only on a real change.
     */
    private boolean mIsWifi;
    /**
     * Empty until some jump method runs. After that it holds the kind of the most recent jump
     * attempt, which is not necessarily a jump that succeeded.
     */
    private String jumpType = "";
    /**
     * Raw JSON kept from initH5Params. loadAdsH5 parses it as an ADInfo, while openH5WithVideo and
     * streamDownloadApp parse it as an AdObject, and any non-empty value changes how those methods
     * pick the ad.
     */
    public String mAppInfoStr = null;
    /**
     * Set when a jump leaves the page. onResume consumes it once to tell the H5 that the user has
     * come back.
     */
    private boolean mIsGotoAppStore = false;

    public VivoAdvertisementJSInterface(final Activity activity, WebView webView1, boolean isFromMagazine) {
        mActivity = activity;
        webView = webView1;
        mIsFromMagazine = isFromMagazine;
        // The cache is attached to the shared UpLoader before start. The uploader is started with
        // the application context rather than the activity.
        mUpLoader = UpLoader.getInstance();
        mUpLoader.setCache(new DefaultUpCache(new File(UpLoader.DEFAULT_CACHE_PATH)));
        mUpLoader.start(mActivity.getApplicationContext());
        // Initial value for the change check in onNetworkStatueChanged. The check is taken once
        // here, not on each call.
        mIsWifi = NetworkManager.getInstance().isWifi();
    }

    @NonNull
    private JSONObject buildScrollInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (mActivity instanceof NewsDetailActivity) {
                BaseNewsDetailActivity baseNewsDetailActivity = (NewsDetailActivity) mActivity;
                int scrollTop = 0, titleHeight = 0;
                if (baseNewsDetailActivity.mNestedScrollLayout != null) {
                    // Negative overscroll offsets are clamped. For example, a scrollY of -20 is
                    // reported as 0.
                    scrollTop = Math.max(baseNewsDetailActivity.mNestedScrollLayout.getScrollY(), 0);

                    View scrollChild = baseNewsDetailActivity.mNestedScrollLayout.getChildAt(0);
                    // The title bar height is counted only when the first scroll child has zero
                    // top margin, meaning the content starts under the bar. Otherwise titleHeight
                    // stays 0.
                    if (scrollChild != null && ViewKt.getMarginTop(scrollChild) == 0) {
                        View titleBar = baseNewsDetailActivity.mNestedScrollLayout.getTitleBar();
                        if (titleBar != null) {
                            titleHeight = titleBar.getHeight();
                        }
                    }
                }
                jsonObject.put("scrollTop", DimensionsKtKt.pxToDp(mActivity, scrollTop));
                jsonObject.put("titleHeight", DimensionsKtKt.pxToDp(mActivity, titleHeight));
            }
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "getScrollInfo error: ", e);
        }
        AppLog.debugLegacy(TAG, "buildScrollInfo " + jsonObject);
        return jsonObject;
    }

    public void setIsVideoDetails(boolean isVideoDetails) {
        mIsVideoDetails = isVideoDetails;
    }

    public void setAdvertisementHelper(NewsItemInfo info) {
        advertisementHelper = info;
    }

    /**
     * After this call, the instanceof NewsDetailActivity checks fail. Scroll info then becomes
     * "{}" and the double-column query returns false.
     */
    public void onDestroy() {
        mActivity = null;
        if (mUpLoader != null) mUpLoader.destroy();
    }

    /**
     * JS接口
     *
     * @return 包名
     */
    @JavascriptInterface
    public String getClientType() {
        // Returns a fixed client identifier whatever the page state.
        return "com.vivo.hiboard";
    }

    @JavascriptInterface
    public int getPackageVersion(String packageName) {
        AppLog.debugLegacy(TAG, "getPackageVersion packageName = " + packageName);
        return BaseUtils.getAppVersionCode(BaseModuleApplication.getApplication(), packageName);
    }

    @JavascriptInterface
    public String getAdPositionIds() {
        AppLog.debugLegacy(TAG, "getAdPositionIds start");
        if (NewsConfigManager.getInstance().getCurrentGlobalConfig().mAdConfig == null || NewsConfigManager.getInstance().getCurrentGlobalConfig().mAdConfig.detailPageAdPosId == null) {
            return "";
        }
        AppLog.debugLegacy(TAG, "getAdPositionIds return");
        return GsonUtils.toJson(NewsConfigManager.getInstance().getCurrentGlobalConfig().mAdConfig.detailPageAdPosId);
    }

    /**
     * With a null appInfo, it matches ads whose linkUrl equals linkUrl ignoring case. With an
     * appInfo, linkUrl is ignored and an ad matches only if its id, name and package all agree.
     * Entries without an AdObject, or without the field being compared, are skipped. It returns
     * the first match in map order, or null.
     */
    private ADInfo getCurrentAdInfo(AdObject.AppInfo appInfo, String linkUrl) {
        if (appInfo == null) {
            for (ADInfo info : mAdObjects.values()) {
                if (info.getAdObject() == null) {
                    continue;
                }
                if (info.getAdObject().linkUrl == null) {
                    continue;
                }
                if (info.getAdObject().linkUrl.equalsIgnoreCase(linkUrl)) {
                    return info;
                }
            }
        } else {
            for (ADInfo info : mAdObjects.values()) {
                if (info.getAdObject() == null) {
                    continue;
                }
                if (info.getAdObject().appInfo == null) {
                    continue;
                }
                if (info.getAdObject().appInfo.id == appInfo.id
                        && TextUtils.equals(appInfo.name, info.getAdObject().appInfo.name)
                        && TextUtils.equals(appInfo.appPackage, info.getAdObject().appInfo.appPackage)) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Matches by adUuid with TextUtils.equals, so a null adUuid matches the first entry whose
     * adUuid is also null.
     */
    private ADInfo getCurrentAdInfo(String adUuid) {
        for (ADInfo info : mAdObjects.values()) {
            if (info.getAdObject() == null) {
                continue;
            }
            if (TextUtils.equals(info.getAdObject().adUuid, adUuid)) {
                return info;
            }
        }
        return null;
    }

    @JavascriptInterface
    public String getAdRequestUrl(String posId) throws JSONException {
        return getAdRequestUrl(posId, null);
    }


    /**
     * js接口，根据广告id获取广告父url链接。
     */
    @JavascriptInterface
    public String getAdRequestUrl(String posId, String extendDate) throws JSONException {
        AppLog.debugLegacy(TAG, "getAdRequestUrl ***** positionId = " + posId + " params:" + extendDate);
        if (!TextUtils.isEmpty(posId)) {
            mAdRequest = true;
            String appendName = "";
            String source = "";
            boolean isSelfSpecial = false;
            if (mActivity instanceof NewsDetailActivity) {
                isSelfSpecial = ((NewsDetailActivity) mActivity).baseDetailFragmentComponent.isSelfSpecial();
                appendName = ((NewsDetailActivity) mActivity).baseDetailFragmentComponent.getRecSource();
                source = ((NewsDetailActivity) mActivity).baseDetailFragmentComponent.getSource();
            }
            // The bidding-support check and the saving of position ids both run before the URL is
            // built, so they happen on every non-empty request.
            DetailThirdAdManager.Companion.checkJsSdkSupportBidingAd(extendDate);
            DetailThirdAdManager.Companion.savePositionIds(source, mIsVideoDetails, posId);
            // getSourceAppend("") adds the news source and the from-other-app flag taken from
            // advertisementHelper.
            String url = AdUtils.composeAdRequestUrl(BaseModuleApplication.getApplication(), posId, extendDate, getSourceAppend(""), isSelfSpecial, appendName);
            AppLog.debugLegacy(TAG, "getAdRequestUrl ***** url = " + url);
            return url;
        }
        return null;
    }

    @JavascriptInterface
    public void openApp(final String appName) {
        AppLog.debugLegacy(TAG, "openApp: " + appName);
        jumpType = String.valueOf(JUMP_TYPE_APP);
        if (advertisementHelper != null && advertisementHelper.isAdClicked()) {
            // Raised before the app opens, so the next onResume calls VAD_ON_APPBACK.
            mIsGotoAppStore = true;
            boolean isCompatFeatureEnabled = BaseUtils.isCompatFeatureEnabled(mActivity);
            // With the compat feature on and API 26 or later, opening waits for the magazine
            // dismissal. Cancel and error leave the app unopened.
            if (isCompatFeatureEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity, new MagazineDismissManager.OnMagazineDismissListener() {
                    @Override
                    public void onMagazineDismissSuccess() {
                        AppLog.debugLegacy(TAG, "openApp onDismissSucceeded");
                        AdUtils.openApp(BaseModuleApplication.getApplication(), appName);
                    }

                    @Override
                    public void onMagazineDismissCancel() {

                    }

                    @Override
                    public void onMagazineDismissError() {

                    }
                });
            } else {
                AdUtils.openApp(BaseModuleApplication.getApplication(), appName);
            }
        }
    }

    @JavascriptInterface
    public void openDeeplink(final String ad, final String defaultUrl) {
        AppLog.debugLegacy(TAG, "openDeeplink start, ad = " + ad + ", defaultUrl= " + defaultUrl);
        final AdObject adObj = AdObject.adObjectfromJson(ad);
        if (adObj == null) {
            AppLog.debugLegacy(TAG, "adObj is null and ad = " + ad);
            return;
        }

        if (advertisementHelper != null && advertisementHelper.isAdClicked()) {
            // When true, the real open is deferred or done separately after a resolvability check,
            // instead of being attempted directly.
            boolean isLocked = BaseUtils.isCompatFeatureEnabled(mActivity);
            if (adObj.adStyle == 8) {
                final AdObject.QuickLink quickLink = adObj.quickLink;
                if (quickLink != null && !TextUtils.isEmpty(quickLink.url)) {
                    if (isLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity, new MagazineDismissManager.OnMagazineDismissListener() {
                            @Override
                            public void onMagazineDismissSuccess() {
                                AppLog.debugLegacy(TAG, "openQuicklink onDismissSucceeded");
                                openQuickLink(quickLink.url, ad, defaultUrl, adObj);
                            }

                            @Override
                            public void onMagazineDismissCancel() {

                            }

                            @Override
                            public void onMagazineDismissError() {

                            }
                        });
                    } else {
                        // Without the compat feature, or below API 26, the quick link opens at
                        // once.
                        openQuickLink(quickLink.url, ad, defaultUrl, adObj);
                    }
                } else {
                    openQuickLinkFailed(ad, defaultUrl, adObj);
                    AppLog.error(TAG, "OpenQuickLink url is null");
                }
            } else {
                AdObject.DeepLink deepLink = adObj.deeplink;
                if (deepLink != null && !TextUtils.isEmpty(deepLink.url)) {
                    String deeplinkUrl = deepLink.url;
                    final String newPath = "mirafen://mainview/params?info=mainview";
                    // The deeplink is rewritten with a fixed in-app path and the hot_news string.
                    // The rewritten value is what every later open uses.
                    deeplinkUrl = AdUtils.replaceUrl(deeplinkUrl, newPath,
                            mActivity.getString(R.string.hot_news));
                    final String replaceUrl = deeplinkUrl;
                    AppLog.debugLegacy(TAG, "openDeeplink isLocked: " + isLocked);
                    // In locked mode this only asks whether the intent resolves. Unlocked, it
                    // actually opens the deeplink, and that result decides success. Example:
                    // unlocked and the open succeeds, so the inner else does nothing more because
                    // isLocked is false.
                    if (isLocked ? BaseUtils.isIntentResolvable(deeplinkUrl, null, mActivity) : AdUtils.openDeeplink(mActivity, deeplinkUrl)) {
                        // Locked on API 26 or later, the deeplink opens only after the dismissal
                        // succeeds. Locked below API 26, it is opened directly in the else branch.
                        if (isLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity, new MagazineDismissManager.OnMagazineDismissListener() {
                                @Override
                                public void onMagazineDismissSuccess() {
                                    AppLog.debugLegacy(TAG, "openDeeplink onDismissSucceeded");
                                    AdUtils.openDeeplink(mActivity, replaceUrl);
                                }

                                @Override
                                public void onMagazineDismissCancel() {

                                }

                                @Override
                                public void onMagazineDismissError() {

                                }
                            });
                        }else {
                            if (isLocked) {
                                AdUtils.openDeeplink(mActivity, replaceUrl);
                            }
                        }
                        // The success report uses "1" as its fourth argument, where the failure
                        // helpers pass "2". It is sent once the link resolves, even if a deferred
                        // dismissal is later cancelled.
                        jumpType = String.valueOf(JUMP_TYPE_APP);
                        adObj.adsDeeplinkCliced("",
                                advertisementHelper != null ? advertisementHelper.getMorningPos() : null, "2",
                                "1", "com.vivo.hiboard");
                    } else {
                        openDeeplinkFailed(ad, defaultUrl, adObj, isLocked);
                    }
                } else {
                    openDeeplinkFailed(ad, defaultUrl, adObj, isLocked);
                    AppLog.error(TAG, "openDeeplink deeplink url is null");
                }
            }
        }
    }


    @JavascriptInterface
    public void doGotoAppStoreDetail(String appInfoStr, boolean isAutoDownLoad) {
        AppLog.debugLegacy(TAG, "doGotoAppStoreDetail start, appInfoStr:" + appInfoStr + ", isAuto:" + isAutoDownLoad);

        if (TextUtils.isEmpty(appInfoStr)) {
            AppLog.debugLegacy(TAG, "doGotoAppStoreDetail but appInfoStr is empty,return");
            return;
        }
        jumpType = String.valueOf(JUMP_TYPE_APPSTORE);
        AdObject.AppInfo appInfo = AdObject.appInfoFromJson(appInfoStr);
        // The empty link is passed because the match goes by app info. If appInfoFromJson yields
        // null, only ads with an empty linkUrl can match.
        ADInfo adInfo = getCurrentAdInfo(appInfo, "");
        if (adInfo == null) {
            return;
        }
        if (advertisementHelper == null || !advertisementHelper.isAdClicked()) {
            return;
        }
        mIsGotoAppStore = true;
        boolean isCompatFeatureEnabled = BaseUtils.isCompatFeatureEnabled(mActivity);
        if (isCompatFeatureEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isVideo = false;
            // The video hide URL wins when present. Example: an ad with both a hide URL and an
            // original URL builds the store URL from the hide URL.
            if (!TextUtils.isEmpty(adInfo.getNewsVideoHideUrl())) {
                isVideo = true;
            }
            String goToUrl = NewsJumpUtils.contactAppstoreUrl(mActivity, true, appInfo,
                    isVideo ? adInfo.getNewsVideoHideUrl() : adInfo.getNewsOriginalUrl());
            ADModel model = AdmodelParser.parse(adInfo.getResourceJSONStr());
            AppLog.debugLegacy(TAG, "Ad is video" + isVideo + "go this h5:" + goToUrl);
            goToLockAdsActivity(model, goToUrl, null);
            return;
        } else {
            // The store branch is skipped when the app info could not be parsed, though
            // mIsGotoAppStore was already set.
            if (appInfo != null) {
                if (isAutoDownLoad) {
                    NewsJumpUtils.jumpToAppStoreAutoDownload(mActivity, appInfo.appPackage, appInfo);
                } else {
                    NewsJumpUtils.jumpToAppStore(mActivity, appInfo.appPackage, appInfo);
                }
            }
        }
    }
    /**
     * 刷新向H5传递的状态
     */
    private void resetJSBtnState () {
        if(webView == null){
            return;
        }
        AppLog.debugLegacy(TAG, "resetJSBtnState start...");
        try {
            webView.evaluateJavascript("javascript:VAD_ON_APPBACK()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    AppLog.debugLegacy(TAG, "resetJSBtnState, onReceiveValue");
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG, "onResume call js method exception:" + e.getMessage());
        }
    }

    /**
     * Runs the reset at most once per outbound jump, since the flag is cleared before the call.
     */
    public void onResume () {
        if (mIsGotoAppStore ) {
            mIsGotoAppStore = false;
            resetJSBtnState();
        }
    }

    @JavascriptInterface
    public String decodeAdData(String encryptStr) {
        AppLog.debugLegacy(TAG, "decodeAdData start");
        if (encryptStr != null) {
            return AdUtils.decodeAdResponse(encryptStr);
        }

        AppLog.debugLegacy(TAG, "decodeAdData err,return null");

        return null;
    }

    @JavascriptInterface
    public boolean isSupportAppStore() {
        return SilentDownloadAppHelper.Companion.isSupportDownload();
    }

    @JavascriptInterface
    public void initH5Params(String appInfoStr) {
        AppLog.debugLegacy(TAG, "initH5Params start");
        if (TextUtils.isEmpty(appInfoStr)) {
            AppLog.debugLegacy(TAG, "initH5Params but appInfoStr is empty,return");
            return;
        }
        mAppInfoStr = appInfoStr;
    }

    @JavascriptInterface
    public void loadAdsH5(String adUrl) {
        AppLog.debugLegacy(TAG, "loadAdsH5::" + adUrl);
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }
        jumpType = String.valueOf(JUMP_TYPE_H5);
        AppLog.debugLegacy(TAG, "=====LOADh5 mIsAdClick: " + (advertisementHelper != null && advertisementHelper.isAdClicked()));
        if (advertisementHelper == null || !advertisementHelper.isAdClicked()) {
            return;
        }
        ADInfo currentAdInfo;
        if (TextUtils.isEmpty(mAppInfoStr)) {
            AppLog.debugLegacy(TAG, "loadAdsH5,mAppInfoStr is empty ,so user AdObjects");
            currentAdInfo = null;
            // The loop never breaks, so the last match in map order wins. Matching succeeds on
            // equality or when either URL contains the other. For example, an original URL ending
            // "/p" matches an adUrl ending "/p?x=1".
            for (ADInfo info : mAdObjects.values()) {
                if (info.getAdObject() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(info.getNewsOriginalUrl())) {
                    continue;
                }
                if (TextUtils.equals(info.getNewsOriginalUrl(), adUrl)) {
                    currentAdInfo = info;
                } else if (adUrl.contains(info.getNewsOriginalUrl())) {
                    currentAdInfo = info;
                } else if (info.getNewsOriginalUrl().contains(adUrl)) {
                    currentAdInfo = info;
                }
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(mAppInfoStr);
                currentAdInfo = new ADInfo(jsonObject);
            } catch (JSONException e) {
                AppLog.error(TAG, "loadAdsH5,error mAppInfoStr,can not parse a Adinfo Object");
                currentAdInfo = null;
            }
        }
        if (currentAdInfo == null) {
            AppLog.debugLegacy(TAG, "currentAdInfo is null for loadAdsH5");
            return;
        }
        // The app info is passed when the ad has one, so the built URL may carry app-store
        // parameters. Otherwise null is passed.
        String goTourl = NewsJumpUtils.contactAppstoreUrl(mActivity, true,
                currentAdInfo.getAdObject() != null ? currentAdInfo.getAdObject().appInfo : null, adUrl);
        String jsonStr = currentAdInfo.getResourceJSONStr();
        if (!TextUtils.isEmpty(jsonStr)) {
            AppLog.debugLegacy(TAG, "loadAdsH5 to NewsAdsLockLessActivity.");
            goToLockAdsActivity(AdmodelParser.parse(jsonStr), goTourl, null);
        } else {
            AppLog.debugLegacy(TAG, "loadAdsH5 failed because of resourceJSONStr empty. ");
        }
    }

    /**
     * Targets the landing activity by explicit class name. The video URL extra is added only when
     * non-empty, and nothing starts if the activity is already null.
     */
    private void goToLockAdsActivity(ADModel model, String goTourl, String videoUrl) {
        Intent intent = new Intent();
        intent.putExtra("webview", model);
        intent.putExtra("url", goTourl);
        if (!TextUtils.isEmpty(videoUrl)) intent.putExtra("videourl", videoUrl);
        intent.putExtra("isFromMagazine", mIsFromMagazine);
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsads.NewsAdsLockLessActivity");
        if (mActivity != null)
            mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public boolean isUsingWifiNet() {
        AppLog.debugLegacy(TAG, "mIsVideoDetails: " + mIsVideoDetails);
        if (mIsVideoDetails) {
            return false;
        } else {
            mIsWifi = AdUtils.getConnectType() == 100 ? true : false;
            AppLog.debugLegacy(TAG, "isUsingWifiNet: " + mIsWifi);
            return mIsWifi;
        }
    }

    @JavascriptInterface
    public String mirafenOpenSource() {
        JSONObject jsonObject = new JSONObject();
        try {
            String client = advertisementHelper != null ? advertisementHelper.getNewsFrom() : "";
            jsonObject.put("client", client);
            String position = advertisementHelper != null ? advertisementHelper.getFromPos() : "";
            jsonObject.put("position", position);
            AppLog.debugLegacy(TAG, "mirafenOpenSource:" + jsonObject.toString());
        } catch (Exception e) {
            AppLog.error(TAG, "generate json error:" + e.toString());
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void reportAdEvent(String ad, int event, String data) {
        final AdObject adObj = AdObject.adObjectfromJson(ad);
        if (adObj == null) {
            AppLog.debugLegacy(TAG, "adObj is null and ad = " + ad);
            return;
        }
        AppLog.debugLegacy(TAG, "reportAdEvent **** event = " + event + ",uid = " + adObj.adUuid + ",data = " + data);
        Application application = BaseModuleApplication.getApplication();
        String newsId = advertisementHelper != null ? advertisementHelper.getNewsId() : null;
        if (TextUtils.isEmpty(newsId)) {
            AppLog.debugLegacy(TAG, "can not report ad event as empty newsId");
            return;
        }
        ADInfo adInfo = null;
        try {
            adInfo = new ADInfo(new JSONObject(ad));
            // A later jump lookup depends on this put. Ads that were never reported here cannot be
            // found by the getCurrentAdInfo or loadAdsH5 searches.
            mAdObjects.put(adObj.positionId, adInfo);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Parse error: ", e);
        }
        switch (event) {
            case 1: // 加载
                // The monitor report is deduplicated per adUuid. The loader report below, the
                // bidding report and DataReportHelper2.reportAdClick all run on every load event.
                if (mLastLoadedAdUuidList.size() != 0 && mLastLoadedAdUuidList.contains(adObj.adUuid)) {
                    AppLog.debugLegacy(TAG, "reportAdEvent **** event = " + event + ",uid = " + adObj.adUuid + " has been reported");
                } else {
                    mLastLoadedAdUuidList.add(adObj.adUuid);
                    adObj.reportMonitorLoaded(application);
                }
                String channel = advertisementHelper != null ? advertisementHelper.getNewsFrom() : null;
                boolean isRecommand = advertisementHelper != null && advertisementHelper.isFromRecmmand();
                String morningPos = advertisementHelper != null ? advertisementHelper.getMorningPos() : null;
                adObj.reportLoader(application, newsId, channel, isRecommand, morningPos);
                if (adObj.biddingAd == 1) {
                    AdDataReportUtils.INSTANCE.reportReceiveAdResponse(adObj);
                }
                DataReportHelper2.getInstance().reportAdClick(adObj.positionId,adObj.adUuid,adObj.token);
                if (adInfo != null) {
                    // The cache-pool channel string is picked by mIsVideoDetails, and the ad is
                    // pre-cached together with its token.
                    AdCachePoolManager.Companion.getInstance().preCacheAd(mIsVideoDetails ? "3" : "2", adInfo, adObj.token);
                }
                break;
            case 2: // 曝光
                if (mLastExposedAdUuidList.size() != 0 && mLastExposedAdUuidList.contains(adObj.adUuid)) {
                    AppLog.debugLegacy(TAG, "reportAdEvent **** event = " + event + ",uid = " + adObj.adUuid + " has been reported");
                } else {
                    mLastExposedAdUuidList.add(adObj.adUuid);
                    adObj.reportMonitorExposed(application, data, 1);
                }
                // Each exposure starts a WebView preload for the ad's landing model and removes
                // the ad from the cache pool. Only the monitor exposure report is sent once per
                // adUuid.
                ADModel model = AdmodelParser.parse(ad);
                WebViewPreloadHelper.getInstance().startPreloadWebView(application, model);
                channel = advertisementHelper != null ? advertisementHelper.getNewsFrom() : null;
                isRecommand = advertisementHelper != null && advertisementHelper.isFromRecmmand();
                morningPos = advertisementHelper != null ? advertisementHelper.getMorningPos() : null;
                adObj.reportExposed(application, newsId, channel, isRecommand, morningPos);
                if (adInfo != null) {
                    AdCachePoolManager.Companion.getInstance().removeExposureAd(mIsVideoDetails ? "3" : "2", adInfo);
                }
                break;
            case 3: // 点击
                if (mLastClickedAdUuidList.size() != 0 && mLastClickedAdUuidList.contains(adObj.adUuid)) {
                    AppLog.debugLegacy(TAG, "reportAdEvent **** event = " + event + ",uid = " + adObj.adUuid + " has been reported");
                } else {
                    mLastClickedAdUuidList.add(adObj.adUuid);
                    adObj.reportMonitorClicked(application, data, 0, 1);
                }
                channel = advertisementHelper != null ? advertisementHelper.getNewsFrom() : null;
                morningPos = advertisementHelper != null ? advertisementHelper.getMorningPos() : null;
                String reportId = "";
                // The click position is whatever jump kind was stored last. For example, after
                // loadAdsH5 it is "3", and before any jump call it is "".
                String position = jumpType;
                isRecommand = advertisementHelper != null ? advertisementHelper.isFromRecmmand() : false;
                adObj.reportClicked(newsId, channel, morningPos, position, "", reportId, isRecommand);
                if(adInfo != null) {
                    // Sets the host package on the ADInfo that was just put in mAdObjects, so the
                    // cached entry carries it.
                    adInfo.setPackageName(mActivity.getPackageName());
                }
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public String getScrollInfo() {
        return buildScrollInfo().toString();
    }

    @JavascriptInterface
    public boolean isSupportShowAppInfo() {
        AppLog.debugLegacy(TAG, "isSupportShowAppInfo true");
        return true;
    }

    @JavascriptInterface
    public boolean isSupportNewsDetailDoubleColumn() {
        if (mActivity instanceof NewsDetailActivity) {
            return ((NewsDetailActivity) mActivity).isSupportNewsDetailDoubleColumn();
        }
        return false;
    }

    @JavascriptInterface
    public void openH5WithVideo(String adUrl, String videoUrl) {
        AppLog.debugLegacy(TAG, "linkUrl = " + adUrl + "\nvideoUrl = " + videoUrl);
        if (TextUtils.isEmpty(adUrl)) {
            AppLog.debugLegacy(TAG, "OpenH5WithVideo but linkUrl is empty,return");
            return;
        }
        ADInfo adInfo;
        if (TextUtils.isEmpty(mAppInfoStr)) {
            AppLog.debugLegacy(TAG, "OpenH5WithVideo but appInfoStr is empty");
            adInfo = getCurrentAdInfo(null, adUrl);
        } else {
            AdObject object = AdObject.adObjectfromJson(mAppInfoStr);
            final AdObject.AppInfo appInfo = object != null ? object.appInfo : null;
            adInfo = getCurrentAdInfo(appInfo, adUrl);
        }
        if (adInfo == null) {
            return;
        }
        if (advertisementHelper == null || !advertisementHelper.isAdClicked()) {
            // 非广告点击
            return;
        }
        // Unlike loadAdsH5, jumpType is set only after the ad is found and the clicked gate
        // passes.
        jumpType = String.valueOf(JUMP_TYPE_H5);
        ADModel model = AdmodelParser.parse(adInfo.getResourceJSONStr());
        String goTourl = NewsJumpUtils.contactAppstoreUrl(mActivity, true,
                adInfo.getAdObject() != null ? adInfo.getAdObject().appInfo : null, adUrl);
        goToLockAdsActivity(model, goTourl, videoUrl);
    }

    /**
     * JS上报广告请求超时
     */
    @JavascriptInterface
    public void reportTimeOutRequest(String positionId, long duration) {
        // The news id may be null when no helper is set. The position id and duration go in as
        // strings.
        Map<String, String> tags = new HashMap<>();
        String newsId = advertisementHelper != null ? advertisementHelper.getNewsId() : null;
        tags.put("news_id", newsId);
        tags.put("position_id", positionId);
        tags.put("duration", String.valueOf(duration));
        VivoDataReporter.getInstance().reportEvent(0, "00024|035", tags);
        AppLog.debugLegacy(TAG, "reportTimeOutRequest positionId = " + positionId + ",duration = " + duration);
    }

    @JavascriptInterface
    public void streamDownloadApp() {
        if (TextUtils.isEmpty(mAppInfoStr)) {
            AppLog.debugLegacy(TAG, "streamDownloadApp mAppInfo null, ruturn");
            return;
        }

        AppLog.debugLegacy(TAG, "streamDownloadApp: " + mAppInfoStr);
        if (advertisementHelper == null || !advertisementHelper.isAdClicked()) {
            return;
        }
        AppLog.debugLegacy(TAG, "streamDownloadApp: mIsFromH5Deeplink = " + mIsFromH5Deeplink);
        AdObject adObject = AdObject.adObjectfromJson(mAppInfoStr);
        if (adObject == null) {
            return;
        }
        final AdObject.AppInfo appInfo = adObject.appInfo;
        if (appInfo != null) {
            AppLog.debugLegacy(TAG, "streamDownloadApp: appInfo = " + appInfo);
            String packageName = appInfo.appPackage;
            AppLog.debugLegacy(TAG, "appPackage:" + packageName);
            // The check goes through getPackageVersion, so only an exact -1 counts as not
            // installed.
            if (getPackageVersion(packageName) != -1) {
                jumpType = String.valueOf(JUMP_TYPE_APP);
                openApp(packageName);
            } else {
                jumpType = String.valueOf(JUMP_TYPE_APPSTORE);
                doGotoAppStoreDetail(mAppInfoStr, true);
            }
        }
    }

    /**
     * 返回当前设置的字号档位
     */
    @JavascriptInterface
    public float getSystemFontScale() {
        // The fragment's current font scale is mapped through NewsDataManager.getFontScaleSize
        // before it is returned.
        float fontSize = NewsDataManager.getFontScaleSize(NewsDetailFontSizeHelper.INSTANCE.getCurrentFontScale(mActivity));
        AppLog.debugLegacy(TAG, "getSystemFontScale:" + fontSize);
        return fontSize;
    }

    @JavascriptInterface
    public String getPrefersColorScheme() {
        // Reads the current night mode and answers with the same "dark" or "light" strings used by
        // onNightModechange.
        return NightModeManager.getInstance().isNightMode() ? "dark" : "light";
    }

    /**
     * 字号切换时回调H5
     */
    public void systemFontScalechange(float fontScale) {
        // Pushes {"type":"systemFontScaleChange","params":scale} to the page's dispatcher,
        // embedded in a single-quoted string. Nothing is sent when the WebView is null.
        AppLog.debugLegacy(TAG, "systemFontScaleChange: fontScaleSize = " + fontScale);
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "systemFontScaleChange");
                jsonObject.put("params", fontScale);
                webView.evaluateJavascript("javascript:weatherAdvertiseMent.dispatch('" + jsonObject +
                        "')", s -> AppLog.debugLegacy(TAG, "systemFontScalechange, onReceiveValue"));
            } catch (final JSONException e) {
                AppLog.errorWithThrowable(TAG, "systemFontScalechange error: ", e);
            }
        }
    }

    /**
     * 广告区域位置变化回调H5
     */
    public void locationInNestedChange() {
        // Pushes a scrollInfoChange message whose params are the object from buildScrollInfo.
        AppLog.debugLegacy(TAG, "locationInNestedChange");
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "scrollInfoChange");
                jsonObject.put("params", buildScrollInfo());
                webView.evaluateJavascript("javascript:weatherAdvertiseMent.dispatch('" + jsonObject +
                        "')", s -> AppLog.debugLegacy(TAG, "locationInNestedChange, onReceiveValue"));
            } catch (final JSONException e) {
                AppLog.errorWithThrowable(TAG, "locationInNestedChange error: ", e);
            }
        }
    }

    /**
     * Picks the report value: "2" when the ad's package is installed, "1" when it is not but the
     * activity exists, and "3" when the activity is null. It then opens the fallback URL in a
     * browser, or failing that the ad's app, or shows a toast when there is no package.
     */
    private void openDeeplinkFailed(String ad, String defaultUrl, final AdObject adObj, boolean isCompatible) {
        String jumpAndPack;
        AdObject.AppInfo adAppInfo = adObj.appInfo;
        if (mActivity != null && adAppInfo != null && !TextUtils.isEmpty(adAppInfo.appPackage)
                && BaseUtils.isAppInstalled(mActivity, adObj.appInfo.appPackage)) {
            jumpAndPack = "2";
        } else {
            jumpAndPack = mActivity != null ? "1" : "3";
        }
        adObj.adsDeeplinkCliced(jumpAndPack,
                advertisementHelper != null ? advertisementHelper.getMorningPos() : null, "2",
                "2", "com.vivo.hiboard");
        if (!TextUtils.isEmpty(defaultUrl)) {
            final String defaultUrl1 = defaultUrl;
            // In compat mode on API 26 or later, the browser opens only after the dismissal
            // succeeds. jumpType still becomes H5 right away.
            if (isCompatible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity, new MagazineDismissManager.OnMagazineDismissListener() {
                    @Override
                    public void onMagazineDismissSuccess() {
                        AppLog.debugLegacy(TAG, "openDeeplink browser onDismissSucceeded");
                        AdUtils.openUrlByBrowser(mActivity, defaultUrl1);
                    }

                    @Override
                    public void onMagazineDismissCancel() {

                    }

                    @Override
                    public void onMagazineDismissError() {

                    }
                });
            }else {
                AdUtils.openUrlByBrowser(mActivity, defaultUrl);
            }
            jumpType = String.valueOf(JUMP_TYPE_H5);
        } else {
            AdObject.AppInfo appInfo = adObj.appInfo;
            if (appInfo == null || TextUtils.isEmpty(appInfo.appPackage)) {
                AppLog.debugLegacy(TAG, "appInfo is null and ad = " + ad);
                ToastHelper.showToast(mActivity, R.string.jump_failed, 0);
                return;
            }
            final String packageName = appInfo.appPackage;
            jumpType = String.valueOf(JUMP_TYPE_APP);
            AdUtils.openApp(mActivity, packageName);
        }
    }

    private void openQuickLinkFailed(String ad, String defaultUrl, final AdObject adObj) {
        // Unlike the deeplink failure, there is no install check here. The value is "2" whenever
        // the activity exists and "3" otherwise, and the browser opens without any magazine
        // dismissal.
        String jumpAndPack = mActivity != null ? "2" : "3";
        adObj.adsDeeplinkCliced(jumpAndPack,
                advertisementHelper != null ? advertisementHelper.getMorningPos() : null, "2",
                "2", "com.vivo.hiboard");
        if (!TextUtils.isEmpty(defaultUrl)) {
            AdUtils.openUrlByBrowser(mActivity, defaultUrl);
            jumpType = String.valueOf(JUMP_TYPE_H5);
        } else {
            AdObject.AppInfo appInfo = adObj.appInfo;
            if (appInfo == null || TextUtils.isEmpty(appInfo.appPackage)) {
                AppLog.debugLegacy(TAG, "appInfo is null and ad = " + ad);
                ToastHelper.showToast(mActivity, R.string.jump_failed, 0);
                return;
            }
            final String packageName = appInfo.appPackage;
            jumpType = String.valueOf(JUMP_TYPE_APP);
            AdUtils.openApp(mActivity, packageName);
        }
    }

    /**
     * 网络切换时回调H5
     */
    public void onNetworkStatueChanged(boolean isWifiNet) {
        // Ignored until an ad has been requested or while there is no WebView. The incoming flag
        // may be corrected before it is compared with mIsWifi, and the page is told only when the
        // state really changed.
        AppLog.debugLegacy(TAG, "onNetworkStatueChanged: mAdRequest = " + mAdRequest + ", isWifi: " + isWifiNet);
        if (!mAdRequest || webView == null) {
            return;
        }
        // When NetworkManager says not Wi-Fi but AdUtils.getConnectType() equals 100, the flag is
        // replaced by whether NetworkTypeUtils.getNetworkType() equals 100. Example: mIsWifi true,
        // the callback says false, both type checks give 100, so the flag becomes true and nothing
        // is sent.
        if (!NetworkManager.getInstance().isWifi()) {
            if (AdUtils.getConnectType() == 100) {
                isWifiNet = NetworkTypeUtils.getNetworkType() == 100 ? true : false;
                AppLog.debugLegacy(TAG, "Fix wifi net status.");
            }
        }
        if (mIsWifi == isWifiNet) {
            AppLog.debugLegacy(TAG, "networkStatusChange Network status is not really changed.");
            return;
        }
        mIsWifi = isWifiNet;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "networkStatusChange");
            jsonObject.put("params", isWifiNet);
            webView.evaluateJavascript("javascript:weatherAdvertiseMent.dispatch('" + jsonObject +
                    "')", s -> AppLog.debugLegacy(TAG, "onNetworkStatueChanged, onReceiveValue"));
        } catch (final JSONException e) {
            AppLog.errorWithThrowable(TAG, "onNetworkStatueChanged error: ", e);
        }
    }

    /**
     * 夜间模式切换时回调H5
     */
    public void onNightModechange(boolean isNightMode) {
        // Unlike the network callback, this sends even before any ad request. mAdRequest is only
        // logged.
        AppLog.debugLegacy(TAG, "onNightModechange: mAdRequest = " + mAdRequest + ", isDark: " + isNightMode);
        if (webView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "prefersColorScheme");
                jsonObject.put("params", isNightMode ? "dark" : "light");
                webView.evaluateJavascript("javascript:weatherAdvertiseMent.dispatch('" + jsonObject +
                        "')", s -> AppLog.debugLegacy(TAG, "prefersColorScheme, onReceiveValue"));
            } catch (final JSONException e) {
                AppLog.errorWithThrowable(TAG, "onNightModechange error: ", e);
            }
        }
    }


    /**
     * 显示应用信息弹窗
     */
    @JavascriptInterface
    public boolean showAppInfoModal(final String jsonString, String jsonStringData) {
        // Always returns true. A call within the 500 ms throttle returns without a pop window.
        // Malformed modal options are caught by the outer handler, and again no pop window
        // appears.
        AppLog.debugLegacy(TAG, "showAppInfoModal modalOptions:" + jsonString + ",appInfo:" + jsonStringData);
        if (BaseUtils.isThrottled(500)) {
            return true;
        }
        String title = "";
        int type = AdElementPopWindow.TYPE_APP_INFO;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            title = jsonObject.optString("title");
            int item = jsonObject.optInt("activeItemId");
            // An unknown or missing activeItemId keeps the app-info type set above.
            switch (item) {
                case AD_ELEMENT_DEVELOPER:
                case AD_ELEMENT_VERSION_CODE:
                case AD_ELEMENT_FUNCTION_INTRODUCE:
                    type = AdElementPopWindow.TYPE_APP_INFO;
                    break;
                case AD_ELEMENT_PERMISSION:
                    type = AdElementPopWindow.TYPE_PERMISSION;
                    break;
                case AD_ELEMENT_PRIVACY:
                    type = AdElementPopWindow.TYPE_PRIVACY;
                    break;
                default:
                    break;
            }
            try {
                AdElementBean adElementBean = GsonUtils.fromJson(jsonStringData, AdElementBean.class);
                // A permission or privacy modal with no data becomes the empty-data type with a
                // blank title. A parse failure, including a null bean from null data, is caught
                // here and keeps the mapped type.
                if (type == AdElementPopWindow.TYPE_PERMISSION && (adElementBean.permission == null || adElementBean.permission.isEmpty())) {
                    AppLog.error(TAG, "permission is null,show empty view");
                    type = AdElementPopWindow.NO_DATA;
                    title = "";
                } else if (type == AdElementPopWindow.TYPE_PRIVACY && TextUtils.isEmpty(adElementBean.privacyPolicyUrl)) {
                    AppLog.error(TAG, "privacyPolicyUrl is null,show empty view");
                    type = AdElementPopWindow.NO_DATA;
                    title = "";
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "jsonString ex:", e);
            }

            if (mActivity != null) {
                final String finalTitle = title;
                final int finalType = type;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The pop window is built on the UI thread only while the activity is
                        // still alive, since the JS call arrives from another thread.
                        if (!ActivityStateUtils.isActivityAlive(mActivity)){
                            return;
                        }
                        AdElementPopWindow adElementPopWindow = AdElementPopWindow.newInstance(finalTitle, finalType, jsonStringData, mActivity, (ViewGroup) mActivity.getWindow().getDecorView());
                        adElementPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // 弹窗关闭后恢复详情页WebView
                                if (!ActivityStateUtils.isActivityAlive(mActivity)){
                                    return;
                                }
                                if (mActivity instanceof NewsDetailActivity) {
                                    BaseDetailFragmentComponent baseDetailFragmentComponent = ((NewsDetailActivity) mActivity).baseDetailFragmentComponent;
                                    if (baseDetailFragmentComponent != null) {
                                        if (!baseDetailFragmentComponent.isPaused()) {
                                            WebView webView = baseDetailFragmentComponent.getWebView();
                                            if (webView != null && !webView.isDestroyed()) {
                                                webView.onResume();
                                                webView.resumeTimers();
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        adElementPopWindow.show();
                    }
                });
            }

        } catch (Exception ex) {
            AppLog.debugLegacyWithThrowable(TAG, "showAppInfoModal ex", ex);
            return true;
        }
        return true;
    }


    private void openQuickLink(final String quickLinkUrl, String ad, String defaultUrl, final AdObject adObj) {
        // On success it records the hybrid jump and sends the success report. For style 8 it also
        // asks the main process to show the one-click button with the host package set. A failed
        // jump is handed to openQuickLinkFailed.
        if (NewsJumpUtils.jumpToQuickAppByDeepLink(mActivity, quickLinkUrl)) {
            jumpType = String.valueOf(JUMP_TYPE_HYHRID);
            adObj.adsDeeplinkCliced("",
                    advertisementHelper != null ? advertisementHelper.getMorningPos() : null, "2",
                    "1", "com.vivo.hiboard");
            if (adObj.adStyle == 8) {
                try {
                    ADInfo adInfo = new ADInfo(new JSONObject(ad));
                    // 设置包名
                    adInfo.setPackageName(mActivity.getPackageName());
                    AdJumpMutiProcessHelper.Companion.getINSTANCE().postToMainProcessShowOneClickButton(adInfo);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "postToMainProcessShowOneClickButton: ", e);
                }
            }
        } else {
            openQuickLinkFailed(ad, defaultUrl, adObj);
        }
    }

    @JavascriptInterface
    public void openMiniProgram(String ad) {
        AppLog.debugLegacy(TAG, "openMiniProgram start, ad = " + ad);
        final AdObject adObj = AdObject.adObjectfromJson(ad);
        if (adObj == null || adObj.miniProgram == null) {
            AppLog.debugLegacy(TAG, "adObj or miniProgram is null!");
            return;
        }

        String wechatExtInfo =  adObj.miniProgram.sourceId == 2 ? adObj.miniProgram.wechatExtInfo : adObj.miniProgram.wechatExtData;

        if (NewsDataManager.getInstance().jump2WXMiniProgram(adObj.miniProgram.originId,
                adObj.miniProgram.path, adObj.miniProgram.sourceId, wechatExtInfo) != 0) {
            loadAdsH5(adObj.linkUrl);
        }
    }

    @JavascriptInterface
    public void reportDislikes(final String url, final String dislikes, final String infoJson) {
        AppLog.debugLegacy(TAG, "reportDislikes,dislikes:" + dislikes + ", url = " + url);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(infoJson)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(infoJson);
            final ADInfo info = new ADInfo(json);
            final JSONObject viewObj = json.optJSONObject("dislikeBoundingClientRect");
            if (info.getAdObject() == null || viewObj == null) {
                AppLog.error(TAG, "info.getAdObject() = " + info.getAdObject() + ", viewObj = " + viewObj);
                return;
            }
            MainThreadUtils.post2(new Runnable() {
                @Override
                public void run() {
                    // The popup height limit is 90 dp plus the status bar. On video news it is
                    // replaced by the video's height plus 10 dp.
                    int maxHeight = BaseUtils.dpToPx(mActivity, 90.0F) + BaseUtils.getRealStatusBarHeight(mActivity);
                    if (mActivity instanceof NewsDetailActivity && ((NewsDetailActivity) mActivity).baseDetailFragmentComponent != null
                            && ((NewsDetailActivity) mActivity).baseDetailFragmentComponent.mIsVideoNews) {
                        maxHeight = ((NewsDetailActivity) mActivity).newsVideoComponent.getVideoAbsHeight() + BaseUtils.dpToPx(mActivity, 10.0F);
                    }
                    ZalvaTraReportManager.getInstance().showFeedbackPopupWindowFromJs(mActivity, webView, info,
                            viewObj, false, new ZalvaTraReportManager.FeedbackCallback() {
                                @Override
                                public void onFeedbackSuccess() {
                                    // Tells the page which position was disliked, as {"id":
                                    // positionId, "status": true}, under the dislikeStatusChange
                                    // type.
                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("id", info.getAdObject().positionId);
                                        params.put("status", true);
                                        jsonObject.put("type", "dislikeStatusChange");
                                        jsonObject.put("params", params);

                                        webView.evaluateJavascript("javascript:weatherAdvertiseMent.dispatch('" + jsonObject +
                                                "')", s -> AppLog.debugLegacy(TAG, "onFeedbackSuccess, onReceiveValue"));
                                    } catch (final JSONException e) {
                                        AppLog.errorWithThrowable(TAG, "dislikeStatusChange error: ", e);
                                    }
                                }

                                @Override
                                public void onFeedbackDismiss() {

                                }

                                @Override
                                public void onFeedbackFail() {

                                }
                            }, "news_details", maxHeight, false, 0);
                    // The feedback-button report is sent right after the popup is requested,
                    // whatever the user later chooses.
                    NewsDataReportHelper.INSTANCE.reportFeedbackBtnClicked(info, "news_details",
                            mActivity.getPackageName(), false);
                }
            });
        } catch (Exception e) {
            AppLog.error(TAG, "reportDislikes error:" + e.toString());
        }
    }

    /**
     * Without a helper, the source is empty and the other-app flag is false. The params string is
     * passed through to AdUtils.getSourceAppend.
     */
    private JSONObject getSourceAppend(String params) {
        String newsFrom = advertisementHelper != null ? advertisementHelper.getNewsFrom() : "";
        boolean isFromOtherApp = advertisementHelper != null && advertisementHelper.getIsFromOtherApp();
        return AdUtils.getSourceAppend(newsFrom, isFromOtherApp, params);
    }

    /** Whether the news shown by the page is an ad-SDK item (NewsInfo.isAdSDK), set by the detail page. */
    private boolean mIsAdSDK;

    public void setAdSDK(boolean isAdSDK) {
        mIsAdSDK = isAdSDK;
    }

    public boolean isAdSDK() {
        return mIsAdSDK;
    }
}
