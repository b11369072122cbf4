/*
 * Builds and starts the intents that take the user from news and ad content to other screens:
 * in-app pages (news detail, video feed, author page, lock-less ad landing page, report feedback),
 * the app store's detail and webview pages, the quick-app runtime, deep links and installed apps.
 * Most jumps go through NewsDataManager.startToActivity with a dismiss-from tag:
 * DISMISS_FROM_NEWS_AD for store, app and ad targets, and "single_news" for news pages. The
 * quick-app, lock-less ad and feedback jumps call Context.startActivity directly. No state is kept
 * between calls, since each method builds a fresh Intent from its arguments and the static
 * constants. Failures are mostly caught and logged, and the boolean variants report them to the
 * caller.
 */
package com.vivo.mirafen.news.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.ktx.ContextViewKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.advertisement.AdObject;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.util.JumpUtils2;
import com.vivo.mirafen.utils.common.ProcessUtils;
import com.vivo.reportsdk.AdmodelParser;

import app.log.AppLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转工具类
 */
public class NewsJumpUtils {
    /**
     * Restricts the store intents built by jumpToAppStore and jumpToAppStoreAutoDownload to this
     * one package, so no other app that handles the market scheme can resolve them.
     */
    private static final String APP_STORE_PACKAGE_NAME = "com.evmerel.appstore";
    private static final String APP_STORE_URL_PREFIX = "vivomarket://details?id=";
    public static final String CHILDREN_MODE_DEEPLINK = "vivocmredirect://vivocmredirect/home/router?purpose=1";

    /**
     * Each screen-specific back URL carries one of the INFO_* values below as its info query
     * parameter, so reading info from one yields the matching key.
     */
    public static final String DETAILS_BACK_URL = "mirafen://mainview/params?info=details";
    /**
     * Bare back URL with no info parameter. jumpToQuickAppByDeepLink encodes it into quick links
     * in place of the browser back URL or the __BACKURL__ placeholder.
     */
    public static final String MIRAFEN_BACK_URL = "mirafen://mainview/params";
    public static final String INFO_DETAILS = "details";
    public static final String INFO_LABEL = "labellist";
    public static final String INFO_MAIN_VIEW = "mainview";
    public static final String INFO_VIDEO_FEED = "videofeed";
    public static final String INFO_MORE_NEWS = "morenews";
    public static final String INFO_WLAN = "wlan";
    public static final String INFO_TRILL = "douyin";
    public static final String LABEL_BACK_URL = "mirafen://mainview/params?info=labellist";
    public static final String MAIN_VIEW_BACK_URL = "mirafen://mainview/params?info=mainview";
    public static final String VIDEO_FEED_BACK_URL = "mirafen://mainview/params?info=videofeed";
    public static final String MORE_NEWS_BACK_URL = "mirafen://mainview/params?info=morenews";
    public static final String OLD_MORE_NEWS_BACK_URL = "mirafen://launcher.example/morenews?i=100";
    /**
     * Dismiss-from tag passed to startToActivity for app, store and ad jumps. News pages pass
     * "single_news" instead.
     */
    public static final String DISMISS_FROM_NEWS_AD = "news_ad";
    public static final String WLAN_BACK_URL = "mirafen://mainview/params?info=wlan";

    public static final String EXTRA_BACK_INFO = "back_info";
    public static final String PKG_CHILDRENMODE = "com.vivo.childrenmode";

    /**
     * Matched in quick links only in its URL-encoded form, where it is replaced with the encoded
     * MIRAFEN_BACK_URL.
     */
    private static final String BROWSER_BACK_URL = "vivobrowser://home.example";
    /**
     * Fixed when the class is first loaded and not re-read afterwards. jumpToQuickAppByDeepLink
     * searches quick links for its encoded form.
     */
    private static final String BROWSER_BTN_NAME = BaseUtils.getStringById(AppContextProvider.getContext(), R.string.vivo_browser_no_translate);
    public static final String TAG = "NewsJumpUtils";
    public static final String ORIGIN_VIDEO_ID = "origin_video_id";// 视频流跳转详情页指定原视频id;

    public static boolean isHttpAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Launches the installed package's launcher activity. When there is no launch intent for the
     * package, nothing is started and nothing is reported back. Exceptions from the start are only
     * logged.
     */
    public static void jumpToApp(Context context, String downLoadPkg) {
        AppLog.verbose(TAG, "openApp packageName:" + downLoadPkg);
        PackageManager packageManager = context.getPackageManager();
        Intent openAppIntent = packageManager.getLaunchIntentForPackage(downLoadPkg);
        if (openAppIntent != null) {
            // setFlags replaces any flags on the launch intent with NEW_TASK alone, which also
            // lets the start work from a non-Activity context.
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                NewsDataManager.getInstance().startToActivity(openAppIntent, context, -1, DISMISS_FROM_NEWS_AD);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "openApp exception:", e);
            }
        }
    }

    /**
     * Opens the store's details page for the package given in url without auto-download. The store
     * receives a HashMap under "param" with the app id, the optional third-party params and the
     * caller name and version. Failures are only logged, whereas jumpToAppStoreAutoDownload
     * reports them.
     */
    public static void jumpToAppStore(Context context, String url, AdObject.AppInfo appInfo) {
        try {
            Intent intent = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", url)
                    .build();
            intent.setPackage(APP_STORE_PACKAGE_NAME);
            intent.setData(uri);
            AppLog.debugLegacy(TAG, "jumpToAppStore: appInfo = " + url);

            HashMap<String, String> extrasMap = new HashMap<>();
            // Only added when appInfo is present. A null appInfo sends the map with just the three
            // fixed entries below.
            if (appInfo != null) {
                extrasMap.put("id", String.valueOf(appInfo.id));
                String thirdParam = getThirdParam(appInfo);
                if (!TextUtils.isEmpty(thirdParam)) {
                    extrasMap.put("third_param", thirdParam);
                }
                if (!TextUtils.isEmpty(appInfo.thirdStParam)) {
                    extrasMap.put("third_st_param", appInfo.thirdStParam);
                }
                AppLog.debugLegacy(TAG, "jumpToAppStoreAutoDownload: thirdParam = " + thirdParam + " thirdStParam=" + appInfo.thirdStParam);
            }
            // Sent as the string "false", not a boolean. This entry is the only one that differs
            // from the map in jumpToAppStoreAutoDownload.
            extrasMap.put("is_auto_down", "false");
            extrasMap.put("th_name", "com.vivo.mirafen");
            // The version is a fixed integer sent as its decimal string, not read from the package
            // manager.
            extrasMap.put("th_version", Integer.toString(77005000));
            // HashMap is Serializable, so putExtra takes the Serializable overload for it.
            intent.putExtra("param", extrasMap);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewsDataManager.getInstance().startToActivity(intent, context, -1, DISMISS_FROM_NEWS_AD);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "can not found app store acticity", e);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parse url error", e);
        }
    }

    /**
     * Builds the same intent as jumpToAppStore but sets is_auto_down to "true". Returns true once
     * startToActivity returns without throwing, and false if any exception was caught. True only
     * means the start call did not throw.
     */
    public static boolean jumpToAppStoreAutoDownload(Context context, String url, AdObject.AppInfo appInfo) {
        try {
            Intent intent = new Intent();
            Uri uri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", url)
                    .build();
            intent.setPackage(APP_STORE_PACKAGE_NAME);
            intent.setData(uri);
            AppLog.debugLegacy(TAG, "jumpToAppStoreAutoDownload: appInfo = " + appInfo);

            HashMap<String, String> extrasMap = new HashMap<>();
            if (appInfo != null) {
                extrasMap.put("id", String.valueOf(appInfo.id));
                String thirdParam = getThirdParam(appInfo);
                if (!TextUtils.isEmpty(thirdParam)) {
                    extrasMap.put("third_param", thirdParam);
                }
                if (!TextUtils.isEmpty(appInfo.thirdStParam)) {
                    extrasMap.put("third_st_param", appInfo.thirdStParam);
                }
                AppLog.debugLegacy(TAG, "jumpToAppStoreAutoDownload: thirdParam = " + thirdParam + " thirdStParam=" + appInfo.thirdStParam);
            }
            extrasMap.put("is_auto_down", "true");
            extrasMap.put("th_name", "com.vivo.mirafen");
            extrasMap.put("th_version", Integer.toString(77005000));
            intent.putExtra("param", extrasMap);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewsDataManager.getInstance().startToActivity(intent, context, -1, DISMISS_FROM_NEWS_AD);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "can not found app store acticity", e);
            return false;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "parse url error", e);
            return false;
        }
    }

    /**
     * Opens an H5 page inside the store's webview. Returns true after a start that does not throw,
     * and false on any exception, including a missing store.
     */
    public static boolean jumpToAppStore4Deeplink(Context context, String url) {
        try {
            Intent intent = new Intent();
            // The target URL gets "?h5_source=mirafen_operation" appended without checking for an
            // existing query, and is then encoded into the store's webview link.
            Uri uri = Uri.parse("market://webview?url=" + EncodeUtils.urlEncode(url + "?h5_source=mirafen_operation"));
            // The same package as APP_STORE_PACKAGE_NAME, written out as a literal.
            intent.setPackage("com.evmerel.appstore");
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewsDataManager.getInstance().startToActivity(intent, context, -1, DISMISS_FROM_NEWS_AD);
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump appstore h5 error", e);
            return false;
        }
    }

    /**
     * Wraps the app's encryptParam JSON under an "encrypt_param" key, so encryptParam {"k":1}
     * gives {"encrypt_param":{"k":1}}. Returns null when appInfo is null, when encryptParam is
     * empty, or when encryptParam does not parse as a JSON object. In those cases callers leave
     * third_param out.
     */
    private static String getThirdParam(AdObject.AppInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.encryptParam)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Parsed into a JSONObject rather than put as a string, so it nests as an object
                // instead of being escaped into a quoted string.
                jsonObject.put("encrypt_param", new JSONObject(appInfo.encryptParam));
                return jsonObject.toString();
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getThirdParam error", e);
            }
        }
        return null;
    }

    /**
     * Opens the author main page with the author, tab index, picture mode and last-watched doc and
     * video ids as extras. addNewsIntentFlag is applied before the class name is set and the page
     * is started. The open animation runs only after the start call returns. Any failure is
     * logged.
     */
    public static void jumpToAuthorMainPageActivity(Context context, AuthorInfo authorInfo, int pictureMode, int openTabIndex, String watchedDocId, String watchedVideoId) {
        try {
            AppLog.debugLegacy(TAG, "jumpToAuthorMainPage: ");
            Intent launchIntent = new Intent();
            launchIntent.putExtra("author_info", authorInfo);
            launchIntent.putExtra("open_tab_index", openTabIndex);
            launchIntent.putExtra("picture_mode", pictureMode);
            launchIntent.putExtra("watched_docid", watchedDocId);
            launchIntent.putExtra("watched_videoid", watchedVideoId);
            NewsDataManager.getInstance().addNewsIntentFlag(context, launchIntent);
            launchIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.author.AuthorMainPageActivity");
            NewsDataManager.getInstance().startToActivity(launchIntent, context, -1, "single_news");
            BaseUtils.applyOpenAnimation(ContextViewKt.findActivity(context));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToAuthorMainPage activity error", e);
        }
    }

    /**
     * Parses url as an intent URI with flags 0, which accepts either an intent: string or a plain
     * URI viewed with ACTION_VIEW, and then narrows what it may launch. Returns true when
     * startToActivity does not throw, and false on a parse error or a failed start.
     */
    public static boolean jumpToDeeplink4App(String url, String pkg, Context context, String dismissFrom, boolean withNewTask) {
        AppLog.debugLegacy(TAG, "jump deeplink url:" + url + " pkg:" + pkg);
        try {
            Intent intent = Intent.parseUri(url, 0);
            // The BROWSABLE category, together with the cleared component and selector, stops the
            // link from naming an explicit component. It must resolve through intent filters
            // instead.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // pkg is applied only if it contains a dot. "com.example" is set, while "example" or
            // an empty string leaves the intent open to any matching handler.
            if (!TextUtils.isEmpty(pkg) && pkg.contains(".")) {
                intent.setPackage(pkg);
            }
            // withNewTask adds CLEAR_TASK, so the target's existing task is cleared. Without it
            // only NEW_TASK is set. setFlags also drops any flags parsed from the URI.
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
            if (withNewTask) {
                flag = flag | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            }
            intent.setFlags(flag);
            NewsDataManager.getInstance().startToActivity(intent, context, -1, dismissFrom);
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jump deeplink error", e);
            return false;
        }
    }

    /**
     * Starts the hybrid quick-app runtime on quickLink, after rewriting the link's button label
     * and back URL so that they point back here. Returns false for an empty link, when JumpUtils2
     * reports the runtime as not installed, or on any exception. Returns true once startActivity
     * returns.
     */
    public static boolean jumpToQuickAppByDeepLink(Context context, String quickLink) {
        if (TextUtils.isEmpty(quickLink)) {
            AppLog.error(TAG, "target url is empty");
            return false;
        }

        if (!JumpUtils2.INSTANCE.isHybridInstalled(context)) {
            AppLog.error(TAG, "Hybrid is unavailable");
            return false;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.vivo.hybrid");
            // vivoadx广告在快应用版本足够时直接使用原始quickLink，不替换btn_name和backurl。
            if (quickLink.contains("mark=vivoadx") && HybridVersionHelper.getPkgVersionCode(context) >= 10940900) {
                AppLog.debugLegacy(TAG, "Direct use original quickLink");
            } else {
                // The label is matched in its encoded form first. If found, every occurrence
                // becomes the encoded hot_news string and __BTN_NAME__ is not checked; otherwise
                // the placeholder is replaced. A link with neither keeps its own label.
                String specialEncoderBtnName = EncodeUtils.urlEncode(BROWSER_BTN_NAME);
                if (quickLink.contains(specialEncoderBtnName)) {
                    quickLink = quickLink.replace(specialEncoderBtnName, EncodeUtils.urlEncode(context.getString(R.string.hot_news)));
                } else if (quickLink.contains("__BTN_NAME__")) {
                    quickLink = quickLink.replace("__BTN_NAME__", EncodeUtils.urlEncode(context.getString(R.string.hot_news)));
                }
                // The encoded browser back URL, or else the "__BACKURL__" placeholder, is swapped
                // for the encoded MIRAFEN_BACK_URL. Only one of the two is replaced, with the
                // encoded form taking priority.
                String specialEncoderBrowserBackUrl = EncodeUtils.urlEncode(BROWSER_BACK_URL);
                if (quickLink.contains(specialEncoderBrowserBackUrl)) {
                    quickLink = quickLink.replace(specialEncoderBrowserBackUrl, EncodeUtils.urlEncode(MIRAFEN_BACK_URL));
                } else if (quickLink.contains("__BACKURL__")) {
                    quickLink = quickLink.replace("__BACKURL__", EncodeUtils.urlEncode(MIRAFEN_BACK_URL));
                }
            }

            AppLog.debugLegacy(TAG, "quickLink: " + quickLink);
            intent.setData(Uri.parse(quickLink));
            // NEW_TASK together with CLEAR_TASK clears any existing task for the target, so the
            // quick app opens on a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToQuickQppByDeepLink error", e);
            return false;
        }
    }

    public static void jumpToQuickAppByDeepLink(Context context, String quickLink, String srcUrl) {
        if (TextUtils.isEmpty(quickLink)) {
            AppLog.error(TAG, "target url is empty");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.vivo.hybrid");
            quickLink += (null != srcUrl ? "&__SRC__" + srcUrl : "");
            AppLog.debugLegacy(TAG, "quickLink: " + quickLink);
            intent.setData(Uri.parse(quickLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToQuickQppByDeepLink error", e);
        }
    }

    /**
     * Opens the lock-less ad landing activity for an ad item. It decides whether the store page
     * shows its app button, may replace the original URL with the ad's link URL, and decorates
     * that URL for store detail pages. The parsed advert model, the URL and any video URL go in as
     * extras. A null adInfo or context returns early, and malformed resource JSON is logged with
     * nothing started.
     */
    public static void jumpToLockLessJalveZaPage(Context context, ADInfo adInfo) {
        AppLog.debugLegacy(TAG, "jumpToLockLessJalveZaPage info = " + adInfo);
        if (adInfo == null || context == null) {
            AppLog.debugLegacy(TAG, "Info or context is null");
            return;
        }
        // Runs before the resource JSON is parsed, so the source package is set even when parsing
        // later fails.
        VideoPlayerManager.getInstance().setFromPkg("com.vivo.mirafen");
        AppLog.info(TAG, "adInfo.getAdDetailType() = " + adInfo.getAdDetailType());
        // The app button is hidden for detail type 5, and for type 6 when the ad's app package is
        // known but not installed. Every other type shows it, as does type 6 with no ad object, no
        // app info, or the app already installed. For example, type 6 with an uninstalled package
        // gives false.
        boolean showAppButton = (adInfo.getAdDetailType() != 5)
                && (adInfo.getAdDetailType() != 6
                || adInfo.getAdObject() == null
                || adInfo.getAdObject().appInfo == null
                || AppUtils2.isAppInstalled(context,
                adInfo.getAdObject().appInfo.appPackage));
        // For news type 102 the ad object's linkUrl replaces the stored original URL. The change
        // is written back into adInfo, so it lasts beyond this call.
        if (adInfo.getNewsType() == 102) {
            adInfo.setNewsOriginalUrl(adInfo.getAdObject().linkUrl);
        }
        try {
            JSONObject resourceJSONObject = new JSONObject(adInfo.getResourceJSONStr());
            JSONObject advertObject = resourceJSONObject.optJSONObject("advert");
            String h5Url;
            // An Activity context uses the overload that can switch to the compat-feature
            // parameters. Any other context always gets the plain parameters.
            if (context instanceof Activity) {
                h5Url = contactAppstoreUrl((Activity) context, showAppButton,
                        adInfo.getAdObject() != null ? adInfo.getAdObject().appInfo : null, adInfo.getNewsOriginalUrl());
            } else {
                h5Url = contactAppstoreUrl(showAppButton,
                        adInfo.getAdObject() != null ? adInfo.getAdObject().appInfo : null, adInfo.getNewsOriginalUrl());
            }
            AppLog.debugLegacy("AdJumpUtils", "H5 url:" + h5Url);
            // A missing advert object is parsed from an empty string, and the result is left to
            // AdmodelParser.
            ADModel adModel = AdmodelParser.parse(advertObject != null ? advertObject.toString() : "");
            Intent launchIntent = new Intent();
            launchIntent.putExtra("webview", adModel);
            launchIntent.putExtra("url", h5Url);
            if (!TextUtils.isEmpty(adInfo.getVideoUrl())) {
                launchIntent.putExtra("videourl", adInfo.getVideoUrl());
            }
            // NEW_TASK lets startActivity succeed when context is not an Activity, which the
            // branch above allows.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsads.NewsAdsLockLessActivity");
            context.startActivity(launchIntent);
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "parser adinfo error:", e);
        }
    }

    public static String contactAppstoreUrl(boolean showAppButton, AdObject.AppInfo appInfo, String url) {
        AppLog.debugLegacy(TAG, "this url is:" + url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 应用商店详情页 url 追加 h5_source、按钮显示参数和 appId
        if (url.contains("appdetail.example")) {
            StringBuilder urlBuilder = new StringBuilder();
            // The separator depends on whether a query already exists, so a URL ending in "?a=1"
            // gets "&h5_source=" instead of a second "?".
            if (url.contains("?")) {
                urlBuilder.append(url + "&h5_source=");
            } else {
                urlBuilder.append(url + "?h5_source=");
            }
            urlBuilder.append("102");
            if (showAppButton) {
                //显示二级按钮
                urlBuilder.append("&is_show_btn=1");
                urlBuilder.append("&btn_type=2");
            } else {
                //隐藏二级按钮
                urlBuilder.append("&is_show_btn=2");
            }
            // A null appInfo leaves appId out entirely rather than sending an empty value.
            if (appInfo != null) {
                urlBuilder.append("&appId=" + appInfo.id);
            }
            AppLog.debugLegacy(TAG, "after contact this url is:" + urlBuilder.toString());
            return urlBuilder.toString();
        }
        return url;
    }

    public static String contactAppstoreUrl(Activity activity, boolean showAppButton, AdObject.AppInfo appInfo, String url) {
        AppLog.debugLegacy(TAG, "this url is:" + url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 应用商店详情页 url 追加 h5_source、按钮显示参数和 appId
        if (url.contains("appdetail.example")) {
            StringBuilder urlBuilder = new StringBuilder();
            if (url.contains("?")) {
                urlBuilder.append(url + "&h5_source=");
            } else {
                urlBuilder.append(url + "?h5_source=");
            }
            if (BaseUtils.isCompatFeatureEnabled(activity)) {
                urlBuilder.append("101");
                urlBuilder.append("&is_show_btn=1");
                urlBuilder.append("&btn_type=1");
            } else {
                urlBuilder.append("102");
                if (showAppButton) {
                    //显示二级按钮
                    urlBuilder.append("&is_show_btn=1");
                    urlBuilder.append("&btn_type=2");
                } else {
                    //隐藏二级按钮
                    urlBuilder.append("&is_show_btn=2");

                }
            }
            if (appInfo != null) {
                urlBuilder.append("&appId=" + appInfo.id);
            }
            AppLog.debugLegacy(TAG, "after contact this url is:" + urlBuilder.toString());
            return urlBuilder.toString();
        }

        return url;
    }

    /**
     * Opens the video feed page for one news item. Picture mode, title and card status, source
     * package and page, and list position go in as extras, and the start uses tag "single_news".
     * Failures are logged with the news-detail message.
     */
    public static void jumpToVideoFeedActivity(NewsInfo info, Context context, int pictureMode, boolean newsTitleStatus, int position, boolean cardStatus, String packageName, String sorReceBehavior) {
        try {
            AppLog.debugLegacy(TAG, "jumpToVideoFeedActivity: ");
            Intent launchIntent = new Intent();
            launchIntent.putExtra("single_news_info", info);
            launchIntent.putExtra("picture_mode", pictureMode);
            launchIntent.putExtra("news_title_status", newsTitleStatus);
            launchIntent.putExtra("news_card_status", cardStatus);
            launchIntent.putExtra("package_name", packageName);
            launchIntent.putExtra("source_mirafen_page", sorReceBehavior);
            launchIntent.putExtra("position", position);
            // setFlags runs before addNewsIntentFlag here. Moving it after that call would
            // overwrite whatever flags the intent already carries.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.videofeed.VideoFeedActivity");
            NewsDataManager.getInstance().addNewsIntentFlag(context, launchIntent);
            NewsDataManager.getInstance().startToActivity(launchIntent, context, -1, "single_news");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToNewsDetail activity error", e);
        }
    }

    /**
     * Opens the internal news detail page. Besides the item and display state, it passes the
     * comment scroll and dialog state read from info, the topic, the origin video id and the entry
     * page. Optional from-other-app and patch-ad extras and the click time are added too. It then
     * starts with tag "single_news" and applies the open animation. A null info throws inside the
     * try and is only logged, so nothing opens.
     */
    public static void jumpToNewsDetail(NewsInfo info, Context context, int pictureMode, boolean newsTitleStatus, int position, boolean cardStatus, String packageName, String sorReceBehavior, String topicId, boolean fromOtherApp, int patchAdSwitch, String patchAdId, int fromPage, String extraOriginVideoId) {
        try {
            AppLog.debugLegacy(TAG, "jumpToNewsDetail: ");
            Intent launchIntent = new Intent();
            launchIntent.putExtra("single_news_info", info);
            launchIntent.putExtra("picture_mode", pictureMode);
            launchIntent.putExtra("news_title_status", newsTitleStatus);
            launchIntent.putExtra("news_card_status", cardStatus);
            launchIntent.putExtra("self_topic_id", topicId);
            launchIntent.putExtra("package_name", packageName);
            launchIntent.putExtra("from_page", fromPage);
            launchIntent.putExtra("source_mirafen_page", sorReceBehavior);
            launchIntent.putExtra("position", position);
            launchIntent.putExtra("isNeedScrollToComment", info.isNeedShowComment());
            launchIntent.putExtra("show_comment_dialog", info.isShowCommentDialog());
            // 扩展字段，指定详情中播放视频的对应id
            launchIntent.putExtra(ORIGIN_VIDEO_ID, extraOriginVideoId);
            // from_other_app is written only when true, so in the default case the receiver finds
            // the extra absent rather than false.
            if (fromOtherApp) {
                launchIntent.putExtra("from_other_app", true);
            }
            // A negative patchAdSwitch means no value and leaves the extra out. A value of 0 is
            // still sent.
            if (patchAdSwitch >= 0) {
                launchIntent.putExtra("extra_video_patch_ad_switch", patchAdSwitch);
            }
            // A null or empty patchAdId is left out.
            if (!TextUtils.isEmpty(patchAdId)) {
                launchIntent.putExtra("extra_video_patch_ad_id", patchAdId);
            }
            // The news detail activity is started from another process than
            // "com.vivo.mirafen:news", so 32768 (FLAG_ACTIVITY_CLEAR_TASK) is added to clear its
            // task first. Inside that process the flag is left off and the existing task is kept.
            if (!TextUtils.equals("com.vivo.mirafen:news", ProcessUtils.getProcessName(context))) {
                launchIntent.addFlags(32768); // FLAG_ACTIVITY_CLEAR_TASK
            }
            NewsDataManager.getInstance().addNewsIntentFlag(context, launchIntent);
            launchIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
            // 记录列表点击时间
            launchIntent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime());
            NewsDataManager.getInstance().startToActivity(launchIntent, context, -1, "single_news");
            BaseUtils.applyOpenAnimation(ContextViewKt.findActivity(context));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToNewsDetail activity error", e);
        }
    }

    /**
     * Handles only ADInfo items, through jumpToLockLessJalveZaPage. Any other NewsInfo, or null,
     * does nothing. The catch covers the exceptions the lock-less jump does not catch itself.
     */
    public static void jumpToNewsDetail4AD(NewsInfo info, Context context) {
        try {
            if (info instanceof ADInfo) {
                ADInfo newsInfo = (ADInfo) info;
                AppLog.debugLegacy(TAG, "jumpToNewsDetail4AD is adsdk");
                jumpToLockLessJalveZaPage(context, newsInfo);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToNewsDetail activity error", e);
        }
    }

    /**
     * Author-page variant of jumpToNewsDetail. package_name is fixed to "authorPage" and SourcePkg
     * goes into source_mirafen_page. No position, topic, patch-ad or origin-video extras are set,
     * and no CLEAR_TASK flag is added in any process.
     */
    public static void jumpToNewsDetailFormAuthorPage(NewsInfo info, Context context, int pictureMode, boolean newsTitleStatus, String SourcePkg, int fromPage) {
        try {
            AppLog.debugLegacy(TAG, "jumpToNewsDetailFormAuthorPage: ");
            Intent launchIntent = new Intent();
            launchIntent.putExtra("single_news_info", info);
            launchIntent.putExtra("picture_mode", pictureMode);
            launchIntent.putExtra("news_title_status", newsTitleStatus);
            launchIntent.putExtra("package_name", "authorPage");
            launchIntent.putExtra("from_page", fromPage);
            launchIntent.putExtra("source_mirafen_page", SourcePkg);
            launchIntent.putExtra("isNeedScrollToComment", info.isNeedShowComment());
            launchIntent.putExtra("show_comment_dialog", info.isShowCommentDialog());
            NewsDataManager.getInstance().addNewsIntentFlag(context, launchIntent);
            launchIntent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity");
            // 记录列表点击时间
            launchIntent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime());
            NewsDataManager.getInstance().startToActivity(launchIntent, context, -1, "single_news");
            BaseUtils.applyOpenAnimation(ContextViewKt.findActivity(context));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "jumpToNewsDetailFormAuthorPage activity error", e);
        }
    }

    /**
     * Opens the report-feedback page with the item's id, source, category, request id, video flag
     * and ad details. Nothing is caught here, so a null newsInfo or a failed start reaches the
     * caller. isInfouping is unboxed in the if, so it must not be null.
     */
    public static void startToReportFeedbackActivity(Context context, NewsInfo newsInfo, String sorReceBehavior, String name, Boolean isInfouping) {
        Intent feedbackIntent = new Intent();
        feedbackIntent.setClassName("com.vivo.mirafen", "com.vivo.hiboard.news.feedback.ReportFeedbackActivity");
        feedbackIntent.putExtra("news_id", newsInfo.getNewsArticlrNo());
        feedbackIntent.putExtra("news_rec_source", newsInfo.getRecSource());
        feedbackIntent.putExtra("news_category", newsInfo.getCategory());
        // 依次取第一个非空的 report id
        String reqId;
        // For example, with no card request id but a request id "r1", "r1" is sent. With all three
        // empty the extra is an empty string rather than absent.
        if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
            reqId = newsInfo.getTouTiaoCardReqId();
        } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
            reqId = newsInfo.getTouTiaoReqId();
        } else if (!TextUtils.isEmpty(newsInfo.getToken())) {
            reqId = newsInfo.getToken();
        } else {
            reqId = "";
        }
        feedbackIntent.putExtra("news_req_id", reqId);
        feedbackIntent.putExtra("news_is_video", newsInfo.isVideo());
        // The cast relies on isAdInfo being true only for ADInfo instances. Non-ad items get empty
        // strings for all four ad extras, so those keys are always present.
        if (newsInfo.isAdInfo()) {
            ADInfo info = (ADInfo) newsInfo;
            ADInfo.ReportADInfo reportADInfo = info.getReportADInfo();
            feedbackIntent.putExtra("ad_id", reportADInfo.getAdId());
            feedbackIntent.putExtra("position_id", reportADInfo.getPositionId());
            feedbackIntent.putExtra("materials", reportADInfo.getMaterials());
            feedbackIntent.putExtra("token", reportADInfo.getToken());
        } else {
            feedbackIntent.putExtra("ad_id", "");
            feedbackIntent.putExtra("position_id", "");
            feedbackIntent.putExtra("materials", "");
            feedbackIntent.putExtra("token", "");
        }
        feedbackIntent.putExtra("edgerec_id", newsInfo.getEdgeRec());
        feedbackIntent.putExtra("news_is_ad", newsInfo.isAdInfo());

        // find_alg_id is sent only when isInfouping is true. Otherwise the key is absent.
        if (isInfouping) {
            feedbackIntent.putExtra("find_alg_id", newsInfo.getFindAlgId());
        }
        feedbackIntent.putExtra("source_mirafen_page", sorReceBehavior);
        feedbackIntent.putExtra("package_name", name);
        context.startActivity(feedbackIntent);
    }
}
