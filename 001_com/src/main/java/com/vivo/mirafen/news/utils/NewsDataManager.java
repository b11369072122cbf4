/*
 * Acts as a process-wide singleton that routes news-module actions. It picks and opens a search
 * page (a light web browser page, a global search app, or an in-app search activity) from a server
 * config value and capability flags held in BaseUtils. It also launches WX mini programs, sends
 * broadcasts that move back to or kill the news back process, and signs and encrypts URLs for
 * security and ad reporting. The instance registers with EventBus2 when it is built and re-queries
 * capability flags when related packages change. Launches made through startToActivity go through
 * the main-app module service found at construction time.
 */
package com.vivo.mirafen.news.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.browser.lightweb.LightWebManager;
import com.vivo.browser.lightweb.ResultCallback;
import com.vivo.browser.lightweb.styleconfig.LightWebStyle;
import com.vivo.browser.lightweb.styleconfig.LoadLightWebStyleConfig;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.landingpage.newsdetail.boost.DetailPageTurboManager;
import com.vivo.mirafen.news.NewsApplication;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.advertisement.MiraFenAdDataCollect;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.SearchConsistencyConfig;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityCipher;
import com.vivo.security.Wave;

import app.event.ApplicationChangeEvent;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class NewsDataManager {
    private static final String TAG = "NewsDataManager";

    /**
     * Result codes returned by jump2WXMiniProgram, one for each early exit and one for the final
     * send.
     */
    public static final int RESULT_MINI_PROGRAM_SUCCESS = 0;
    public static final int RESULT_MINI_PROGRAM_FAILURE = 1;
    public static final int RESULT_MINI_PROGRAM_NOT_INSTALL = 2;
    public static final int RESULT_MINI_PROGRAM_VERSION_NOT_SUPPORT = 3;

    /**
     * Marked volatile so that the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private volatile static NewsDataManager sNewsDataManager;
    /**
     * Holds the listener from the latest call to the listener overload of
     * requestSecuritySDKEncodeStr, and each call replaces it.
     */
    private OnSecuritySDKEncodeListener mOnSecuritySDKEncodeListener;
    /**
     * Created once in the constructor with the app context, then used for install and version
     * checks and to send requests.
     */
    private final IWXAPI mApi;
    /**
     * Bound to the heavy worker thread's looper, so tasks posted here, such as cache clearing, run
     * off the caller's thread.
     */
    private Handler mTaskHandler = null;
    // 跟主app通讯的接口
    private IMainAppModuleService iMainAppModuleService = null;

    /**
     * The main-app service is looked up by the "mainapp" key and may be null, which
     * startToActivity checks. Registering with EventBus2 here is what lets onApplicationChanged
     * receive package events.
     */
    private NewsDataManager() {
        iMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        mTaskHandler = new Handler(HeavyWorkerThread.getLooper());
        mApi = WXAPIFactory.createWXAPI(AppContextProvider.getContext(), "wxf14602574b7c884e", false);
        EventBus2.getInstance().register(this);
    }

    /** The detail page URL as preloaded for a news item; see DetailPageTurboManager. */
    public static String handlePreLoadNewsUrl(String source, String originalUrl, String newsId, boolean noVideo) {
        return DetailPageTurboManager.Companion.getInstance().handlePreLoadNewsUrl(source, originalUrl, newsId, noVideo);
    }

    /**
     * The first check without a lock avoids locking once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static NewsDataManager getInstance() {
        if (null == sNewsDataManager) {
            synchronized (NewsDataManager.class) {
                if (null == sNewsDataManager) {
                    sNewsDataManager = new NewsDataManager();
                }
            }
        }

        return sNewsDataManager;
    }

    /**
     * Maps a system font level to a scale factor read from NewsConstant.sSysFontLevel.
     */
    public static float getFontScaleSize(int level) {
        // Levels past the last entry clamp to the last entry and negative levels map to 2, so the
        // index stays within the table. For example, -1 reads entry 2.
        if (level > NewsConstant.sSysFontLevel.length - 1) {
            level = NewsConstant.sSysFontLevel.length - 1;
        } else if (level < 0) {
            level = 2;
        }
        return NewsConstant.sSysFontLevel[level];
    }

    /**
     * Uses reflection to set the ConnectivityManager's mContext field to the given activity's
     * application context. A ClassNotFoundException is logged and otherwise ignored.
     */
    public void ClearConnectivityManager(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Class cmCls;
        try {
            cmCls = Class.forName("android.net.ConnectivityManager");
            ReflectUtils2.setFieldValueQuietly(cmCls, cm, "mContext",
                    activity.getApplicationContext());
        } catch (ClassNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "ClearConnectivityManager:", e);
        }
    }

    /**
     * 清除当前保持的新闻信息
     */
    public void clearCurrentNewsInfo() {
        AppLog.debugLegacy(TAG, "clearCurrentNewsInfo: ");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                NewsFileUtils.clearCacheFile();
            }
        };
        if (mTaskHandler != null) {
            mTaskHandler.post(task);
        }
    }

    /**
     * 确保新闻子模块界面已经进到hiboard上
     */
    public void ensureMainViewInMiraFen(final Context context) {
        // The broadcast is sent only when the foreground monitor counts at most one activity. With
        // more activities open, nothing is sent.
        int mActivityCount = AppForegroundMonitor.getInstance().getActivityCount();
        AppLog.debugLegacy(TAG, "start send to mirafen broadcast activityCount:" + mActivityCount);
        if (mActivityCount <= 1) {
            // 先send一条广播将我们的界面同步回到hiboard上。
            Intent data = new Intent();
            // killNewsProcessSelf uses this same action, and only the value of the
            // move_to_mirafen_action extra differs between the two broadcasts.
            data.setAction("action_direct_move_to_mirafen");

            Bundle targetBundle = new Bundle();
            targetBundle.putString("move_to_mirafen_action", "move_to_mirafen_action_by_news_backprocess");
            data.putExtras(targetBundle);
            context.sendBroadcast(data);
        }
    }

    /**
     * 开始搜索页
     * with search and query word
     */
    public String startSearchPageByConfig(final Context context, String comeFrom, String keyWord,
            Boolean needSearch, String functionType) {
        // Same as the six-argument form, with no extra intent params.
        return startSearchPageByConfig(context, comeFrom, keyWord, needSearch, functionType, null);
    }

    /**
     * The config's queryJumpBroser value for the function type picks the route, and it defaults to
     * "1" when there is no config. Only "3" tries the light web page, which returns "3" once it is
     * loaded. Any other value, or a browser without the needed page, goes to
     * startSearchPageByDefault, which returns "1" or "2". Example: functionType "38" with config
     * "3" and browserCustomSearchSupported false takes the default route.
     */
    public String startSearchPageByConfig(final Context context, String comeFrom, String keyWord,
            Boolean needSearch, String functionType, Map<String, String> params) {
        AppLog.debugLegacy(TAG, "startSearchPage startSearchPageByRelateWords");
        String queryActionAttribute = "1";
        SearchConsistencyConfig config = NewsConfigManager.getInstance().getCurrentGlobalConfig().searchConsistencyConfig;
        if (config != null) {
            queryActionAttribute = config.queryJumpBroser(functionType);
        }
        AppLog.debugLegacy(TAG, "startSearchPageByConfig query destnation is:" + queryActionAttribute);
        boolean actionIsGlobalSearch = false;
        // Function types 37, 38 and 39 are treated as query searches. They need custom search
        // support in the browser and pass the keyword to the page.
        if (TextUtils.equals(functionType, "37") || TextUtils.equals(functionType, "39") ||
                TextUtils.equals(functionType, "38")) {
            actionIsGlobalSearch = true;
        }

        boolean isSupportBrowserSearchPage = BaseUtils.browserSearchPageSupported;
        boolean isSupportBrowserCustomPage = BaseUtils.browserCustomSearchSupported;
        AppLog.debugLegacy(TAG, "startSearchPageByConfig query browser isSupportBrowserSearchPage:" + isSupportBrowserSearchPage);
        AppLog.debugLegacy(TAG, "startSearchPageByConfig query browser isSupportBrowserCustomPage:" + isSupportBrowserCustomPage);

        if (TextUtils.equals(queryActionAttribute, "3")) {
            //分低版本浏览器跟高版本浏览器低版本不支持完全页面，高版本承接搜索页和点词搜索
            if (actionIsGlobalSearch && isSupportBrowserCustomPage == false) {
                return startSearchPageByDefault(context, comeFrom, keyWord, needSearch, params);
            } else if (!actionIsGlobalSearch && isSupportBrowserSearchPage == false) {
                return startSearchPageByDefault(context, comeFrom, keyWord, needSearch, params);
            } else {
                // config1 sets the web style and page type, and config2 carries the string params
                // handed to the page.
                LoadLightWebStyleConfig config1 = new LoadLightWebStyleConfig();
                config1.setLightWebStyle(LightWebStyle.BROWSER_STYLE_WEB);
                HashMap<String, String> config2 = new HashMap<>();
                if (!actionIsGlobalSearch) {
                    config1.setPageType(LoadLightWebStyleConfig.PageType.SEARCH_PAGE);
                } else {
                    config1.setPageType(LoadLightWebStyleConfig.PageType.SEARCH_WITH_QUERY);
                    config2.put("keyWord", keyWord);
                    config2.put("searchEngine", "baidu");
                }
                config2.put("functionType", functionType);
                // A context that is not an activity is passed to LightWebManager as a null
                // activity.
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                LightWebManager.getInstance().load(activity, config1, null, config2, new ResultCallback() {
                    @Override
                    public void onResult(int result) {
                        AppLog.debugLegacy(TAG, "start browser search result : " + result);
                    }
                });
            }
        } else {
            return startSearchPageByDefault(context, comeFrom, keyWord, needSearch, params);
        }
        // Only the light web branch reaches this line, so the value returned here is always "3".
        return queryActionAttribute;
    }

    /**
     * Returns "1" when the global search news jump is supported, even if the launch throws and the
     * error is only logged. Otherwise it starts SearchNewsActivity inside the app and returns "2".
     */
    private String startSearchPageByDefault(Context context, String comeFrom, String keyWord,
            Boolean needSearch, Map<String, String> params) {
        //存值全局搜索是否接入新闻子模块
        boolean isJumpToGlobalSearchPage = BaseUtils.globalSearchNewsJumpSupported;
        //升级hiboard的时候，可能globalsearch跟新闻没有升级所以需要异常保护
        AppLog.debugLegacy(TAG, "startSearchPage defalut global search" +
                " isSupportGlobalSearchNews:" + isJumpToGlobalSearchPage);
        if (isJumpToGlobalSearchPage) {
            try {
                Intent intent = new Intent();
                // Starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK. A null context skips the flag.
                if (null != context && !(context instanceof Activity)) {
                    AppLog.debugLegacy(TAG, "startSearchPageByDefault set FLAG_ACTIVITY_NEW_TASK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setPackage("com.vivo.globalsearch");
                // needSearch must not be null, since unboxing it here would throw a
                // NullPointerException that the catch clauses do not handle.
                if (needSearch) {
                    intent.setAction("com.vivo.globalsearch.ACTION_SEARCH");
                } else {
                    intent.setAction("com.vivo.globalsearch.ACTION_SHOW_SEARCH");
                }
                intent.putExtra("come_from", comeFrom);
                intent.putExtra("keyword", keyWord);
                intent.putExtra("needSearch", needSearch);
                if (params != null) {
                    // Extra params are added after the standard extras, so a key such as "keyword"
                    // in params overrides the value set above.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }

                getInstance().startToActivity(intent, context, -1, "globalsearch_box");
            } catch (ActivityNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "startSearchPage can not find globalsearch home activity", e);
            } catch (SecurityException e) {
                AppLog.errorWithThrowable(TAG, "startSearchPage start globalsearch home activity fail", e);
            }
            return "1";
        } else {
            Intent intent = new Intent();
            // This fallback always sets NEW_TASK, whatever kind of context was passed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.search.SearchNewsActivity");
            intent.putExtra("picture_mode", MainNewsSettingController.INSTANCE.getPictureMode());
            intent.putExtra("default_search_text", keyWord);
            startToActivity(intent, context, -1, "");
            return "2";
        }
    }

    /**
     * 直接跳转到浏览器搜索页，不支持时走默认搜索页
     */
    public void startSearchPageByKxk(Context context, String keyWord, String functionType) {
        //you need go to search page
        AppLog.debugLegacy(TAG, "startSearchPage startSearchPageByKxk");
        // No server config is consulted here. A non-empty keyword picks the query page, which
        // needs custom search support, and an empty one picks the plain search page. If the needed
        // page is unsupported, the default route runs with needSearch true and an empty comeFrom.
        boolean queryType = !TextUtils.isEmpty(keyWord) ? true : false;
        boolean isSupportBrowserSearchPage = BaseUtils.browserSearchPageSupported;
        boolean isSupportBrowserCustomPage = BaseUtils.browserCustomSearchSupported;
        if (queryType && !isSupportBrowserCustomPage) {
            startSearchPageByDefault(context, "", keyWord, true, null);
        } else if (!queryType && !isSupportBrowserSearchPage) {
            startSearchPageByDefault(context, "", keyWord, true, null);
        } else {
            LoadLightWebStyleConfig config1 = new LoadLightWebStyleConfig();
            config1.setLightWebStyle(LightWebStyle.BROWSER_STYLE_WEB);
            HashMap<String, String> params = new HashMap<>();
            if (!queryType) {
                config1.setPageType(LoadLightWebStyleConfig.PageType.SEARCH_PAGE);
            } else {
                config1.setPageType(LoadLightWebStyleConfig.PageType.SEARCH_WITH_QUERY);
                params.put("keyWord", keyWord);
                params.put("searchEngine", "baidu");
            }
            params.put("functionType", functionType);
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            LightWebManager.getInstance().load(activity, config1, null, params, new ResultCallback() {

                @Override
                public void onResult(int result) {
                    AppLog.debugLegacy(TAG, "start browser search result : " + result);
                }
            });
        }
    }


    /**
     * 跳转小程序
     */
    public int jump2WXMiniProgram(String userName, String path, int miniprogramType, String extData) {
        //jumppppp to mini appppp
        BaseReq req;
        // Checks run in this order: app installed, then a minimum supported API level, then the
        // request type. Type 2 opens a business view with extData and ignores userName. Any other
        // type needs a non-empty userName and always launches the release build, whatever type was
        // passed.
        if (!mApi.isWXAppInstalled()) {
            return RESULT_MINI_PROGRAM_NOT_INSTALL;
        } else if (mApi.getWXAppSupportAPI() < 620756993) {
            return RESULT_MINI_PROGRAM_VERSION_NOT_SUPPORT;
        } else if (miniprogramType == 2) {
            WXOpenBusinessView.Req request = new WXOpenBusinessView.Req();
            req = request;
            request.businessType = "nativeOpenAdCanvas";
            request.extInfo = extData;
        } else if (TextUtils.isEmpty(userName)) {
            return RESULT_MINI_PROGRAM_FAILURE;
        } else {
            WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
            req = request;
            request.userName = userName;
            if (!TextUtils.isEmpty(path)) {
                request.path = path;
            }
            if (!TextUtils.isEmpty(extData)) {
                request.extData = extData;
            }
            request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }
        // sendReq returning false maps to RESULT_MINI_PROGRAM_FAILURE, and true maps to
        // RESULT_MINI_PROGRAM_SUCCESS.
        return !mApi.sendReq(req) ? RESULT_MINI_PROGRAM_FAILURE : RESULT_MINI_PROGRAM_SUCCESS;
    }

    /**
     * Returns 0 when the API handle is null, and otherwise the level that the installed app
     * reports.
     */
    public int getWXAppSupportAPI() {
        int isWXAppSupportAPI = 0;
        if (null != mApi) {
            isWXAppSupportAPI = mApi.getWXAppSupportAPI();
        }
        return isWXAppSupportAPI;
    }

    /**
     * A null intent is ignored. EXCLUDE_FROM_RECENTS is added only when the news background is not
     * supported, which keeps the launched page out of the recent tasks list.
     */
    public void addNewsIntentFlag(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        boolean support = BaseUtils.isNewsBackgroundSupported(context);
        if (support) {
            AppLog.debugLegacy(TAG, "support news back,so donothing");
        } else {
            AppLog.debugLegacy(TAG, "not support news back,so set exculd form recents");
            // 指定flag，将其从近期任务列表中排除
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
    }

    public void killNewsProcessSelf(Context context) {
        AppLog.error("killNewsProcessSelf", "start send to mirafen broadcast to kill self");
        // send一条广播让hiboard干掉新闻后台。
        Intent data = new Intent();
        data.setAction("action_direct_move_to_mirafen");

        Bundle targetBundle = new Bundle();
        targetBundle.putString("move_to_mirafen_action",
                "move_to_mirafen_action_by_news_kill_backprocess");
        data.putExtras(targetBundle);
        context.sendBroadcast(data);
    }

    /**
     * Delegates the origin check to SafeDomainManager.
     */
    public boolean isFromInsideApp(Activity activity) {
        return SafeDomainManager.getInstance().isFromMiraFen(activity);
    }

    /**
     * Mirrors the routing of startSearchPageByConfig without launching anything. It returns true
     * when that method would take the default route, and false only when the config says "3" and
     * the browser supports the needed page. Keep the two methods in step when changing either one.
     */
    public boolean isJumpToGlobalSearch(String functionType) {
        String queryActionAttribute = "1";
        SearchConsistencyConfig config = NewsConfigManager.getInstance().getCurrentGlobalConfig().searchConsistencyConfig;
        if (config != null) {
            queryActionAttribute = config.queryJumpBroser(functionType);
        }
        boolean actionIsGlobalSearch = false;
        if (TextUtils.equals(functionType, "37") || TextUtils.equals(functionType, "39") ||
                TextUtils.equals(functionType, "38")) {
            actionIsGlobalSearch = true;
        }

        boolean isSupportBrowserSearchPage = BaseUtils.browserSearchPageSupported;
        boolean isSupportBrowserCustomPage = BaseUtils.browserCustomSearchSupported;

        if (TextUtils.equals(queryActionAttribute, "3")) {
            //分低版本浏览器跟高版本浏览器低版本不支持完全页面，高版本承接搜索页和点词搜索
            if (actionIsGlobalSearch && isSupportBrowserCustomPage == false) {
                return true;
            } else if (!actionIsGlobalSearch && isSupportBrowserSearchPage == false) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * In card mode the method returns false at once. Otherwise it scans the visible range of the
     * current pager's list for an ADInfo item. The loop also stops at the end of the list, because
     * the visible positions can run past its size. Example: positions 3 to 7 on a list of 5 check
     * indices 3 and 4. A negative first position skips the scan.
     */
    public boolean isExistAdInNewsList() {
        if (NewsStateType.INSTANCE.isCarded()) {
            AppLog.debugLegacy(TAG, "news is card,so must no ad");
            return false;
        }
        MainNewsChannelManager companion = MainNewsChannelManager.INSTANCE;
        int startPosition = companion.findFirstVisibleItemPosition();
        int endPosition = companion.findLastVisibleItemPosition();
        AppLog.debugLegacy(TAG, "current page is:" + companion.getPagerItem().getPageName() +
                " firstPosition:" + startPosition + " lastPosition:" + endPosition);
        List<NewsInfo> newsList = companion.getPagerItem().getListData();
        if (!newsList.isEmpty() && startPosition >= 0) {
            for (int i = startPosition; i <= endPosition && i < newsList.size(); i++) {
                if (newsList.get(i) instanceof ADInfo) {
                    AppLog.debugLegacy(TAG, "find ad,so return true:" + i);
                    return true;
                }
            }
        }
        AppLog.debugLegacy(TAG, "find no ads,so return false");
        return false;
    }

    /**
     * 请求安全sdk编码
     */
    public String requestSecuritySDKEncodeStr(String resourceUrl) {
        StringBuilder builder = new StringBuilder();
        String sign = Wave.getValueForGetRequest(BaseModuleApplication.getApplication(), resourceUrl);
        AppLog.debugLegacy(TAG, "onClick: sign = " + sign);
        builder.append(resourceUrl);
        builder.append("&s=");
        builder.append(sign);
        AppLog.debugLegacy(TAG, "onClick: reportUrl = " + builder.toString());
        String encodeStr = "";
        SecurityCipher encodeCipher = NewsApplication.getSecurityCipherInstance();
        try {
            encodeStr = encodeCipher.encodeUrl(builder.toString());
        } catch (JVQException e) {
            return "";
        }
        return encodeStr;
    }

    /**
     * Runs synchronously. The listener is stored and then called on the same thread with the
     * encrypted URL, or with an empty string on failure.
     */
    public void requestSecuritySDKEncodeStr(String resourceUrl, OnSecuritySDKEncodeListener listener) {
        AppLog.debugLegacy(TAG, "requestSecuritySDKEncodeStr: resourceUrl = " + resourceUrl);
        this.mOnSecuritySDKEncodeListener = listener;
        String encodeStr = requestSecuritySDKEncodeStr(resourceUrl);
        AppLog.debugLegacy(TAG, "requestSecuritySDKEncodeStr: encryptUrl = " + encodeStr);
        if (null != mOnSecuritySDKEncodeListener) {
            mOnSecuritySDKEncodeListener.onSecuritySDKEncodedUrl(encodeStr);
        }
    }

    /**
     * 请求广告上报
     */
    public void requestADReport(String resourceUrl, int method) {
        // Unlike requestSecuritySDKEncodeStr, the signed URL is sent without encryption through
        // MiraFenAdDataCollect, and method is passed straight through.
        StringBuilder builder = new StringBuilder();
        String sign = Wave.getValueForGetRequest(BaseModuleApplication.getApplication(), resourceUrl);
        builder.append(resourceUrl);
        // The sign is appended with the same "&s=" separator as in
        // requestSecuritySDKEncodeStr.
        builder.append("&s=");
        builder.append(sign);
        resourceUrl = builder.toString();
        AppLog.debugLegacy(TAG, "requestADReport: resourceUrl = " + resourceUrl);
        MiraFenAdDataCollect.sendReqStrict(resourceUrl, method);
    }

    /**
     * 跳转到我的页
     */
    public void gotoMineCenter(Context context) {
        AppLog.debugLegacy(TAG, "gotoMineCenter");
        // Any exception thrown while building or starting the intent is logged without its stack
        // trace and then swallowed.
        try {
            Intent selfIntent = new Intent();
            selfIntent.setClassName("com.vivo.mirafen", "com.vivo.hiboard.mine.MineCenterActivity");
            selfIntent.putExtra("picture_mode", MainNewsSettingController.INSTANCE.getPictureMode());
            NewsDataManager.getInstance().addNewsIntentFlag(context, selfIntent);
            getInstance().startToActivity(selfIntent, context, -1, "");
        } catch (Exception e) {
            AppLog.error(TAG, "mine center onClick error");
        }
    }

    /**
     * 回调接口
     */
    public interface OnSecuritySDKEncodeListener {
        /**
         * Receives the encrypted URL, or an empty string when encryption failed.
         */
        void onSecuritySDKEncodedUrl(String encodedUrl);
    }

    /**
     * Runs on an EventBus background thread. A change to the global search package re-queries its
     * news jump and dark word support, and a change to the browser package re-queries both browser
     * search capabilities. Other packages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onApplicationChanged(ApplicationChangeEvent event) {
        AppLog.debugLegacy(TAG, "onApplicationChanged:" + event.getType() + ":" + event.getPackageName());
        if (TextUtils.equals("com.vivo.globalsearch", event.getPackageName())) {
            BaseUtils.queryGlobalSearchNewsJump(BaseModuleApplication.getApplication());
            BaseUtils.queryGlobalSearchNewsDarkWords(BaseModuleApplication.getApplication());
        } else if (TextUtils.equals("com.vivo.browser", event.getPackageName())) {
            BaseUtils.queryBrowserCustomSearchSupport(BaseModuleApplication.getApplication());
            BaseUtils.queryBrowserSearchPageSupport(BaseModuleApplication.getApplication());
        }
    }

    /**
     * Starts the activity through the main-app service. If that service was not found at
     * construction, the launch is only logged. The last argument is a caller tag, such as
     * "globalsearch_box" or an empty string.
     */
    public void startToActivity(@NotNull Intent intent, @NotNull Context context, int requestCode, @NotNull String activity) {
        if (null != iMainAppModuleService) {
            iMainAppModuleService.startToActivityFromDismiss(intent, context, requestCode, activity);
        } else {
            AppLog.debugLegacy(TAG, "MainAppModuleService is null and jump activity failed: ");
        }
    }

    /**
     * Predicts the route without launching anything. It returns "3" when the config says so,
     * otherwise "1" if the global search news jump is supported, else "2", matching the values
     * startSearchPageByDefault returns. Unlike startSearchPageByConfig, it returns "3" even when
     * the browser lacks the needed page.
     */
    public String getJumpPage(String functionType) {
        String queryActionAttribute = "1";
        SearchConsistencyConfig config = NewsConfigManager.getInstance().getCurrentGlobalConfig().searchConsistencyConfig;
        if (config != null) {
            queryActionAttribute = config.queryJumpBroser(functionType);
        }
        if (TextUtils.equals(queryActionAttribute, "3")) {
            // 按服务器的值走
            return queryActionAttribute;
        }
        boolean isJumpToGlobalSearch = BaseUtils.globalSearchNewsJumpSupported;
        if (isJumpToGlobalSearch) {
            return "1";
        }
        return "2";
    }
}
