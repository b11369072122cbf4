/*
 * Connects a topic page shown in a WebView to native code. Each @JavascriptInterface method can be
 * called from page script and takes plain arguments or a JSON string. It either returns a value at
 * once, or answers later by loading "javascript:callback('value')" into the same WebView on the UI
 * thread. Navigation requests from invokeLocal and jumpPetDeeplink go to the presenter and then
 * send a tracking map through reportJumpTrack. Account, card, calendar and settings queries go to
 * AccountManager, BaseUtils and the calendar provider, with blocking provider work run on
 * HeavyWorkerThread. The activity, presenter and WebView passed to the constructor are shared by
 * every method, and gotoLogin keeps at most one account listener in a field.
 */
package com.vivo.mirafen.topics.jsinterface;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.mirafen.AccountActivityProxyNew;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.IntResultCallback;
import com.vivo.mirafen.basemodules.util.IntValueCallback;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.topics.BaseTopicActivity;
import com.vivo.mirafen.topics.TopicActivityPresenter;
import com.vivo.hiboard.topics.utils.TopicUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.v5.webkit.WebView;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import account.AccountInfo2;
import account.AccountsUpdateListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: JS和JAVA交互类
 */
public class JavaToJsInterface {
    private static final String TAG = "JavaToJsInterface";
    /**
     * Context taken from the "mainapp" service. It is used for broadcasts, toasts and settings
     * reads and writes, while activity is used for the UI thread, the window, permissions and
     * package queries.
     */
    private Context context;
    private BaseTopicActivity activity;
    private WebView webView;
    private TopicActivityPresenter topicController;
    private IMainAppModuleService mainAppService;
    /**
     * The one pending login listener. gotoLogin unregisters the previous one before it registers a
     * new one. The listener unregisters itself once a login is seen or the activity is gone.
     */
    private AccountsUpdateListener mAccountsUpdateListener;

    /**
     * The "mainapp" service must already be registered, because its context is read right away. A
     * null service here throws a NullPointerException during construction.
     */
    public JavaToJsInterface(BaseTopicActivity activity, TopicActivityPresenter topicController, WebView mWebView) {
        this.activity = activity;
        this.topicController = topicController;
        this.webView = mWebView;
        mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        context = mainAppService.getContext();
    }

    // 通知页面OnResume, 是否登录成功
    private void notifyJsOnResume(boolean isSuccess, String callBackFunc) {
        final String loginState = isSuccess ? "1":"0";
        // Returns without doing anything when the WebView is null or already destroyed, so no
        // script is sent to a torn-down view.
        if (webView == null || webView.isDestroyed()) {
            return;
        } else {
            // A WebView paused while the login screen was in front is resumed, along with its
            // timers, before the script is loaded.
            if (webView.isPaused()) {
                webView.onResume();
                webView.resumeTimers();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(callBackFunc)) {
                        webView.loadUrl("javascript:onResume(" + loginState + ")");
                    } else {
                        webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + loginState + "'" + ")");
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * A card is jumpable only when minEngineVersion is at most 38 and BaseUtils.isCardValid
     * accepts its id, type and package. A missing minEngineVersion reads as 0 and passes; a value
     * of 40 fails. Malformed JSON is logged and gives false.
     */
    private boolean canJumpToCard(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int cardId = jsonObject.optInt("cardId");
            int cardType = jsonObject.optInt("cardType");
            String apkName = jsonObject.optString("apkName");
            boolean isEngineVersionMatch = 38 >= jsonObject.optInt("minEngineVersion");
            return isEngineVersionMatch && BaseUtils.isCardValid(cardId, cardType, apkName);
        } catch (Exception e) {
            AppLog.error(TAG, "jump to card error:", e);
            return false;
        }
    }

    /**
     * Adds the fields common to every jump (source URL, source package, enter type, operation id)
     * to the per-action map and reports it. A null map is replaced with an empty one, so callers
     * may pass null.
     */
    private void reportJumpTrack(Map<String, String> jumpTrack) {
        if (jumpTrack == null) {
            jumpTrack = new HashMap<>();
        }
        jumpTrack.put("open_id", activity.getSourceUrl());
        // An empty source package falls back to the fixed package name, so the report never
        // carries an empty source_pkg.
        if (TextUtils.isEmpty(activity.getSourcePkg())){
            jumpTrack.put("source_pkg", "com.vivo.mirafen");
        } else {
            jumpTrack.put("source_pkg", activity.getSourcePkg());
        }
        jumpTrack.put("origin", String.valueOf(activity.getEnterType()));
        jumpTrack.put("operation_id", String.valueOf(activity.getOperationId()));
        BigDataReporter.getInstance().reportEntrance(0, 1, "040|002|01|035", jumpTrack);
    }

    /**
     * Broadcasts the move action first, then queues trackBeforeQuit on the UI thread, then
     * finishes the activity. The script call is queued before finish. A null activity means only
     * the broadcast is sent. Any exception in these steps is logged and dropped.
     */
    private void snapToMiraFen() {
        AppLog.debugLegacy(TAG, "snapToMiraFenSilent");
        try {
            Intent intent = new Intent();
            intent.setAction("action_direct_move_to_mirafen");
            context.sendBroadcast(intent);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLog.debugLegacy(TAG, "snapToMiraFenSilent javascript:trackBeforeQuit()");
                            webView.loadUrl("javascript:trackBeforeQuit()");
                        } catch (Exception ignored) {
                        }
                    }
                });
                activity.finish();
            }
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "snapToMiraFenSilent error," + e.toString());
        }
    }

    /**
     * 本地跳转入口
     *
     * @param action   跳转动作
     * @param jsonData 跳转数据
     */
    @JavascriptInterface
    public void invokeLocal(String action, String jsonData) {
        // Dispatches on action. Each branch starts a jump and records a "button" code plus, for
        // most actions, a "jp_to" target in the map. The map is reported after the switch in every
        // case except the rapid-click returns.
        AppLog.debugLegacy(TAG, "invokeLocal,action:" + action + ",data:" + jsonData);
        Map<String, String> jumpTrack = new HashMap<>();
        switch (action) {
            // 跳转到新闻
            case "jumpToNewsDetail":
                // The jump call comes before the puts, so a parse failure leaves the map without
                // these keys, but it is still reported.
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String newsUrl = jsonObject.optString("newsUrl");
                    topicController.jumpToNewsDetail(newsUrl);
                    jumpTrack.put("button", "2");
                    jumpTrack.put("jp_to", newsUrl);
                } catch (Exception e) {
                    AppLog.error(TAG, "jump to news detail error:", e);
                }
                break;
            // 跳转到卡片商店
            case "jumpToCardStore":
                topicController.jumpToCardStore();
                jumpTrack.put("button", "4");
                break;
            case "jumpToDeepLink":
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String uri = jsonObject.optString("uri");
                    String pkgName = jsonObject.optString("pkgName");
                    topicController.jumpToIntentUri(uri, pkgName);
                    jumpTrack.put("button", "6");
                    jumpTrack.put("jp_to", uri);
                } catch (Exception e) {
                    AppLog.error(TAG, "jump to deeplink error:", e);
                }
                break;
            case "jumpToGamePet":
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int cardId = jsonObject.optInt("cardId");
                    // Opens the card with the flag true and an empty deep link; jumpPetDeeplink
                    // uses the same call but passes the page's deep link.
                    topicController.jumpToCard(cardId, true, "");
                    jumpTrack.put("button", "11");
                    jumpTrack.put("jp_to", String.valueOf(cardId));
                } catch (Exception e) {
                    AppLog.error(TAG, "jump to card error:", e);
                }
                break;
            // 跳卡片详情
            case "jumpToCardDetail":
                // Validity is checked before parsing again. An invalid card shows a toast instead
                // and still reports a map with no button code.
                if (canJumpToCard(jsonData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        int cardId = jsonObject.optInt("cardId");
                        topicController.jumpToCardsDetail(cardId);
                        jumpTrack.put("button", "5");
                        jumpTrack.put("jp_to", String.valueOf(cardId));
                    } catch (Exception e) {
                        AppLog.error(TAG, "jump to card detail error:", e);
                    }
                } else {
                    ToastUtils.showToast(context, R.string.alert_dialog_jumpcard_title, Toast.LENGTH_LONG);
                }
                break;
            // 添加卡片
            case "addCards":
                try {
                    // A rapid repeated tap returns before parsing, so the request is neither acted
                    // on nor tracked.
                    if (FastClickUtils.INSTANCE.isRapidClick()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int cardId = jsonObject.optInt("cardId");
                    topicController.addCardWithPermission(cardId);
                    jumpTrack.put("button", "7");
                    jumpTrack.put("jp_to", String.valueOf(cardId));
                } catch (Exception e) {
                    AppLog.error(TAG, "jump to card error:", e);
                }
                break;
            // 跳卡片管理
            case "jumpToCardSetting":
                topicController.jumpToCardSetting();
                jumpTrack.put("button", "3");
                break;
            // 跳卡片主页
            case "jumpToCardMain":
                try {
                    // Same rapid-click guard as addCards: a repeated tap skips both the jump and
                    // the report.
                    if (FastClickUtils.INSTANCE.isRapidClick()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int cardId = jsonObject.optInt("cardId");
                    String taskId = jsonObject.optString("taskId");
                    String activityId = jsonObject.optString("activityId");
                    String userId = jsonObject.optString("userId");
                    String operationType = jsonObject.optString("tips");
                    // "isDone" defaults to 0 when the page omits it.
                    int pageType = jsonObject.optInt("isDone", 0);
                    // The task, activity, user, tips and page-type values are stored on the
                    // activity before the card jump is started.
                    activity.setTaskId(taskId);
                    activity.setActivityId(activityId);
                    activity.setUserId(userId);
                    activity.setOperationType(operationType);
                    activity.setPageType(pageType);
                    topicController.jumpToCard(cardId, false, "");
                    jumpTrack.put("button", "1"); // 1代表跳卡片主页
                    jumpTrack.put("jp_to", String.valueOf(cardId));
                } catch (Exception e) {
                    AppLog.error(TAG, "jump to card error:", e);
                }
                break;
            default:
                break;
        }
        reportJumpTrack(jumpTrack);
    }

    /**
     * 宠物卡片跳转
     *
     * @param jsonData 跳转数据
     */
    @JavascriptInterface
    public boolean jumpPetDeeplink(String jsonData) {
        // Opens a pet card with the page's "deeplink" (empty when absent). It always returns true,
        // even for empty or malformed input. Empty jsonData skips the jump but still reports a map
        // without jp_to.
        Map<String, String> jumpTrack = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                int cardId = jsonObject.optInt("cardId");
                String deepLink = jsonObject.optString("deeplink");
                topicController.jumpToCard(cardId, true, deepLink);
                jumpTrack.put("jp_to", String.valueOf(cardId));
            }
        } catch (Exception e) {
            AppLog.error(TAG, "jump to card error:", e);
        }
        reportJumpTrack(jumpTrack);
        return true;
    }

    /**
     * 移动到小布
     */
    @JavascriptInterface
    public void moveToMirafen() {
        // Both branches close the activity when it is not null. Only the supported branch also
        // broadcasts the move and runs the page's trackBeforeQuit.
        AppLog.debugLegacy(TAG, "moveToMirafen");
        if (mainAppService.isLauncherSupportMoveToMiraFen(activity)) {
            snapToMiraFen();
        } else {
            // 不支持直接跳入瞬捷面
            AppLog.debugLegacy(TAG, "not support scroll to mirafen");
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 微信健康码
     */
    @JavascriptInterface
    public boolean gotoWXhealthCode() {
        // 未安装微信，不存在健康码
        if (!TopicUtils.INSTANCE.isPackageInstalled(activity, "com.tencent.mm")) {
            // Returns false without starting anything when the package is not installed. True
            // means only that the start was requested.
            return false;
        }
        mainAppService.startWxHealthCode(activity, "wxhealthcode");
        return true;
    }

    /**
     * 获取添加的卡片数量
     */
    @JavascriptInterface
    public int getAddedCardNum() {
        // The count comes from the presenter, with the method name passed as a tag string.
        int count = topicController.getWidgetAndCardCount("getAddedCardNum");
        AppLog.debugLegacy(TAG, "getAddedCardNum: " + count);
        return count;
    }

    /**
     * 是否支持移动到小布
     */
    @JavascriptInterface
    public boolean isSupportLauncherToMirafen() {
        boolean isSupport = mainAppService.isLauncherSupportMoveToMiraFen(activity);
        AppLog.debugLegacy(TAG, "isSupportLauncherToMirafen isSupport = " + isSupport);
        return isSupport;
    }

    /**
     * 获取Imei和emmcid信息
     */
    @JavascriptInterface
    public String getIMEI() {
        // putOpt skips null values, so an unavailable identifier simply leaves its key out and the
        // result may be "{}". A JSONException is swallowed, so whatever was added before it is
        // still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("imei", SystemPropertyUtil2.getImei(activity));
            jsonObject.putOpt("emmcid", SystemPropertyUtil2.getUfsId());
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 是否是国内账号
     */
    @JavascriptInterface
    public boolean isCNAccount() {
        AppLog.debugLegacy(TAG, "isCNAccount");
        // Account versions below 5000 are treated as domestic without reading a region. From 5000
        // up, an empty region gives false; otherwise only an exact, case-sensitive "CN" gives
        // true. For example, version 4000 gives true, and version 6000 with region "cn" gives
        // false.
        int accountVersion = AccountManager.getInstance().getVersion();
        AppLog.debugLegacy(TAG, "isCNAccount accountVersion = " + accountVersion);
        if (accountVersion < 5000) {
            return true;//true为国内，false为海外
        }
        String regionCode = AccountManager.getInstance().getAccountRegionCode();
        AppLog.debugLegacy(TAG, "isCNAccount regionCode = " + regionCode);
        if (TextUtils.isEmpty(regionCode)) {
            return false;//true为国内，false为海外
        }
        return TextUtils.equals(regionCode, "CN");
    }

    /**
     * 卡片是否已添加
     *
     * @param cardId 卡片id
     */
    @JavascriptInterface
    public boolean isCardAdded(int cardId) {
        // Synchronous check through BaseUtils. queryCardAdded answers the same question
        // asynchronously through a page callback.
        boolean isAdded = BaseUtils.isCardAdded(cardId, context);
        AppLog.debugLegacy(TAG, "cardId:" + cardId + ",isAdded:" + isAdded);
        return isAdded;
    }

    /**
     * 获取openId
     *
     * @param callBackFunc 获取openId的回调函数
     */
    @JavascriptInterface
    public void getOpenId(final String callBackFunc) {
        // A cached openid is sent straight back through the callback. Otherwise account info is
        // requested and its "openid" field is sent when the response arrives. openId "abc" with
        // callback "f" loads javascript:f('abc').
        final String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            // Account requests are disabled before each remote account-info request made here.
            AccountInfo2.setAccountRequestEnabled(false);
            AccountInfo2.getInstance(activity).requestAccountInfo(true, activity, new OnAccountInfoResultListener() {
                @Override
                public void onResult(final String response) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // getString throws when "openid" is missing or the response is not
                                // JSON. The exception is caught, so the page gets no callback at
                                // all.
                                String openId = new JSONObject(response).getString("openid");
                                if (TextUtils.isEmpty(callBackFunc)) {
                                    return;
                                }
                                webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + openId + "'" + ")");
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty callback name means nothing is sent, same as in the remote branch.
                    if (TextUtils.isEmpty(callBackFunc)) {
                        return;
                    }
                    try {
                        webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + openId + "'" + ")");
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * 春节活动下 获取上报需要用到的数据
     */
    @JavascriptInterface
    public String getSpringFestivalReportData() {
        // Built like getIMEI: null values are left out and a JSONException still returns the
        // partial object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("source_pkg", activity.getSourcePkgOrDefault());
            jsonObject.putOpt("source", activity.getSource());
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * 获取状态栏高度
     */
    @JavascriptInterface
    public int getStatusBarHeight() {
        // Returns a fixed value chosen by device checks, not a measured inset. If
        // supportsStatusBarHeight is true, the result is 24 on Android P or later and stays 0
        // below P. Otherwise the real screen height-to-width ratio picks 25 or 26.
        int statusBarHeight = 0;
        if (activity == null) {
            return 0;
        }
        Resources resources = activity.getResources();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        if (com.vivo.mirafen.utils.common.StatusBarUtils.INSTANCE.supportsStatusBarHeight()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                statusBarHeight = 24;
            }
        } else if (widthPixels != 0 && (float) heightPixels / widthPixels >= 2.1444445F) {
            statusBarHeight = 25;
        } else {
            statusBarHeight = 26;
        }
        AppLog.debugLegacy(TAG, "getStatusBarHeight statusBarHeight= " + statusBarHeight);
        return statusBarHeight;
    }

    /**
     * 是否支持Hybrid引擎卡片能力
     */
    @JavascriptInterface
    public boolean isHybridEngineSupported() {
        // Delegates to HybridVersionHelper and only logs the result.
        boolean isSupport = HybridVersionHelper.isHybridCardAvailable(activity);
        AppLog.debugLegacy(TAG, "isHybridEngineSupported isSupport = " + isSupport);
        return isSupport;
    }

    @JavascriptInterface
    public void onBackPressed() {
        // A back request from the page closes the activity directly; WebView history is not walked
        // here.
        AppLog.debugLegacy(TAG, "onBackPressed invoked from js");
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public boolean isSupportCard(String jsonData) {
        // Reads the card id from "id", whereas canJumpToCard reads "cardId". Any parse error
        // leaves the result false.
        AppLog.debugLegacy(TAG, "jsonData:" + jsonData);
        boolean isSupport = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int cardId = jsonObject.optInt("id");
            int cardType = jsonObject.optInt("cardType");
            String apkName = jsonObject.optString("apkName");
            int minEngineVersion = jsonObject.optInt("minEngineVersion");
            // minPlatformVersion defaults to -1, so an absent key lets any non-negative platform
            // version code pass.
            int minPlatformVersion = jsonObject.optInt("minPlatformVersion", -1);
            // Card id 4 and any minEngineVersion above 38 are always unsupported. Example: id 7,
            // minEngineVersion 30, minPlatformVersion 1050 with platform code 1040 gives false.
            if (cardId == 4 || 38 < minEngineVersion) {
                isSupport = false;
            } else {
                int hybridEngineVersionCode = HybridVersionHelper.getPlatformVersionCode(activity);
                boolean isCardValid = BaseUtils.isCardValid(cardId, cardType, apkName);
                boolean isPlateformSupport = hybridEngineVersionCode >= minPlatformVersion;
                AppLog.debugLegacy(TAG, "hybridEngineVersionCode: " + hybridEngineVersionCode + ", minPlatformVersion: " + minPlatformVersion);
                isSupport = isPlateformSupport && isCardValid;
            }
        } catch (Exception e) {
            AppLog.error(TAG, "jump to card error:", e);
        }
        AppLog.debugLegacy(TAG, "isSupport:" + isSupport);
        return isSupport;
    }

    @JavascriptInterface
    public boolean isInstalledAndOverTheVersion(String packageName, String versionCodeStr) {
        // Returns true only when packageName is installed with a version code at least the given
        // one. Example: "100" against an installed 120 gives true.
        AppLog.debugLegacy(TAG, "packageName = " + packageName + " versionCodeStr = " + versionCodeStr);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCodeStr)) {
            return false;
        }
        long versionCode = 0L;
        try {
            // A non-numeric or negative version string becomes 0, so any installed package then
            // passes.
            versionCode = Long.parseLong(versionCodeStr);
        } catch (NumberFormatException e) {
            versionCode = 0L;
        }
        if (versionCode < 0) {
            versionCode = 0L;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        }
        // From Android P the long version code, which includes the major version, is compared;
        // earlier releases compare the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AppLog.debugLegacy(TAG, "packageInfo.getLongVersionCode() = " + packageInfo.getLongVersionCode());
            return packageInfo.getLongVersionCode() >= versionCode;
        } else {
            AppLog.debugLegacy(TAG, "packageInfo.versionCode =  " + packageInfo.versionCode);
            return packageInfo.versionCode >= versionCode;
        }
    }

    /**
     * 跳转登录页
     *
     * @param callBackFunc 回调函数
     */
    @JavascriptInterface
    public void gotoLogin(final String callBackFunc) {
        // Registers an account listener, then opens a login screen. Each account update while
        // still logged out sends "0" and the listener stays registered. The first update with a
        // login sends "1" and unregisters it. An update after the activity is destroyed only
        // unregisters.
        AppLog.debugLegacy(TAG, "gotoLogin callBackFunc = " + callBackFunc);
        if (mAccountsUpdateListener != null) {
            AccountManager.getInstance().unRegistBBKAccountsUpdateListener(mAccountsUpdateListener);
        }
        // The listener is created and registered before the login UI opens, so an update from that
        // UI reaches it.
        mAccountsUpdateListener = new AccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                if (activity == null || activity.isDestroyed()) {
                    AccountManager.getInstance().unRegistBBKAccountsUpdateListener(this);
                    return;
                }
                if (AccountManager.getInstance().isLogin()) {
                    notifyJsOnResume(true, callBackFunc);
                    AccountManager.getInstance().unRegistBBKAccountsUpdateListener(this);
                } else {
                    notifyJsOnResume(false, callBackFunc);
                }
            }
        };
        // 注册监听函数
        AccountManager.getInstance().registBBKAccountsUpdateListener(mAccountsUpdateListener);
        // 调起登录页
        if (!AccountManager.getInstance().accountLoginPopupWin(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()), "com.vivo.mirafen", "mirafen_homepage", 1, null, null)) {
            // Reached only when the popup login returns false; the full login flow is started with
            // the same source values.
            AccountManager.getInstance().accountLogin("com.vivo.mirafen", "mirafen_homepage", "1", AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()));
        }
    }

    /**
     * 创建日历事件
     *
     * @param eventData js传的json数据
     */
    @JavascriptInterface
    public void createCalenderEvent(String eventData) {
        // Does nothing unless WRITE_CALENDAR is already granted, since no permission is requested
        // here. It needs non-empty title, startTime and endTime. The event and its reminder are
        // inserted on HeavyWorkerThread, and only after both succeed is the
        // "is_create_spring_calender" flag set to true.
        AppLog.debugLegacy(TAG, "createCalenderEvent jsonData = " + eventData);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(eventData);
            String title = jsonObject.optString("title");
            String startTime = jsonObject.optString("startTime");
            String endTime = jsonObject.optString("endTime");

            AppLog.debugLegacy(TAG, "createCalenderEvent title = " + title + " startTime = " + startTime + " endTime = " + endTime);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                HeavyWorkerThread.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 创建事件
                        ContentValues values = new ContentValues();
                        // The event is always written into the calendar with id 1.
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.TITLE, title);

                        // Both times go through TimeUtils.parseDateTimeMillis, so the page must
                        // send the format that method accepts.
                        long calender_startTime = TimeUtils.parseDateTimeMillis(startTime);
                        long calender_endTime = TimeUtils.parseDateTimeMillis(endTime);

                        values.put(CalendarContract.Events.DTSTART, calender_startTime);
                        values.put(CalendarContract.Events.DTEND, calender_endTime);

                        // The event is stored in the device's default time zone.
                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        // 添加点击日历事件的简讯连接
                        values.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.vivo.mirafen");
                        // The custom app URI carries the URL-encoded source URL, so the event
                        // leads back to this topic page, plus the festival banner URL as an extra
                        // parameter.
                        String customUriStr = "mirafen://app.example/notitlebar/topic?url=" + EncodeUtils.urlEncode(activity.getSourceUrl()) + "&&come_from=com.evmerel.calendar";
                        values.put(CalendarContract.Events.CUSTOM_APP_URI, customUriStr + "&calendar_imgUrl=" + activity.getFestivalBannerUrl());

                        // insert returns null when the provider rejects the event; then no
                        // reminder and no flag are written.
                        Uri newEvent = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                        AppLog.debugLegacy(TAG, "createCalenderEvent newEvent = " + newEvent);
                        if (newEvent != null) {
                            // 创建reminder
                            ContentValues reminders = new ContentValues();
                            // The new event's id is parsed from the last segment of the returned
                            // URI.
                            reminders.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
                            // The reminder fires 0 minutes before the start. Method value 1 is the
                            // same as Reminders.METHOD_ALERT.
                            reminders.put(CalendarContract.Reminders.MINUTES, 0);
                            reminders.put(CalendarContract.Reminders.METHOD, 1);
                            Uri uri = activity.getContentResolver()
                                    .insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                            AppLog.debugLegacy(TAG, "createCalenderEvent uri = " + uri);
                            if (uri != null) {
                                // The flag write runs as its own task and is skipped if the
                                // activity is finishing or destroyed, even though the event
                                // already exists. notifyChange on SETTING_URI then tells observers
                                // of that setting.
                                HeavyWorkerThread.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((activity != null) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                                            final ContentResolver resolver = activity.getContentResolver();
                                            // 创建日历成功 记录创建标志
                                            SharedPreferenceUtils.setSettingInt(context, "is_create_spring_calender", MiraFenSettingProvider.BOOLEAN_TRUE);
                                            resolver.notifyChange(MiraFenSettingProvider.SETTING_URI, null);
                                            AppLog.debugLegacy(TAG, "createCalenderEvent notifyChange");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * 取消日历
     *
     * @param title 根据title来删除日历
     */
    @JavascriptInterface
    public void cancelCalenderEvent(final String title) {
        // Requires a non-empty title and READ_CALENDAR. On a worker thread it scans all events and
        // deletes every event whose title equals the given one exactly. Each deletion schedules a
        // reset of "is_create_spring_calender" to false.
        AppLog.debugLegacy(TAG, "cancelCalenderEvent title = " + title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // 检查权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Cursor calendarCursor = null;
                // All events and all columns are queried and the titles are compared in Java, so
                // the cost grows with the calendar's size.
                calendarCursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
                if (calendarCursor == null) {
                    if (calendarCursor != null) {
                        BaseUtils.closeQuietly(calendarCursor);
                    }
                    return;
                }
                try {
                    if (calendarCursor.getCount() > 0) {
                        calendarCursor.moveToFirst();
                        while (!calendarCursor.isAfterLast()) {
                            String eventtitle = calendarCursor.getString(calendarCursor.getColumnIndex(CalendarContract.Events.TITLE));
                            if (!TextUtils.isEmpty(title) && title.equals(eventtitle)) {
                                long eventID = calendarCursor.getInt(calendarCursor.getColumnIndex(CalendarContract.Events._ID));
                                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
                                int rows = activity.getContentResolver().delete(uri, null, null);
                                // This return leaves the scan early; the finally block still
                                // closes the cursor.
                                if (rows == -1) {
                                    return;
                                }
                                AppLog.debugLegacy(TAG, "cancelCalenderEvent delete success");
                                // The flag reset is skipped when the activity is finishing or
                                // destroyed; otherwise observers of SETTING_URI are notified.
                                HeavyWorkerThread.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((activity != null) && (!activity.isFinishing()) && (!activity.isDestroyed())) {
                                            final ContentResolver resolver = activity.getContentResolver();
                                            // 删除日历 记录删除标志
                                            SharedPreferenceUtils.setSettingInt(context, "is_create_spring_calender", MiraFenSettingProvider.BOOLEAN_FALSE);
                                            resolver.notifyChange(MiraFenSettingProvider.SETTING_URI, null);
                                        }
                                    }
                                });
                            }
                            // Advances after each row, matched or not, so more than one event with
                            // the same title can be removed.
                            calendarCursor.moveToNext();
                        }
                    }
                } finally {
                    BaseUtils.closeQuietly(calendarCursor);
                }
            }
        });

    }

    /**
     * 判断是否创建了日历
     *
     * @param callBackFunc 回调函数
     */
    @JavascriptInterface
    public void isCreatedFestivalCalender(final String callBackFunc) {
        // Reads the flag written by the calendar create and cancel methods and returns it
        // asynchronously as a quoted string. For example, state 0 with callback "cb" loads
        // javascript:cb('0').
        AppLog.debugLegacy(TAG, "isCreatedFestivalCalender callBackFunc = " + callBackFunc);
        if (activity == null) {
            return;
        }
        BaseUtils.queryMiraFenSettingAsync(context, "is_create_spring_calender",
                new IntValueCallback() {
                    @Override
                    public void onValue(final int state) {
                        AppLog.debugLegacy(TAG, "isCreatedFestivalCalender state = " + state);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + state + "'" + ")");
                                } catch (Exception e) {
                                    AppLog.debugLegacy(TAG, "isCreatedFestivalCalender e = " + e.getMessage());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 判断开启了新闻开关
     *
     * @param callBackFunc 回调函数
     */
    @JavascriptInterface
    public void isOpenHotNews(final String callBackFunc) {
        // Reads "news_switch_state" asynchronously and passes the raw int as a quoted string. For
        // example, state 0 with callback "h" loads javascript:h('0').
        AppLog.debugLegacy(TAG, "isOpenHotNews callBackFunc = " + callBackFunc);
        if (activity == null) {
            return;
        }
        BaseUtils.queryMiraFenSettingAsync(context, "news_switch_state",
                new IntValueCallback() {
                    @Override
                    public void onValue(final int state) {
                        AppLog.debugLegacy(TAG, "isOpenHotNews state = " + state);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + state + "'" + ")");
                                } catch (Exception e) {
                                    AppLog.debugLegacy(TAG, "isOpenHotNews e = " + e.getMessage());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 判断开启了小布热点功能开关
     *
     * @param callBackFunc 回调函数
     */
    @JavascriptInterface
    public void isOpenDorroRia(final String callBackFunc) {
        // Same pattern with the "quick_services_switch" setting; load failures are only logged.
        AppLog.debugLegacy(TAG, "isOpenDorroRia callBackFunc = " + callBackFunc);
        if (activity == null) {
            return;
        }
        BaseUtils.queryMiraFenSettingAsync(context, "quick_services_switch",
                new IntValueCallback() {
                    @Override
                    public void onValue(final int state) {
                        AppLog.debugLegacy(TAG, "isOpenDorroRia state = " + state);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + state + "'" + ")");
                                } catch (Exception e) {
                                    AppLog.debugLegacy(TAG, "isOpenDorroRia e = " + e.getMessage());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 判断是否登录账号
     */
    @JavascriptInterface
    public boolean isLogin() {
        // Synchronous read of the current login state, without waiting for account updates.
        boolean isLogin = AccountManager.getInstance().isLogin();
        AppLog.debugLegacy(TAG, "isLogin = " + isLogin);
        return isLogin;
    }

    /**
     * 瞬捷面查询卡片是否存在
     *
     * @param cardId       卡片id
     * @param callBackFunc 回调函数
     */
    @JavascriptInterface
    public void queryCardAdded(final int cardId, final String callBackFunc) {
        // Asynchronous counterpart of isCardAdded. The int result from
        // BaseUtils.queryCardEnabledAsync is sent as a quoted string, so 1 with callback "q" loads
        // javascript:q('1').
        AppLog.debugLegacy(TAG, "queryCardAdded cardId:" + cardId + " callBackFunc = " + callBackFunc);
        if (activity == null) {
            return;
        }

        BaseUtils.queryCardEnabledAsync(cardId, context, new IntResultCallback() {
            @Override
            public void onResult(final int isAdded) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLog.debugLegacy(TAG, "queryCardAdded cardId:" + cardId + ",isAdded:" + isAdded);
                            webView.loadUrl("javascript:" + callBackFunc + "(" + "'" + isAdded + "'" + ")");
                        } catch (Exception e) {
                            AppLog.debugLegacy(TAG, "queryCardAdded e = " + e.getMessage());
                        }
                    }
                });

            }
        });
    }

    /**
     * 设置状态栏背景色
     *
     * @param color 颜色色值
     *
     */
    @JavascriptInterface
    public void changeStatusBarColor(final String color) {
        // Parsing happens on the UI thread. Color.parseColor accepts forms such as "#RRGGBB" and
        // "#AARRGGBB"; anything else throws and leaves the bar unchanged.
        AppLog.debugLegacy(TAG, "changeStatusBarColor color = " + color);
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    int colorInt = Color.parseColor(color); // May throw IllegalArgumentException
                    Window window = activity.getWindow();
                    window.setStatusBarColor(colorInt);
                    // Setting the bar-background flag and clearing translucent status is what lets
                    // setStatusBarColor take effect on the window.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }catch (Exception e) {} // Invalid color or window operation error
            }
        });
    }

    /**
     * 获取app版本号
     *
     * @return 版本号
     */
    @JavascriptInterface
    public String geVersionCode(String params) {
        // The params argument is not used. It returns "0" when the activity is null or the package
        // lookup fails; from Android P it returns the long version code.
        String packageVersionCode = String.valueOf(0);
        if (activity == null){
            return packageVersionCode;//如果是空则返回0
        }
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageVersionCode = String.valueOf(info.getLongVersionCode());
            } else {
                packageVersionCode = String.valueOf(info.versionCode);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return packageVersionCode;
    }

    /**
     * 获取小布版本名
     *
     * @return hiboard版本名
     */
    @JavascriptInterface
    public String getMirafenVersion() {
        // Returns "" when the activity is null or the lookup fails; versionName itself may be null
        // if the package declares none.
        String packageVersionName = "";
        if (activity == null){
            return packageVersionName;
        }
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(activity.getPackageName(), 0);
            packageVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return packageVersionName;
    }

    /**
     * 获取转跳小布页面的deeplink
     *
     * @return hiboard转跳
     */
    @JavascriptInterface
    public String getMirafenWebviewDeeplinkUrl() {
        // Builds the same topic deep-link form as the calendar's custom URI, with the URL-encoded
        // source URL, but tagged origin=mainEntrance instead of come_from.
        return "mirafen://app.example/notitlebar/topic?url="+ EncodeUtils.urlEncode(activity.getSourceUrl())+"&origin=mainEntrance";
    }

    /**
     * 判断手机屏幕折叠状态
     *
     * @return 手机屏幕折叠状态
     *
     */
    @JavascriptInterface
    public int getDeviceType() {
        // Passes through DeviceStateUtils' foldable-state value unchanged; its meaning is defined
        // there.
        return DeviceStateUtils.INSTANCE.getFoldableState();
    }

}
