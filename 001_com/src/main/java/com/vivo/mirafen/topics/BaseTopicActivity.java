/*
 * Hosts operation topic H5 pages in a WebView activity built on WebActivity. It reads the
 * launching intent into entry fields, checks each URL through TopicActivityPresenter before
 * loading it, and registers native JavaScript bridges on the shared OperationWebView. onCreate
 * parses the intent, builds the presenter and hands itself in as JsListener and WebViewHelper.
 * TopicWebViewClient sends each navigation to a deep link, a payment app, a new topic activity or
 * the WebView, and TopicChromeClient handles title, progress and fullscreen video. A lost renderer
 * rebuilds the WebView up to three times per counter lifetime, lifecycle callbacks forward to a
 * reflectively built advertisement bridge, and receivers registered here are unregistered in
 * onDestroy.
 */
package com.vivo.mirafen.topics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.hiboard.news.advertisement.VivoAdvertisementJSInterface;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.operation_webview.R;
import com.vivo.mirafen.setting.NewsSettingStorage;
import com.vivo.hiboard.topics.jsinterface.TheWorldCupJsInterface;
import com.vivo.mirafen.topics.jsinterface.JavaToJsInterface;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.hiboard.topics.utils.TopicUtils;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.v5.webkit.RenderProcessGoneDetail;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.ui.activity.WebActivity;
import com.vivo.webviewsdk.ui.webview.V5WebView;
import com.vivo.webviewsdk.ui.widget.NetWorkErrorView;

import app.log.AppLog;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import webview.OperationWebView;
import web.client.VivoChromeClient;
import web.client.TitleListener;
import web.client.CustomViewListener;
import web.client.ProgressListener;
import eventbus.EventBus2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import webbridge.JsListener;
import webbridge.WebViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply updateActivityTitle and may override onPageReady, which runs 300 ms after
 * each page finishes and after notifyAddResult. The class serves as NewsItemInfo to the
 * advertisement bridge, and as JsListener and WebViewHelper to WebActivity.
 */
public abstract class BaseTopicActivity extends WebActivity implements NewsItemInfo, JsListener, WebViewHelper {
    /**
     * Set only from an inside-app intent's subject_name extra and sent as origin_detail in the
     * resume report; stays empty for other launches.
     */
    private String subjectName = "";
    private static final String TAG = "BaseTopicActivity";
    private static final String THE_WORLD_CUP_JS_INTERFACE = "TheWorldCupJsInterface";
    private static final String WEATHER_VIVO_ADVERTISEMENT_JS_INTERFACE = "weatherAdvertiseMent";
    private static final String DOWN_LOAD_VIVO_ADVERTISEMENT_JS_INTERFACE = "downloadAdScript";
    private String sourcePkg = "";
    /**
     * Static, so every instance shares one rebuild count. resetWebView raises it and refuses to
     * rebuild once it passes 2, and only onDestroy sets it back to zero.
     */
    private static int resetCount;
    /**
     * Defaults to 1 and changes only through the jump_from_status extra of an inside-app intent.
     */
    private int jumpFromStatus = 1;
    private int operationId = 0;
    private int pageType;
    private String operationType;
    /**
     * Entry code. handleIntent sets 4, 6, 7 or 8 from the caller package, or copies the enter_type
     * extra. getSource maps 7 and 6 to report values.
     */
    protected int enterType = 0;
    /**
     * -1 means no resume is pending. onResume stores the elapsed-realtime start, and onPause
     * reports the span and clears it.
     */
    private long resumeTime = -1;
    private long notifyId = -1;
    protected boolean portrait = true;
    private View customView = null;
    private String activityId, taskId, userId;
    private String referer;
    private String origin;
    private String match;
    /**
     * Query parameters can make this null. getFromPos and getMorningPos substitute "0" and "6" for
     * null or empty.
     */
    private String srcPosition = "0";
    private String extParams;
    /**
     * Starts at -1, so the first progress callback, even 0, always reaches the progress bar.
     */
    private int progress = -1;
    private static final String MIRAFEN_LOCAL_JS_INTERFACE = "mirafenLocal";
    /**
     * Both stay null when the reflective setup in initJavaScript throws before assignment.
     * invokeAdvertisementJs then does nothing.
     */
    private Object advertisementJsObject;
    private Class advertisementJsClass;
    /**
     * Created in onCreate after handleIntent. While it is null, shouldOverrideUrlLoading blocks
     * every navigation by returning true.
     */
    private TopicActivityPresenter urlChecker;
    private String festivalBannerUrl;
    /**
     * Builds the share bitmap before share() so the share has an image ready, then reports a share
     * event of type 2 with the current share title.
     */
    protected View.OnClickListener shareClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            prepareShareBitmap();
            share();

            // 数据上报：分享
            Map<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(2));
            map.put("title", getShareTitle());
            VivoDataReporter.getInstance().reportEntrance(0,
                    0,
                    "020|002|01|035",
                    map);
        }
    };

    /**
     * Weak references keep this set from holding receivers alive. Registration adds entries,
     * unregisterReceiver removes them, and onDestroy unregisters whatever is still reachable.
     */
    private final Set<WeakReference<BroadcastReceiver>> receiverRefs = new HashSet<>();

    @Override
    public boolean getIsFromOtherApp() {
        return false;
    }

    @Override
    public String getNewsId() {
        return "TopTopic";
    }

    @Override
    public String getFromPos() {
        // An empty or null position falls back to "0"; getMorningPos below uses "6" for the same
        // case.
        return TextUtils.isEmpty(srcPosition) ? "0" : srcPosition;
    }

    @Override
    public String getMorningPos() {
        return TextUtils.isEmpty(srcPosition) ? "6" : srcPosition;
    }

    @Override
    public String getNewsFrom() {
        return sourcePkg;
    }

    @Override
    public boolean isFromRecmmand() {
        return false;
    }

    @Override
    public boolean isAdClicked() {
        return true;
    }

    @Override
    public String getShareContent() {
        return shareDesc;
    }

    @Override
    public String getShareImageUrl() {
        return shareImgUrl;
    }

    /**
     * This maps a caller package to the numeric id passed to the page. Packages not listed give an
     * empty map. An empty sourcePkg counts as the mirafen package, which maps to 1.
     */
    private HashMap getSourcePkgIdMap() {
        HashMap map = new HashMap();
        // The switch keys on the defaulted package, so a later map.get(getSourcePkgOrDefault())
        // finds the id whenever the map is non-empty. For example, com.vivo.globalsearch gives
        // {com.vivo.globalsearch=5}.
        String string = getSourcePkgOrDefault();
        switch (string) {
            case "com.vivo.assistant":
                map.put(string, 4);
                break;
            case "com.vivo.globalsearch":
                map.put(string, 5);
                break;
            case "com.evmerel.cloud":
                map.put(string, 8);
                break;
            case "com.vivo.childrenmode":
                map.put(string, 7);
                break;
            case "com.evmerel.theme":
                map.put(string, 6);
                break;
            case "com.vivo.Tips":
                map.put(string, 2);
                break;
            case "com.vivo.mirafen":
                map.put(string, 1);
                break;
            case "com.vivo.hybrid":
                map.put(string, 9);
                break;
            default:
                break;
        }
        return map;
    }

    @Override
    public WebView getWebView() {
        return v5WebView;
    }

    @Override
    public void initJavaScript() {
        // Registers four bridge names on the shared OperationWebView. onDestroy removes the same
        // four names, so a new bridge must be added in both places.
        AppLog.d(TAG, "initJavaScript");

        // 正文页支持的JS方法在JavaToJsInterface中
        OperationWebView.getInstanceOrNull().addJsBridge(MIRAFEN_LOCAL_JS_INTERFACE, new JavaToJsInterface(this, urlChecker, v5WebView));
        OperationWebView.getInstanceOrNull().addJsBridge(THE_WORLD_CUP_JS_INTERFACE, new TheWorldCupJsInterface(v5WebView, this));

        try {
            // The advertisement bridge is built through reflection with its (Activity, WebView,
            // boolean) constructor. setAccessible lets a non-public constructor be used, and false
            // is passed as the boolean.
            advertisementJsClass = VivoAdvertisementJSInterface.class;
            Class[] paramTypes = {Activity.class, WebView.class, Boolean.TYPE};
            Constructor constructor = advertisementJsClass.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            advertisementJsObject = constructor.newInstance(new Object[]{this, v5WebView, Boolean.FALSE});

            // Hands this activity to the bridge as its NewsItemInfo, which supplies the news id,
            // share fields and source package defined above.
            Method method = advertisementJsClass.getMethod("setAdvertisementHelper", NewsItemInfo.class);
            method.invoke(advertisementJsObject, this);
            // One object serves both JavaScript names, so a page sees the same state through
            // either name.
            OperationWebView.getInstanceOrNull().addJsBridge(WEATHER_VIVO_ADVERTISEMENT_JS_INTERFACE, advertisementJsObject);
            OperationWebView.getInstanceOrNull().addJsBridge(DOWN_LOAD_VIVO_ADVERTISEMENT_JS_INTERFACE, advertisementJsObject);
        } catch (Exception e) {
            // Any reflection failure is only logged. If the constructor already succeeded,
            // advertisementJsObject stays set without being registered, and invokeAdvertisementJs
            // still calls its lifecycle methods.
            AppLog.e(TAG, "initJavaScript error ", e);
        }
    }

    @Override
    public void initWebClients() {
        AppLog.d(TAG, "initWebViewCallback");
        if (v5WebView != null) {
            v5WebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consuming the long press while longClickBlocked is set stops the WebView's
                    // default long-press handling. Otherwise the event passes on.
                    if (longClickBlocked) {
                        return true;
                    }
                    return false;
                }
            });
            // 内部设置WebViewClient=>shouldOverrideUrlLoading
            OperationWebView.getInstanceOrNull().setWebViewClient(new TopicWebViewClient(sourceUrl));
            // 内部设置WebChromeClient=>progressCallback/titleCallback/fullscreenCallback
            OperationWebView.getInstanceOrNull().setChromeClient(new TopicChromeClient().createChromeClient());
        }
    }

    @Override
    public void loadWebView() {
        // A match=worldcup query replaces sourceUrl before the inherited load runs, so the
        // intent's own URL is ignored for that entry.
        if (TextUtils.equals(match, "worldcup")) {
            AppLog.d(TAG, "loadWebView WORLDCUP_URL:");
            sourceUrl = "https://h5.vendor.example/hiboardnews/worldCupAppointment/index.html";
        }
        super.loadWebView();
    }

    @Override
    public void loadUrl() {
        if (v5WebView != null) {
            AppLog.d(TAG, "refreshView: url: " + sourceUrl);
            // Three outcomes. Pages opened from inside the app load without a host check.
            // Supported hosts load, with an is_illeg 0 report when the activity is not in the
            // foreground. Any other URL shows the invalid-URL view and is reported with is_illeg
            // 1.
            if (urlChecker.isActivityVisible(this)) {
                AppLog.d(TAG, "refreshView: From inside app");
                v5WebView.loadUrl(sourceUrl);
            } else if (urlChecker.isPetSupported(sourceUrl)) {
                AppLog.d(TAG, "refreshView: available hosts");
                v5WebView.loadUrl(sourceUrl);
                if (!urlChecker.isActivityForeground(this)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("url", sourceUrl);
                    map.put("packageName", SafeDomainManager.getInstance().getReferrer(this));
                    map.put("source", "1");
                    map.put("is_illeg", "0");
                    VivoDataReporter.getInstance().reportEvent(1, "00063|035", map);
                    AppLog.d(TAG, "refreshView: available hosts, but not support app!!!");
                }
            } else {
                AppLog.d(TAG, "refreshView: invalid url = " + sourceUrl);
                showInvalidUrl(2, sourceUrl);
                Map<String, String> map = new HashMap<>();
                map.put("url", sourceUrl);
                map.put("packageName", SafeDomainManager.getInstance().getReferrer(this));
                map.put("source", "1");
                map.put("is_illeg", "1");
                VivoDataReporter.getInstance().reportEvent(1, "00063|035", map);
            }
        }
    }

    public String getActivityId() {
        return activityId;
    }

    public String getTopicTaskId() {
        return taskId;
    }

    public int getEnterType() {
        return enterType;
    }

    public String getTopicUserId() {
        return userId;
    }

    public String getFestivalBannerUrl() {
        return festivalBannerUrl;
    }

    public int getOperationId() {
        return operationId;
    }

    public String getSourcePkg() {
        return sourcePkg;
    }

    /**
     * An empty or null sourcePkg is reported as the mirafen package itself.
     */
    public String getSourcePkgOrDefault() {
        // TextUtils.isEmpty covers both null and "". A come_from parameter missing from the URI
        // leaves sourcePkg null, and this still returns the mirafen package.
        if (TextUtils.isEmpty(sourcePkg)) {
            return "com.vivo.mirafen";
        }

        return sourcePkg;
    }

    public String getSource() {
        // The checks run in order, so enterType 7 gives "3" even when origin is mainEntrance.
        // enterType 6 gives "1" only when origin is not mainEntrance. All other cases give "".
        if (enterType == 7) {
            return String.valueOf(3);
        }

        if (TextUtils.equals(origin, "mainEntrance")) {
            return String.valueOf(2);
        }

        if (enterType == 6) {
            return String.valueOf(1);
        }

        return "";
    }

    public String getOperationType() {
        return operationType;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Extends the package-level TopicWebViewClient to add renderer recovery, URL routing and
     * page-finish handling that use this activity's state.
     */
    class TopicWebViewClient extends com.vivo.mirafen.topics.TopicWebViewClient {
        public TopicWebViewClient(String sourUrl) {
            super(sourUrl);
            AppLog.d(TAG, "TopicWebViewClient sourUrl: " + sourUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
            // RenderProcessGoneDetail.didCrash only exists from API 26. Below that, or when the
            // renderer was killed rather than crashed, the method still rebuilds and returns
            // true.
            if (Build.VERSION.SDK_INT >= 26) {
                boolean crash = detail.didCrash();
                if (crash) {
                    AppLog.w(TAG, "onRenderProcessGone, The WebView rendering process crashed!");
                    try {
                        resetWebView();
                        // Returning true tells the WebView the app has handled the loss of the
                        // renderer. If resetWebView throws, the code falls through to the
                        // rebuild below.
                        return true;
                    } catch (Exception e) {
                        AppLog.i(TAG, "onRenderProcessGone: ", e);
                    }
                }
            }
            AppLog.w(TAG, "onRenderProcessGone, it was killed by system");
            try {
                resetWebView();
            } catch (Exception e) {
                AppLog.i(TAG, "onRenderProcessGone: ", e);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String request) {
            // Sets the static WebActivity.urlOverridden flag on the first navigation. The title
            // callback reads it to decide whether to show the generic detail title.
            AppLog.d(TAG, "shouldOverrideUrlLoading request: " + request + " isOverrideUrl " + WebActivity.urlOverridden);
            if (!WebActivity.urlOverridden) {
                WebActivity.urlOverridden = true;
            }
            // Returning true cancels the navigation, so nothing loads until the presenter exists.
            if (urlChecker == null || request == null) {
                return true;
            }
            // Payment pages hand this scheme to the system as an ACTION_VIEW intent. If no
            // activity can take it, false lets the WebView try the URL itself.
            if (request.startsWith("weixin://wap/pay?")) {
                AppLog.d(TAG, "start weixin to pay");
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(request));
                    BaseTopicActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else if (!isHttpUrl(request)) {
                if (request.startsWith("weixin://") || request.startsWith("alipays://") || request.startsWith("upwrp://")) {
                    AppLog.d(TAG, "start weixin or alipay app by deeplink");
                    try {
                        Uri uri = Uri.parse(request);
                        // The BROWSABLE category and the cleared component and selector leave only
                        // the URI's action and data to choose the target, so an intent URI cannot
                        // name a specific component.
                        Intent intent = Intent.parseUri(request, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        BaseTopicActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    // Other non-http schemes open only when they start with a whitelisted prefix.
                    // Both paths return true, so the WebView never loads the scheme itself.
                    SafeDomainManager safeDomainManager = SafeDomainManager.getInstance();
                    // 优先判断deeplink地址包含在白名单内，若不在则不打开
                    if (safeDomainManager.isStartWithWhiteList(request)) {
                        AppLog.d(TAG, "shouldOverrideUrlLoading open deeplink valid:::" + request);
                        TopicUtils.INSTANCE.openDeeplink(BaseTopicActivity.this, request);
                    } else {
                        AppLog.d(TAG, "shouldOverrideUrlLoading open deeplink InValid:::" + request);
                    }
                    return true;
                }
            } else if (request.startsWith("http") && !urlChecker.isPetSupported(request) && !urlChecker.isActivityVisible(BaseTopicActivity.this)) {
                AppLog.d(TAG, "shouldOverrideUrlLoading open http invalid:::" + request);
                showInvalidUrl(2, request);
                Map<String, String> map = new HashMap<>();
                map.put("url", request);
                map.put("is_illeg", "1");
                map.put("packageName", SafeDomainManager.getInstance().getReferrer(BaseTopicActivity.this));
                map.put("source", "1");
                VivoDataReporter.getInstance().reportEvent(1, "00063|035",
                        map);
                return true;
            }

            AppLog.d(TAG, "shouldOverrideUrlLoading open http valid:::" + request);
            // The payment host gets the last finished page URL as Referer. Clearing it afterwards
            // means only this one request carries that value.
            if (request.contains("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", referer);
                AppLog.d(TAG, "start weixin app and put referer " + extraHeaders);
                view.loadUrl(request, extraHeaders);
                referer = null;
                return true;
            } else if (isStartAppUrl(request)) {
                try {
                    Uri uri = Uri.parse(request);
                    Intent intent = Intent.parseUri(request, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    BaseTopicActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            // Valid URLs opened while the activity is not in the foreground are still allowed, but
            // reported with is_illeg 0.
            if (!urlChecker.isActivityForeground(BaseTopicActivity.this)) {
                AppLog.d(TAG, "shouldOverrideUrlLoading: is not support app!!!");

                Map<String, String> map = new HashMap<>();
                map.put("url", request);
                map.put("packageName", SafeDomainManager.getInstance().getReferrer(BaseTopicActivity.this));
                map.put("source", "1");
                map.put("is_illeg", "0");
                VivoDataReporter.getInstance().reportEvent(1, "00063|035", map);
            }

            // URLs on this host open in a new topic activity instead of the current WebView.
            if (request.contains("zhan.vendor.example")) {
                AppLog.d(TAG, "WORLDCUP_PRIVATE_URL url ");
                JumpUtils3.startTopicActivity(BaseTopicActivity.this, request, "", "", false);
                return true;
            }

            AppLog.d(TAG, "webView.loadUrl end");
            // All remaining http(s) URLs are loaded by hand and reported as an open event with
            // button "8"; the method then returns false.
            view.loadUrl(request);
            Map<String, String> map = new HashMap<>();
            map.put("button", "8");
            map.put("jp_to", request);
            reportOpenEvent(map);
            return false;
        }

        private boolean isStartAppUrl(String request) {
            // Matches by substring anywhere in the URL, so a query parameter that contains the
            // path also counts. Every other URL gives false.
            if (request.contains("platformapi/startapp")) {
                return true;
            }
            if(request.contains("web-other")){
                return false;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog.d(TAG, "onPageFinished url " + url);
            // Kept for the Referer header that shouldOverrideUrlLoading adds to the payment host
            // request.
            referer = url;
            // Tells the page its caller id through backToActivityHomeHandle, except when getSource
            // is "1". For example, a globalsearch launch has enterType 7 and source "3", so the
            // page receives backToActivityHomeHandle(5).
            if (!getSource().equals("1")&& getSourcePkgIdMap().size()!=0){
                Integer valueOf = (Integer) getSourcePkgIdMap().get(getSourcePkgOrDefault());
                try{
                    String callback = "backToActivityHomeHandle(" + valueOf + ")";
                    v5WebView.loadUrl("javascript:" + callback);
                }catch (Exception exception){

                }

            }
            if (listener != null) {
                listener.onLoadFinished(listenerTag);
            }

            // onPageReady waits 300 ms and is skipped if the activity has started finishing by
            // then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onPageReady();
                    }
                }
            }, 300);
            // Runs again on each page finish so the current view, possibly rebuilt, keeps file
            // access off.
            setupWebView();
        }
    }

    private boolean isHttpUrl(String request) {
        if (TextUtils.isEmpty(request)) {
            return false;
        } else if (request.startsWith("http://") || request.startsWith("https://")) {
            return true;
        }
        return false;
    }

    /**
     * Empty hook that subclasses override to act once a page, or an add-card result, is ready.
     */
    public void onPageReady() {

    }

    @Override
    public abstract void updateActivityTitle(String title);

    @Override
    public void finish() {
        // The close animation is applied after super.finish().
        super.finish();
        BaseUtils.applyCloseAnimation(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void notifyAddResult(boolean statues, int cardId) {
        // Does nothing unless both the presenter and the WebView exist. For status true and card
        // 12, the page receives javascript:fromNativeResult(true,12) after the card leaves the
        // presenter's adding set.
        AppLog.d(TAG, "reset add status:" + statues + "  cardId:" + cardId);
        if (urlChecker == null || v5WebView == null) {
            return;
        }
        urlChecker.removeAddingCard(cardId);
        v5WebView.loadUrl("javascript:fromNativeResult(" + statues + "," + cardId + ")");
        onPageReady();
    }

    protected void resetWebView() {
        // 最多重建三次WebView
        if (resetCount > 2) {
            AppLog.d(TAG, "resetWebview: webview reload more than 3 times");
            showErrorView(1);
            return;
        }

        // The old view must be detached from webViewContainer before a new one is added, so both
        // must exist.
        if (v5WebView == null || webViewContainer == null) {
            AppLog.d(TAG, "resetWebview null!!!");
            return;
        }

        try {
            // The counter rises before teardown, so a rebuild that throws partway still counts
            // toward the limit.
            ++resetCount;
            // The advertisement bridge is notified before its WebView is destroyed.
            invokeAdvertisementJs("onDestroy");
            v5WebView.destroy();
            webViewContainer.removeView(v5WebView);

            // The new view is set up, its progress bar is taken and clients are attached before it
            // joins the container and loads sourceUrl, so the first load already uses these
            // clients.
            v5WebView = new V5WebView(BaseTopicActivity.this);
            setupWebView();
            progressBar = v5WebView.getProgressBar();
            initWebClients();
            webViewContainer.addView(v5WebView);
            v5WebView.loadUrl(sourceUrl);
        } catch (Exception e) {
            // Failures are only logged; the counter keeps its increment.
            AppLog.i(TAG, "e = ", e);
        }
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.d(TAG, "onCreate");
        // The shared OperationWebView is initialised once, on first use, with the application
        // context and app key. Later activities reuse it.
        if (OperationWebView.getInstanceOrNull() == null) {
            OperationWebView.getInstance()
                    .init(BaseModuleApplication.getApplication())
                    .setAppKey("com.vivo.mirafen");
        }

        BaseUtils.applyOpenAnimation(this);
        // handleIntent runs before the presenter exists and before super.onCreate, so the entry
        // fields are set before the base class starts. The listeners are also registered before
        // super.onCreate runs.
        handleIntent(getIntent());
        urlChecker = new TopicActivityPresenter(this);
        EventBus2.getDefault().register(this);
        setJsListener(this);
        setWebViewHelper(this);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. It changes no settings while v5WebView is still null.
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // Cleanup comes after super.onDestroy. It unregisters from the event bus, stops the
        // advertisement bridge and resets the shared rebuild counter.
        super.onDestroy();
        AppLog.d(TAG, "onDestroy: ");
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        invokeAdvertisementJs("onDestroy");
        resetCount = 0;
        // Bridges live on the shared OperationWebView, so they must be removed by name or they
        // stay attached for the next activity.
        OperationWebView.getInstanceOrNull().removeJsBridge(MIRAFEN_LOCAL_JS_INTERFACE);
        OperationWebView.getInstanceOrNull().removeJsBridge(THE_WORLD_CUP_JS_INTERFACE);
        OperationWebView.getInstanceOrNull().removeJsBridge(WEATHER_VIVO_ADVERTISEMENT_JS_INTERFACE);
        OperationWebView.getInstanceOrNull().removeJsBridge(DOWN_LOAD_VIVO_ADVERTISEMENT_JS_INTERFACE);
        urlChecker.release();
        // Unregisters any receivers that were registered through this activity and never
        // unregistered.
        cleanupBroadcastReceiver();
    }

    @Override
    protected void onHomeBtnClicked() {
        super.onHomeBtnClicked();
        // Only TopicActivity instances that are not resumed finish themselves after the base home
        // handling.
        if (this instanceof TopicActivity && !isResumed()) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old view is rebuilt before the new intent is parsed, and this counts toward the
        // three-rebuild limit. handleIntent overwrites only the fields the new intent carries, so
        // other fields keep their earlier values.
        resetWebView();
        handleIntent(intent);
        loadWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the span from the last onResume. resumeTime is cleared to -1 afterwards, so a
        // pause without a matching resume reports -1 as its start.
        DataReportHelper2.getInstance().reportOpenIdDuration(resumeTime, SystemClock.elapsedRealtime(), sourceUrl, sourcePkg);
        resumeTime = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the start time that onPause uses, then resumes the advertisement bridge and sends
        // two entrance reports on every resume.
        resumeTime = SystemClock.elapsedRealtime();
        invokeAdvertisementJs("onResume");

        // 入口曝光
        Map<String, String> map = new HashMap<>();
        map.put("open_id", sourceUrl);
        map.put("source_pkg", getSourcePkgOrDefault());
        map.put("entrance_status", String.valueOf(jumpFromStatus));
        map.put("origin", String.valueOf(enterType));
        map.put("origin_detail", subjectName);
        map.put("operation_id", String.valueOf(operationId));
        VivoDataReporter.getInstance().reportEntrance(0, 0,
                "040|001|02|035", map);

        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("source_pkg", getSourcePkgOrDefault());
        // getSource can be empty here for launches that match none of its cases.
        reportMap.put("source", getSource());
        reportMap.put("is_login", String.valueOf(AccountManager.getInstance().isLogin() ? 1 : 0));
        VivoDataReporter.getInstance().reportEntrance(0, 0,
                "067|001|02|035", reportMap);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.d(TAG, "onStop: ");
        // Forwards the stop to the advertisement bridge through reflection; a missing method is
        // only logged.
        invokeAdvertisementJs("onActivityStop");
    }

    /**
     * Groups the title, fullscreen and progress callbacks so that createChromeClient can build one
     * VivoChromeClient from them.
     */
    class TopicChromeClient extends VivoChromeClient {

        private TitleListener titleCallback = new TitleListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The first title received is stored in pageUrl, and later titles are compared
                // against it.
                if (TextUtils.isEmpty(pageUrl)) {
                    pageUrl = title;
                }

                // Without an activity title, the page title is shown unless the URL contains it.
                // After a navigation, with needChangeTitle set, a title that differs from pageUrl
                // is replaced by the generic detail title. Otherwise the preset activityTitle is
                // kept.
                if (TextUtils.isEmpty(activityTitle) && !view.getUrl().contains(title)) {
                    updateActivityTitle(v5WebView.getTitle());
                } else if (needChangeTitle && urlOverridden && !TextUtils.equals(title, pageUrl)) {
                    setTitle(R.string.new_detail_activity_title);
                } else {
                    updateActivityTitle(activityTitle);
                }
            }
        };
        private CustomViewListener fullscreenCallback = new CustomViewListener() {

            @Override
            public void onHideCustomView() {
                // Switches orientation back and removes the video view from the decor view at
                // once. The field is cleared in a later main-thread task.
                toggleFullscreen();
                if (customView != null) {
                    ((ViewGroup) getWindow().getDecorView()).removeView(customView);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            customView = null;
                        }
                    });
                }

                if (v5WebView != null) {
                    // The WebView is shown again only when it still exists, for example after a
                    // rebuild.
                    v5WebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowCustomView(View view) {
                // The video view is added straight to the decor view above the hidden WebView, on
                // a black background, after the orientation turns to landscape.
                toggleFullscreen();
                v5WebView.setVisibility(View.GONE);
                customView = view;
                customView.setBackgroundColor(getResources().getColor(R.color.black_color));
                ((ViewGroup) getWindow().getDecorView()).addView(view);
            }
        };
        private ProgressListener progressCallback = new ProgressListener() {
            @Override
            public void onProgressChanged(int newProgress) {
                // Calls with an unchanged value are skipped, so the progress bar animates only on
                // real changes.
                if (progress != newProgress) {
                    progress = newProgress;
                    progressBar.startProgress(newProgress, 2);
                }
            }
        };

        VivoChromeClient createChromeClient() {
            return new VivoChromeClient()
                    .setCustomViewListener(fullscreenCallback)
                    .setProgressListener(progressCallback)
                    .setTitleListener(titleCallback);
        }
    }

    private void invokeAdvertisementJs(String methodName) {
        // Calls a public no-argument method by name on the bridge. It does nothing when setup
        // failed or the name is empty, and a method the bridge lacks is logged as
        // NoSuchMethodException.
        if (advertisementJsClass != null && advertisementJsObject != null && !TextUtils.isEmpty(methodName)) {
            try {
                Method method = advertisementJsClass.getMethod(methodName);
                method.invoke(advertisementJsObject);
            } catch (IllegalAccessException e) {
                AppLog.e(TAG, "invokeAdvertisementJsMethod IllegalAccessException: ", e);
            } catch (InvocationTargetException e) {
                AppLog.e(TAG, "invokeAdvertisementJsMethod InvocationTargetException: ", e);
            } catch (NoSuchMethodException e) {
                AppLog.e(TAG, "invokeAdvertisementJsMethod NoSuchMethodException: ", e);
            }
        }
    }

    /**
     * Three kinds of intent are handled. A customAppUri extra takes the package from its come_from
     * parameter. Data URIs from outside take their fields from the query, and ext_params may
     * override the package. An intent with no data comes from inside the app, and the package is
     * forced to mirafen. Any exception is logged and the fields stay partly set.
     */
    private void handleIntent(Intent intent) {
        AppLog.d(TAG, "handleIntent intent = " + intent);
        if (intent == null) {
            return;
        }
        try {
            // An intent with a customAppUri extra takes its caller package from that URI's
            // come_from parameter. The position still comes from the intent's own data URI when
            // there is one.
            String calenderData = intent.getStringExtra("customAppUri");
            AppLog.d(TAG, "handleIntent calenderData = " + calenderData);
            if (!TextUtils.isEmpty(calenderData)) {
                Uri calenderDataUri = Uri.parse(calenderData);
                sourcePkg = calenderDataUri.getQueryParameter("come_from");
                HashMap<String, String> reportMap = new HashMap<>();
                if (null != intent.getData()) {
                    srcPosition = intent.getData().getQueryParameter("src_position");
                }
                reportMap.put("source_pkg", sourcePkg);
                reportMap.put("operation_id", sourceUrl);
                // The operation type is "H5_" plus the caller package, for example
                // "H5_com.vivo.Tips".
                reportMap.put("operation_type", "H5_" + sourcePkg);
                reportMap.put("is_indep", BaseUtils.isFeatureEnabled() ? "1" : "0");
                reportMap.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
                reportMap.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
                reportMap.put("is_closed", NewsSettingStorage.INSTANCE.getClosedStatus());
                reportMap.put("is_home", SystemPropertyUtil2.isUpslideBackSupported() ? "1" : "0");
                if (NewsSettingStorage.INSTANCE.isInfoSetEnabled()) {
                    reportMap.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
                }
                VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035",
                        reportMap);

            } else {
                if (null != intent.getData()) {
                    Uri uri = intent.getData();
                    AppLog.d(TAG, "handleIntent data = " + uri);
                    srcPosition = uri.getQueryParameter("src_position");
                    sourcePkg = uri.getQueryParameter("come_from");
                    origin = uri.getQueryParameter("origin");
                    match = uri.getQueryParameter("match");
                    extParams = uri.getQueryParameter("ext_params");
                    // ext_params is a JSON object. optInt gives 0 for a missing id, so activityId
                    // becomes "0", and optString gives "" for a missing package. That empty
                    // package then reads as the mirafen package in getSourcePkgOrDefault.
                    // Malformed JSON leaves the query values in place.
                    if (!TextUtils.isEmpty(extParams)) {
                        try {
                            JSONObject jsonObject = new JSONObject(extParams);
                            userId = jsonObject.optString("userId");
                            activityId = String.valueOf(jsonObject.optInt("activityId"));
                            taskId = String.valueOf(jsonObject.optInt("taskId"));
                            sourcePkg = jsonObject.optString("package");
                        } catch (JSONException e) {
                        }
                    }
                    AppLog.d(TAG, "url:" + sourceUrl + " pkg:" + sourcePkg + "isShare " + pendingLoad);

                    // Maps known caller packages to entry codes, and unknown packages keep the
                    // previous enterType. With com.vivo.Tips, enterType is 6 and getSource gives
                    // "1" unless origin is mainEntrance.
                    if (TextUtils.equals(sourcePkg, "mirafen_operation_popup")) {
                        enterType = 4;
                    } else if (TextUtils.equals(sourcePkg, "com.vivo.agent")) {
                        enterType = 8;
                    } else if (TextUtils.equals(sourcePkg, "com.vivo.globalsearch")) {
                        enterType = 7;
                    } else if (TextUtils.equals(sourcePkg, "com.vivo.Tips")) {
                        enterType = 6;
                    }

                    VivoDataReporter.getInstance().generateSingleId(1);

                    if (TextUtils.equals(sourcePkg, "mirafen_operation_popup")) {
                        enterType = 4;
                    }

                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("source_pkg", sourcePkg);
                    reportMap.put("operation_id", sourceUrl);
                    reportMap.put("operation_type", "H5_" + sourcePkg);
                    reportMap.put("is_indep", BaseUtils.isFeatureEnabled() ? "1" : "0");
                    reportMap.put("launchType", NewsGlobalConfig.Companion.getInstance().consumeDirty() ? "0" : "1");
                    reportMap.put("algorithm_src", NewsGlobalConfig.Companion.getInstance().getUserRecSource());
                    reportMap.put("is_closed", NewsSettingStorage.INSTANCE.getClosedStatus());
                    reportMap.put("is_home", SystemPropertyUtil2.isUpslideBackSupported() ? "1" : "0");
                    if (NewsSettingStorage.INSTANCE.isInfoSetEnabled()) {
                        reportMap.put("info_set_status", NewsSettingStorage.INSTANCE.getInfoSetStatus());
                    }
                    VivoDataReporter.getInstance().reportEntrance(0, 1, "001|001|28|035",
                            reportMap);
                } else {
                    // An intent with no data and no customAppUri extra counts as an in-app launch.
                    // All entry fields come from extras, and the package is fixed to mirafen,
                    // which maps to id 1.
                    AppLog.d(TAG, "handleIntent: inside app");
                    srcPosition = intent.getStringExtra("src_position");
                    subjectName = intent.getStringExtra("subject_name");
                    operationId = intent.getIntExtra("operation_id", 0);
                    needChangeTitle = intent.getBooleanExtra("is_need_change_title", false);
                    jumpFromStatus = intent.getIntExtra("jump_from_status", 1);
                    enterType = intent.getIntExtra("enter_type", 0);
                    notifyId = intent.getLongExtra("notify_id", -1);
                    userId = intent.getStringExtra("userId");
                    activityId = intent.getStringExtra("activityId");
                    taskId = intent.getStringExtra("taskId");
                    festivalBannerUrl = intent.getStringExtra("festivalBannerUrl");
                    sourcePkg = "com.vivo.mirafen";
                }
            }
            getSourcePkgIdMap();
        } catch (Exception e) {
            AppLog.e(TAG, "handleIntent: e = ", e);
        }
    }

    private boolean checkRegisterReceiver(BroadcastReceiver receiver) {
        // Refuses to track or register once the activity is destroyed. The registerReceiver
        // overrides then return null without registering.
        if (!isDestroyed()) {
            receiverRefs.add(new WeakReference<>(receiver));
            return true;
        }
        AppLog.d(TAG, "checkRegisterReceiver isDestroyed = true");
        return false;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter);
        } else {
            return null;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, flags);
        } else {
            return null;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } else {
            return null;
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        if (checkRegisterReceiver(receiver)) {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } else {
            return null;
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Removes the tracking entry first, then unregisters through the framework as usual.
        removeWeakReferenceReceiver(receiver);
        super.unregisterReceiver(receiver);
    }

    private void unregisterReference(WeakReference reference) {
        BroadcastReceiver receiver = (BroadcastReceiver) reference.get();
        if (receiver != null) {
            // Calls super directly because the override above would remove entries from
            // receiverRefs while cleanupBroadcastReceiver is still iterating over it. A reference
            // whose receiver has been collected is skipped.
            super.unregisterReceiver(receiver);
        }
    }

    private static boolean isSameReceiver(BroadcastReceiver r1, WeakReference r2) {
        // Compares by identity, so a null receiver matches references that have already been
        // cleared.
        return r2.get() == r1;
    }

    private void removeWeakReferenceReceiver(BroadcastReceiver receiver) {
        try {
            // Exceptions from the removal are swallowed, so the framework unregister below still
            // runs.
            receiverRefs.removeIf(reference -> {
                return isSameReceiver(receiver, reference);
            });
        } catch (Exception e) {

        }
    }

    private void cleanupBroadcastReceiver() {
        try {
            // Unregisters every reachable receiver and then empties the set. An exception stops
            // the loop, is logged, and leaves the set uncleared.
            receiverRefs.forEach(reference -> {
                unregisterReference(reference);
            });
            receiverRefs.clear();
        } catch (Exception e) {
            AppLog.i(TAG, "cleanupBroadcastReceiver error ", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage code) {
        AppLog.d(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + code.isNetworkAvailable());
        // Reloads only when the network has returned while the error layout is showing over an
        // existing WebView.
        if (code.isNetworkAvailable() && netWorkErrorLayout != null && netWorkErrorLayout.getVisibility() == View.VISIBLE && v5WebView != null) {
            loadUrl();
        }
    }

    private void disableFileAccess() {
        if (v5WebView != null) {
            WebSettings webSettings = v5WebView.getSettings();
            if (webSettings != null) {
                AppLog.d(TAG, "v5WebView setAllowFileAccess false");
                // Turns off file access for the current WebView's settings. It runs again after
                // each rebuild because a new view starts with fresh settings.
                webSettings.setAllowFileAccess(false);
            }
        }
    }

    private void setupWebView() {
        disableFileAccess();
        // WebView content debugging is enabled only when the application is built with the
        // debuggable flag.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void toggleFullscreen() {
        // The new orientation is the opposite of the current configuration. Portrait turns into
        // fullscreen landscape with layout limits lifted, and landscape turns back into portrait
        // with both flags cleared.
        final int newOrientation = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(newOrientation);
            portrait = false;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(newOrientation);
            portrait = true;
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void reportOpenEvent(Map<String, String> map) {
        // A null map is replaced. Otherwise the caller's map receives the entry fields before it
        // is reported.
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("open_id", sourceUrl);
        map.put("source_pkg", getSourcePkgOrDefault());
        map.put("origin", String.valueOf(enterType));
        map.put("operation_id", String.valueOf(operationId));
        VivoDataReporter.getInstance().reportEntrance(0,
                1,
                "040|002|01|035", map);
    }

    @Override
    public NetWorkErrorView createNetWorkErrorView() {
        NetWorkErrorLayout view = (NetWorkErrorLayout) LayoutInflater.from(this).
                inflate(R.layout.network_error_layout_fullscreen, null);
        // The refresh button always calls loadWebView. It first shows a toast when there is no
        // network, or when getPemNetState returns 64.
        view.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
            @Override
            public void refresh() {
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToast(getApplicationContext(), R.string.not_connected_to_network_to_try,
                            Toast.LENGTH_SHORT);
                } else if (NetworkManager.getInstance().getPemNetState() == 64) {
                    ToastUtils.showToast(getApplicationContext(), R.string.network_abnormal_status_unstable_text,
                            Toast.LENGTH_SHORT);
                }

                loadWebView();
            }
        });
        return view;
    }

}
