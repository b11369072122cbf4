/*
 * Hosts a full-screen WebView that shows either a list page or a single detail page, and handles
 * loading, error and night-mode states around it. A detail entry first fetches a jump link on a
 * worker thread, then passes it back through a main-looper handler that loads it into the WebView.
 * The WebView is only attached to its container once the page becomes visible. Weakly held helpers
 * share the activity's fields (mType, mLoadError, mState, the title views), and the view state is
 * switched only through switchViewStatus. onDestroy clears the handler so that late worker results
 * are dropped.
 */
package com.vivo.tipssdk.view.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tips.util.AppInfoUtils;
import tips.util.ExperienceUtils;
import tips.util.FontSizeUtils;
import tips.util.IntentUtils;
import tips.util.LibUtil;
import util.NetworkUtils2;
import tips.util.ReflectUtil;
import tips.util.TipsLog;
import tips.util.SystemUiUtils;
import tips.util.UIUtil2;
import tips.util.TipsUtil;

import tips.WorkerThreadExecutor;
import tips.fetch.NetDataTransfer;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.tipssdk.R;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.Result2;
import com.vivo.tipssdk.data.bean.WebDetail;
import com.vivo.tipssdk.view.widget.LoadingView;
import com.vivo.tipssdk.view.widget.NetworkExceptionView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reads id, jumpType and fromFlag from the launch intent in onCreate. A known detail type loads
 * the fetched H5 link; any other type, including the default -1, loads the environment list page.
 */
public class TipsDetailActivity extends BaseActivity2 {

  /**
   * Log tag, also used by the static nested clients.
   */
  private static final String TAG = "TipsDetailActivity";

  /** H5详情请求标签. */
  private static final String LOAD_WEB_H5_DETAIL_TAG = "TipsDetailActivity_H5_DETAIL";

  private static final float HEAD_PIC_HEIGHT = 800;

  /** url访问白名单. */
  private static final Set<String> ALLOW_URLS = new HashSet<String>();

  /**
   * View states kept in mState and passed to switchViewStatus; the scroll fade only runs while the
   * state is LOAD_TYPE_SUCCESS.
   */
  private static final int LOAD_TYPE_LOADING = 1;
  private static final int LOAD_TYPE_SUCCESS = 2;
  private static final int LOAD_TYPE_FAILED = 3;
  /** 入口，post到主线程执行. */
  private MainHandler2 mMainHandler = new MainHandler2(this, Looper.getMainLooper());

  /**
   * Reused worker task for the detail request; loadH5DetailData cancels it before posting, so at
   * most one request is queued.
   */
  private TaskRunnable mLoadDetailRunnable;
  /**
   * Message code for a finished detail request, kept apart from the night-mode code 1 in
   * MainHandler2.
   */
  private static final int LOAD_H5_DETAIL_INFO = 1001;

  /** 内容所在的wrapView. */
  private FrameLayout mContentContainer;

  /** 作者主页所在的webview. */
  private CommonWebView mWebView;

  /** 是否处于加载网页错误状态(包括所有的错误). */
  private boolean mLoadError;

  /** 网络错误统一处理,如加载链接错误，网络不可用 ，都展示异常提示. */
  private NetworkExceptionView mExceptionView;

  /** h5页面超时加载显示. */
  private LoadingView mLoadingView;

  /**
   * Message code sent when the night-mode script has been read.
   */
  private static final int MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE = 1;
  private static final int NIGHT_MODE_TYPE = 1;
  /** 是否处于夜间模式，true：是，false：否. */
  private boolean mUnderNightMode;

  /**
   * Reused worker task that reads the night-mode script; created on first need.
   */
  private TaskRunnable mReadJsFileRunnable;

  /**
   * Top title bar. It is brought to the front on failure so the back icon stays usable over the
   * exception view.
   */
  private RelativeLayout mTitleView;

  /**
   * Overlay title shown only for the H5 and H5 template types.
   */
  private RelativeLayout mCoverTitleView;

  /**
   * Wrapper whose BELOW layout rule addWebView removes for the H5 types.
   */
  private RelativeLayout mWrapContent;

  /**
   * Back icon on the overlay; it fades out as the page scrolls.
   */
  private ImageView mCoverBack;

  private static final String DETAILS_ID_KEY = "id";
  private static final String JUMP_TYPE_KEY = "jumpType";
  private static final String FROM_FLAG_KEY = "fromFlag";
  private static final String BACK_TO_HOME_KEY = "backToHome";
  /**
   * Task type for TaskRunnable that runs the detail request.
   */
  private static final int LOAD_DETAIL_TYPE = 2;
  private String mId;
  private int mType;
  private String mFromFlag;
  /** 页面状态：1 加载中，2 加载成功，3 加载失败 */
  private int mState;

  /** 展示h5富文本模板. */
  private static final int TYPE_H5_TEMPLATE = 8;

  /** 展示h5链接. */
  private static final int TYPE_H5 = 5;

  /** 展示富文本详情页. */
  public static final int TYPE_RICH_TEXT = 6;

  /**
   * Bridge object exposed to page scripts as "request"; showPage asks it for a title name.
   */
  private JsInterface mJsInterface;

  static {
    // Hosts are matched by suffix in shouldOverrideUrlLoading, so a host passes when it ends with
    // any entry.
    ALLOW_URLS.add(".sdk.example");
  }


  /**
   * Launches with FLAG_ACTIVITY_NEW_TASK and no extras, so onCreate sees type -1 and loads the
   * list page.
   */
  public static boolean start(Context context) {
    return start(context, true);
  }

  /**
   * Maps the deep-link jumpType to an internal type: "7" becomes TYPE_RICH_TEXT (6), "8" becomes
   * TYPE_H5 (5) and "9" becomes TYPE_H5_TEMPLATE (8). Any other value, including a missing
   * parameter, logs and returns false without launching.
   */
  public static boolean start(Context context, Uri uri, boolean relaunch) {
    String type = uri.getQueryParameter(JUMP_TYPE_KEY);
    int jumpType;
    if (TextUtils.equals(type, "7")) {
      jumpType = TYPE_RICH_TEXT;
    } else if (TextUtils.equals(type, "8")) {
      jumpType = TYPE_H5;
    } else if (TextUtils.equals(type, "9")) {
      jumpType = TYPE_H5_TEMPLATE;
    } else {
      TipsLog.info(TAG, "illegal jumpType:" + type);
      return false;
    }

    String id = uri.getQueryParameter(DETAILS_ID_KEY);
    String from = uri.getQueryParameter(FROM_FLAG_KEY);
    String backToHome = uri.getQueryParameter(BACK_TO_HOME_KEY);
    Intent intent = new Intent(context, TipsDetailActivity.class);
    intent.putExtra(JUMP_TYPE_KEY, jumpType);
    intent.putExtra(DETAILS_ID_KEY, id);
    intent.putExtra(FROM_FLAG_KEY, from);
    intent.putExtra(BACK_TO_HOME_KEY, backToHome);
    // A context that is not an Activity has no task to join, so NEW_TASK is needed there; relaunch
    // forces it for Activity contexts as well.
    if (!(context instanceof Activity) || relaunch) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // From an Activity the launch goes through the for-result helper with request code 0;
    // otherwise it goes through the plain launch helper.
    return context instanceof Activity
            ? IntentUtils.startActivityForResult2(context, intent, 0)
            : IntentUtils.launchIntent(context, intent);
  }

  public static boolean start(Context context, boolean relaunch) {
    Intent intent = new Intent(context, TipsDetailActivity.class);
    if (relaunch) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // Any exception from startActivity is logged and turned into false.
    try {
      context.startActivity(intent);
      return true;
    } catch (Exception e) {
      TipsLog.errorWithThrowable(TAG, "start:", e);
      return false;
    }
  }

  /**
   * 适配夜间模式，异步读取js字符串，调用网页中的接口.
   *
   */
  private void adapterNightMode() {
    // Does nothing in day mode. Cancelling before posting replaces a pending read instead of
    // queuing a second one.
    if (mUnderNightMode) {
      if (mReadJsFileRunnable == null) {
        mReadJsFileRunnable = new TaskRunnable(this, NIGHT_MODE_TYPE);
      }
      WorkerThreadExecutor.getInstance().cancelTask(mReadJsFileRunnable);
      WorkerThreadExecutor.getInstance().postTask(mReadJsFileRunnable);
    }
  }

  private void adapterSystemUI() {
    // The navigation bar is white unless night mode is on and no load error is showing, so the
    // exception view always gets a white bar.
    int color  = Color.WHITE;
    if (mUnderNightMode && getResources() != null && !mLoadError) {
      color = getResources().getColor(R.color.tips_sdk_night_mode_nav_color);
    }
    SystemUiUtils.setNavigationBarColor(this, color);
  }

  /**
   * 将webview添加到内容容器中，已经添加过时返回false.
   */
  private boolean addWebView() {
    if (mContentContainer != null) {
      // Assumes mWrapContent uses RelativeLayout params; removing BELOW lets H5 content sit under
      // the title instead of below it.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWrapContent.getLayoutParams();
      if (mType == TYPE_H5 || mType == TYPE_H5_TEMPLATE) {
        lp.removeRule(RelativeLayout.BELOW);
      }
      // Checking the first child keeps the WebView from being added twice, since adding a view
      // that already has a parent would throw.
      if (mContentContainer.getChildAt(0) != mWebView) {
        TipsLog.info(TAG, "addWebView: add view...");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentContainer.addView(mWebView, layoutParams);
        return true;
      }
    }
    return false;
  }

  /**
   * 销毁webview.
   */
  private void destroyWebView() {
    // 移除所有view
    if (mContentContainer != null) {
      mContentContainer.removeAllViews();
    }

    // Detaches the container from its parent before the WebView is torn down.
    if (mContentContainer != null) {
      ViewParent parent = mContentContainer.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(mContentContainer);
      }
      if (mWebView != null) { // 只需要销毁activity对应的webview
        mWebView.clearCache(true);
        mWebView.stopLoading();
        // Scripts are switched off and both clients cleared so no callback reaches the activity
        // during destroy().
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
      }
    }
  }

  /**
   * Packs the five openApp values into an IntentInfo; null values are passed through unchanged.
   */
  private IntentInfo getIntentInfo(String action, String category, String pack, String cls, String extra) {
    IntentInfo intentInfo = new IntentInfo();
    intentInfo.setAction(action);
    intentInfo.setCategory(category);
    intentInfo.setPackageName(pack);
    intentInfo.setComponentName(cls);
    intentInfo.setIntentUri(extra);
    return intentInfo;
  }

  private String getUrl() {
    String url = "";
    // The network environment selects the base page (pre, test or default), and the device values
    // are then appended as query parameters.
    switch (LibUtil.getNetEnv()) {
      case ENV_PRE:
        url = "https://tipsstatic-pre.sdk.example/tipsstatic/embed-list.html";
        break;
      case ENV_TEST:
        url = "https://tipsstatic-test.sdk.example/tipsstatic/embed-list.html";
        break;
      default:
        url = "https://tipsstatic.sdk.example/tipsstatic/embed-list.html";
        break;
    }
    url += "?deviceType=" + TipsUtil.getDeviceType() +
            "&isiqoo=" + TipsUtil.isIqooDevice() +
            "&romVersion=" + TipsUtil.getRomVersion();
    if (TipsUtil.isTablet()) {
      url += "&device=2";
    }

    // The 1.88 ratio matches the maximum font scale given to setFontMultiple in initWebView.
    url += "&maxFontScaleRatio=1.88&fontMultiple=true";
    return url;
  }

  private void setupTitle() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_author_homepage;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The window is set up and orientation locked before super.onCreate; tablets keep free
    // rotation.
    SystemUiUtils.initWindow(this);
    if (!TipsUtil.isTablet()) {
      // 竖屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    super.onCreate(savedInstanceState);
    // initView runs before the extras are read, but the WebView only reads mType inside callbacks,
    // after onCreate has set it.
    initView();
    Intent intent = getIntent();
    // Missing extras fall back to "-1" for id and fromFlag and -1 for type; a -1 type chooses the
    // list page.
    mId = IntentUtils.getExtra(intent, DETAILS_ID_KEY, "-1");
    mType = IntentUtils.getExtra(intent, JUMP_TYPE_KEY, -1);
    mFromFlag = IntentUtils.getExtra(intent, FROM_FLAG_KEY, "-1");
    TipsLog.debug(TAG, "mId:" + mId + ", mType:" + mType + ", mFromFlag:" + mFromFlag);
    if (isH5Detail()) {
      loadH5DetailData();
    } else {
      loadContent(getUrl());
    }
  }

  private void initView() {
    // The night-mode flag is read once here and later drives the navigation bar color and the
    // script injection.
    mUnderNightMode = UIUtil2.isNightMode(this);
    TipsLog.debug(TAG, "initView: mUnderNightMode " + mUnderNightMode);
    mWrapContent = (RelativeLayout) findViewById(R.id.wrap_content);
    mContentContainer = (FrameLayout) findViewById(R.id.author_homepage_fl_content_container);
    mExceptionView = (NetworkExceptionView) findViewById(R.id.exception_view);
    mLoadingView = (LoadingView) findViewById(R.id.loading_view);
    mTitleView = (RelativeLayout) findViewById(R.id.wrap_web_title_view);
    mCoverTitleView = (RelativeLayout) findViewById(R.id.cover_title_view);
    mCoverBack = (ImageView) findViewById(R.id.cover_title_back);
    // Both back icons, the overlay one and the title one, simply finish the activity.
    ReflectUtil.setViewNightMode(mCoverBack, 0);
    mCoverBack.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });
    ImageView backIcon = (ImageView) findViewById(R.id.title_back);
    ReflectUtil.setViewNightMode(backIcon, 0);
    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // Retry repeats the original path. The detail flow refetches the link and reaches the loading
    // state through loadContent; the list flow switches to loading itself.
    mExceptionView.setRefreshClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (isH5Detail()) {
                  loadH5DetailData();
                  return;
                }
                switchViewStatus(LOAD_TYPE_LOADING);
                loadContent(getUrl());
              }
            });
    // The WebView is built before adapterSystemUI, but it stays detached until showPage.
    setupWebView();
    SystemUiUtils.setLightStatusBar(this, true);
    adapterSystemUI();

  }

  private void setupWebView() {
    // Only path that builds the WebView; it is called once from initView.
    releaseAndBuildWebView();
  }

  private void initWebView(CommonWebView webView) {
    // Fades the title in and the overlay back icon out over the first 800 px. For example, scrollY
    // 400 gives a factor of 0.5, and 1000 is capped at 1, which makes the title fully opaque and
    // the back icon invisible.
    webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
      @Override
      public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (mState == LOAD_TYPE_SUCCESS && (mType == TYPE_H5 || mType == TYPE_H5_TEMPLATE)) {
          float factor = scrollY * 0.00125f;
          factor = Math.min(factor, 1f);
          if (mTitleView != null) {
            mTitleView.setAlpha(factor);
          }
          if (mCoverBack != null) {
            mCoverBack.setAlpha(1 - factor);
          }
        }
      }
    });

    // The activity is passed as the client's context, and the client keeps it only through a weak
    // reference.
    HtmlWebViewClient webviewClient = new ContentWebViewClient(this, webView, webView);
    // The user's font level becomes a scale factor for the page, capped at 1.88 to match the URL
    // parameter.
    float fontScale = FontSizeUtils.getFontSizeScale(FontSizeUtils.getFontLevel(this));
    TipsLog.debug(TAG, "appFontScaleRatio = " + fontScale);
    webviewClient.setFontMultiple(true, fontScale, 1.88f);
    webView.setWebViewClient(webviewClient);
    webView.setWebChromeClient(new ContentChromeClient(this));
    webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    final WebSettings settings = webView.getSettings();
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // 设置缓存
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    settings.setAppCacheEnabled(true);
    // 设置javascript
    settings.setJavaScriptEnabled(true);
    webView.setClickable(true);
    webView.setScrollContainer(false);
    webView.setDrawingCacheEnabled(false);
    settings.setLoadWithOverviewMode(true);
    mJsInterface = new JsInterface(this);
    // Page scripts reach mJsInterface under the name "request".
    webView.addJavascriptInterface(mJsInterface, "request");
    // 根据服务器地址决定是否开启网页调试
    WebView.setWebContentsDebuggingEnabled(!TextUtils.equals("https://tips.sdk.example", LibUtil.getHost()));
  }

  /**
   * True for the three detail types; any other value, including -1, is the list page.
   */
  private boolean isH5Detail() {
    return mType == TYPE_H5 || mType == TYPE_RICH_TEXT || mType == TYPE_H5_TEMPLATE;
  }

  private void loadContent(String url) {
    // Showing the loading state also clears mLoadError, so showPage can run for the new load. If
    // the WebView failed to build, only the loading state is shown.
    switchViewStatus(LOAD_TYPE_LOADING);
    // 内容加载到webview中。
    if (mWebView != null) {
      mWebView.loadUrl(url);
    }
  }

  /**
   * Runs on a worker thread through TaskRunnable. It adds id, type, app info and metadata to the
   * common parameters and fetches the jump link.
   */
  private Result2<WebDetail> loadDetailInfo(Context context, String resId, int type, String commentFlag) {
    AppInfoUtils.loadAppPackages();
    Map<String, String> map = TipsUtil.getCommonParams(context);
    map.put(DETAILS_ID_KEY, resId);
    map.put("type", String.valueOf(type));
    if (!TextUtils.isEmpty(commentFlag)) {
      // The flag must parse as an integer and is sent only when it is 0 or more; the default "-1"
      // is left out.
      if (Integer.parseInt(commentFlag) > -1) {
        map.put(FROM_FLAG_KEY, commentFlag);
      }
    }
    map.put("appInfo", AppInfoUtils.getAppInfo(context));
    map.put("metaDataInfo", AppInfoUtils.getMetaInfo(context));
    return NetDataTransfer.fetchData(map, LOAD_WEB_H5_DETAIL_TAG, LibUtil.getHost() + "/v5/tips/getBannerInfoByType", WebDetail.class);
  }

  /**
   * The network request runs off the main thread; its result comes back as LOAD_H5_DETAIL_INFO and
   * is handled in onH5ResponseInfo.
   */
  private void loadH5DetailData() {
    if (mLoadDetailRunnable == null) {
      mLoadDetailRunnable = new TaskRunnable(this, LOAD_DETAIL_TYPE);
    }
    WorkerThreadExecutor.getInstance().cancelTask(mLoadDetailRunnable);
    WorkerThreadExecutor.getInstance().postTask(mLoadDetailRunnable);
  }

  /**
   * Sets the error flag before switching state, so adapterSystemUI picks the white bar and
   * showPage stays blocked.
   */
  public void onDetailPageLoadError() {
    TipsLog.error(TAG, "onDetailPageLoadError...");
    mLoadError = true;
    switchViewStatus(LOAD_TYPE_FAILED);
  }

  /**
   * A null result, a null value, an unsuccessful result or an empty jump link each lead to the
   * failed state.
   */
  private void onH5ResponseInfo(Result2<WebDetail> result2) {
    if (result2 == null) {
      switchViewStatus(LOAD_TYPE_FAILED);
      return;
    }
    WebDetail webDetail = result2.getValue();
    if (webDetail == null || !result2.isSuccess()
            || TextUtils.isEmpty(webDetail.getJumpH5Url())) {
      switchViewStatus(LOAD_TYPE_FAILED);
      return;
    }

    String jumpUrl = webDetail.getJumpH5Url(); // 跳转的h5链接
    StringBuilder sb = new StringBuilder(jumpUrl);
    // Picks the separator from the link. For example, "a.html" becomes "a.html?isSdk=true" and
    // "a.html?x=1" becomes "a.html?x=1&isSdk=true", before the font parameters are added.
    if (jumpUrl.contains("?")) {
      sb.append("&");
    } else {
      sb.append("?");
    }
    sb.append("isSdk=").append(true);
    String url = sb.toString();
    url += "&maxFontScaleRatio=1.88&fontMultiple=true";
    // 加载h5网页
    loadContent(url);
    TipsLog.debug(TAG, "jumpH5Url:" + url);
  }

  private void releaseAndBuildWebView() {
    if (mContentContainer == null) {
      return;
    }
    // Tears down any existing WebView before creation is attempted.
    if (mWebView != null) {
      mContentContainer.removeView(mWebView);
      mWebView.clearCache(true);
      mWebView.stopLoading();
      mWebView.removeAllViews();
      mWebView.setWebChromeClient(null);
      mWebView.setWebViewClient(null);
      mWebView.destroy();
    }
    // Built on the application context rather than the activity. It switches to the
    // credential-protected storage context when that method can be called by reflection; otherwise
    // it keeps the app context.
    Context context = TipsSdk.getInstance().getAppContext();
    if (mWebView == null) {
      try {
        TipsLog.warn(TAG, "create credential protected context.");
        Method method = Context.class.getMethod("createCredentialProtectedStorageContext");
        context = (Context) method.invoke(TipsSdk.getInstance().getAppContext());
      } catch (Exception e) {
        TipsLog.warn(TAG, "create credential protected context error.");
      }
      // Any Throwable during construction is logged and leaves mWebView null, so the later loads
      // become no-ops.
      try {
        mWebView = new CommonWebView(context);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setNestedScrollingEnabled(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        initWebView(mWebView);
      } catch (Throwable e) {
        TipsLog.logError(TAG, e);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    TipsLog.info(TAG, "onKeyDown: ...");
    // Back first walks the WebView history. The error flag is cleared so that showPage can reveal
    // the earlier page when it becomes visible again.
    if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
      TipsLog.info(TAG, "onKeyDown: webView back...");
      // 如果在错误碓定状态了，并且回退，此时需要设置刷新错误的状态
      mLoadError = false;
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void switchViewStatus(int viewStatus) {
    switch (viewStatus) {
      // Loading clears the error flag and hides both the content and the exception view behind the
      // progress view.
      case 1:
        mLoadError = false;
        mState = LOAD_TYPE_LOADING;
        UIUtil2.setViewVisibility(mContentContainer, View.GONE);
        UIUtil2.setViewVisibility(mLoadingView, View.VISIBLE);
        UIUtil2.setViewVisibility(mExceptionView, View.GONE);
        break;
      case LOAD_TYPE_SUCCESS:
        mState = LOAD_TYPE_SUCCESS;
        UIUtil2.setViewVisibility(mContentContainer, View.VISIBLE);
        UIUtil2.setViewVisibility(mLoadingView, View.GONE);
        UIUtil2.setViewVisibility(mExceptionView, View.GONE);
        break;
      case LOAD_TYPE_FAILED:
        mState = LOAD_TYPE_FAILED;
        UIUtil2.setViewVisibility(mContentContainer, View.GONE);
        UIUtil2.setViewVisibility(mLoadingView, View.GONE);
        UIUtil2.setViewVisibility(mExceptionView, View.VISIBLE);
        if (mExceptionView != null) {
          // The exception type is 2 when a network is connected and 1 when none is.
          mExceptionView.setExceptionType(
                  NetworkUtils2.isNetworkConnected(this) ? 2 : 1);
        }
        if (mTitleView != null) {
          mTitleView.bringToFront();
          UIUtil2.setViewVisibility(mTitleView, View.VISIBLE);
        }
        break;
      default:
        // An unknown status changes nothing and skips the navigation bar update.
        return;
    }
    // Runs after each handled status, because the bar color depends on mLoadError and the state
    // just set.
    adapterSystemUI();
  }

  @Override
  protected void onDestroy() {
    // The WebView is torn down first; then pending tasks are cancelled.
    destroyWebView();
    WorkerThreadExecutor.getInstance().cancelTask(mReadJsFileRunnable);
    WorkerThreadExecutor.getInstance().cancelTask(mLoadDetailRunnable);
    mMainHandler.removeCallbacksAndMessages(null);
    // A task that is already running checks this field and drops its result when it is null.
    mMainHandler = null;
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mExceptionView != null) {
      mExceptionView.stopIconAnimation();
    }
  }

  /**
   * Worker-thread job that either reads the night-mode script or runs the detail request, then
   * posts the result to the main handler. It holds the activity weakly so a queued job does not
   * keep a finished activity alive.
   */
  private static final class TaskRunnable implements Runnable {

    private WeakReference<TipsDetailActivity> activityRef;
    private int taskType;

    TaskRunnable(TipsDetailActivity activity, int taskType) {
      activityRef = new WeakReference<>(activity);
      this.taskType = taskType;
    }

    @Override
    public void run() {
      if (activityRef == null) {
        return;
      }
      TipsDetailActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      Object obj = null;
      int msgWhat = MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE;
      switch (taskType) {
        case NIGHT_MODE_TYPE:
          String js = UIUtil2.readRawResource(activity, R.raw.night_mode_js);
          // An empty script sends no message, so night mode is left unapplied.
          if (TextUtils.isEmpty(js)) {
            return;
          }
          obj = js;
          msgWhat = MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE;
          break;
        case LOAD_DETAIL_TYPE:
          msgWhat = LOAD_H5_DETAIL_INFO;
          // Reads the activity's id, type and flag from the worker thread, then blocks on the
          // network call.
          obj = activity.loadDetailInfo(activity, activity.mId, activity.mType, activity.mFromFlag);
          break;
        default:
          return;
      }
      Handler handler = activity.mMainHandler;
      if (handler == null) {
        return;
      }
      // Delivers the result to handleMessage on the main looper.
      android.os.Message.obtain(handler, msgWhat, obj).sendToTarget();
    }
  }

  /**
   * Main-thread receiver for TaskRunnable results; it ignores messages once the activity has been
   * collected.
   */
  private static class MainHandler2 extends Handler {
    private final WeakReference<TipsDetailActivity> activityRef;

    MainHandler2(TipsDetailActivity activity, Looper looper) {
      super(looper);
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(android.os.Message message) {
      TipsDetailActivity activity = activityRef.get();
      if (message == null || activity == null) {
        return;
      }
      switch (message.what) {
        default:
          break;
        case MSG_WHAT_NIGHT_MODE_JS_FILE_READ_COMPLETE:
          // Runs the script on the current WebView, passing the night-mode flag and the page's
          // open and close function names.
          UIUtil2.applyWebViewNightMode((String) message.obj, new WeakReference<>(activity.mWebView).get(),
                  activity.mUnderNightMode, "openVivoNightMode", "closeVivoNightMode");
          break;
        case LOAD_H5_DETAIL_INFO:
          // The cast holds because only LOAD_DETAIL_TYPE tasks send this code.
          activity.onH5ResponseInfo((Result2<WebDetail>) message.obj);
          break;
      }
    }
  }

  /** 对网页的加载进行监听. */
  private static class ContentWebViewClient extends HtmlWebViewClient {

    /**
     * Weak link back to the activity so WebView callbacks can update its views without keeping it
     * alive.
     */
    private final WeakReference<TipsDetailActivity> activityRef;

    ContentWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
      super(context, bridge, webView);
      activityRef = new WeakReference<TipsDetailActivity>((TipsDetailActivity) context);
    }

    /**
     * Runs from onPageCommitVisible. It sets up the title views, switches to the success state and
     * attaches the WebView on the first call. It is skipped while a load error is flagged.
     */
    private void showPage(String url) {
      TipsDetailActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      if (activity.mLoadError) {
        return;
      }
      if (activity.isH5Detail()) {
        if (activity.mTitleView != null) {
          activity.mTitleView.bringToFront();
          // The title starts transparent so the scroll listener can fade it in.
          activity.mTitleView.setAlpha(0);
          UIUtil2.setViewVisibility(activity.mTitleView, View.VISIBLE);
        }
        if (activity.mCoverTitleView != null) {
          if (activity.mType == TYPE_H5 || activity.mType == TYPE_H5_TEMPLATE) {
            UIUtil2.setViewVisibility(activity.mCoverTitleView, View.VISIBLE);
          }
        }
      } else {
        // For the list page the title shows only when the script bridge has reported a non-empty
        // title name.
        UIUtil2.setViewVisibility(activity.mTitleView, activity.mJsInterface != null && !TextUtils.isEmpty(activity.mJsInterface.getTitleName())
                ? View.VISIBLE : View.GONE);
        // 适配夜间模式
        activity.adapterNightMode();
      }
      activity.switchViewStatus(LOAD_TYPE_SUCCESS);
      // addWebView is called while the log message is built, so it runs whether or not the message
      // is printed.
      TipsLog.debug(TAG, "showPage: webView has not been added: " + activity.addWebView());
    }

    /**
     * True between onPageFinished and the next onPageStarted; processLoadError ignores errors
     * during that window.
     */
    private boolean pageFinished;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      pageFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      TipsLog.debug(TAG, "onPageFinished...");
      pageFinished = true;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);
      TipsLog.debug(TAG, "onPageCommitVisible...");
      // The WebView is revealed once the page first paints, without waiting for onPageFinished.
      showPage(url);
    }

    @Override
    public void onReceivedError(
            WebView webView, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(webView, request, error);
      // A null error is reported as Integer.MAX_VALUE, which still goes through processLoadError.
      int errorCode = Integer.MAX_VALUE;
      if (error != null) {
        errorCode = error.getErrorCode();
      }
      TipsLog.error(TAG, "onReceivedError1... errorCode = " + errorCode);
      processLoadError(errorCode);
    }

    @Override
    public void onReceivedError(
            WebView webView, int errorCode, String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      // This older callback only logs; errors are handled in the resource-error overload above.
      TipsLog.error(TAG, "onReceivedError2...errorCode = " + errorCode);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      TipsLog.error(TAG, "onReceivedSslError...");
      if (handler != null) {
        // Cancelling refuses the certificate, and the page is treated as failed.
        handler.cancel();
      }
      processLoadError(1);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      TipsDetailActivity activity = activityRef.get();
      TipsLog.error(TAG, "onRenderProcessGone...");
      if (activity == null) {
        return true;
      }
      boolean crash;
      // Every path returns true, which tells WebView the app has handled the lost renderer. Only a
      // reported crash on Android O or later switches the page to the failed state.
      boolean b = true;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail != null) {
        crash = detail.didCrash();
        if (crash) {
          TipsLog.info(TAG, "Renderer was killed");
          activity.switchViewStatus(3);
          b = true;
        }
      }
      return b;
    }

    private void processLoadError(int errCode) {
      TipsLog.error(TAG, "processLoadError: errCode = " + errCode);
      // Errors after the page finished are ignored, as are error code -1 on Android 11 or later
      // and a collected activity.
      if (pageFinished) {
        return;
      }
      if (errCode == -1 && TipsUtil.isAndroid11OrLater()) {
        TipsLog.error(TAG, "error code = -1");
        return;
      }

      TipsDetailActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      // Only the first error switches the view; later ones are dropped until loadContent or back
      // clears the flag.
      if (activity.mLoadError) {
        return;
      }
      activity.mLoadError = true;
      activity.switchViewStatus(LOAD_TYPE_FAILED);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
        // Links starting with "openapp" are handed to openApp and never loaded in the WebView.
        if (url.startsWith("openapp")) {
          TipsDetailActivity activity = activityRef.get();
          if (activity != null) {
            activity.openApp(Uri.parse(url));
            return true;
          }
        }
        URL u = new URL(url);
        String host = u.getHost();

        // Returning false lets the WebView load a host that ends with an allowed suffix. Any other
        // host, a malformed URL or an exception falls through and the load is blocked.
        for (String allowHost : ALLOW_URLS) {
          if (host.endsWith(allowHost)) {
            return false;
          }
        }
      } catch (Exception e) {
        TipsLog.errorWithThrowable(TAG, "shouldOverrideUrlLoading: ", e);
      }
      TipsLog.debug(TAG, "shouldOverrideUrlLoading: abort visit...");
      return true;
    }

    @Override
    public boolean isLogin() {
      // The page bridge gets no login state, user name, token or identifiers from this client.
      return false;
    }

    @Override
    public String getUserName() {
      return null;
    }

    @Override
    public String getImei() {
      return null;
    }

    @Override
    public String getToken() {
      return null;
    }

    @Override
    public String getUfsid() {
      return null;
    }

    @Override
    public String getOpenId() {
      return null;
    }

    @Override
    public String getValueForCookies(HashMap<String, String> map) {
      return null;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
      super.doUpdateVisitedHistory(webView, s, b);
      TipsDetailActivity activity = activityRef.get();
      if (activity != null) {
        // The night-mode script is reapplied on each history change, including navigation back.
        activity.adapterNightMode();
      }
    }
  }

  /**
   * Forwards WebView load progress to the loading view.
   */
  private static final class ContentChromeClient extends HtmlWebChromeClient {

    private final WeakReference<TipsDetailActivity> activityRef;

    ContentChromeClient(Context ctx) {
      super(ctx);
      activityRef = new WeakReference<TipsDetailActivity>((TipsDetailActivity) ctx);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // 更新进度条
      if (null != activityRef) {
        TipsDetailActivity activity = activityRef.get();
        if (activity != null) {
          activity.mLoadingView.setProgress(newProgress);
        }
      }
      super.onProgressChanged(view, newProgress);
    }
  }

  private void openApp(Uri uri) {
    try {
      String action = uri.getQueryParameter("intentAction");
      String category = uri.getQueryParameter("intentCategory");
      String packageName = uri.getQueryParameter("jumpPackage");
      String className = uri.getQueryParameter("jumpPage");
      String jumpType = uri.getQueryParameter("jumpType");
      // intentExtra 取值异常时，直接从原始url中截取
      String encodeExtra = uri.getQueryParameter("intentExtra");
      // Falls back to the raw URL when the decoded value is missing, empty or ends with
      // "intentExtra=", or when the query does not end with "end".
      if (encodeExtra == null
              || encodeExtra.equals("")
              || encodeExtra.endsWith("intentExtra=")
              || (uri.getQuery() != null && !uri.getQuery().endsWith("end"))) {
        String[] tempSplit = uri.toString().split("&");
        if (tempSplit.length > 0) {
          for (int i = 0; i < tempSplit.length; i++) {
            String temp = tempSplit[i];
            // Takes the first '&' segment that starts with "intentExtra=" and has more after it,
            // and strips that 12-character prefix. For example, "...&intentExtra=abc&end" yields
            // "abc".
            if (temp != null && temp.startsWith("intentExtra=") && temp.length() > 12) {
              encodeExtra = temp.substring(12, temp.length());
              break;
            }
          }
        }
      }
      TipsLog.info(
              TAG,
              "action:"
                      + action
                      + ";pkg:"
                      + packageName
                      + ";cls:"
                      + className
                      + ";extra:"
                      + encodeExtra
                      + ";type:"
                      + jumpType);
      IntentInfo intentInfo = getIntentInfo(action, category, packageName,
              className, encodeExtra);

      // Dispatch uses the application context; a false result shows the jump-error toast, and any
      // exception is only logged.
      if (!ExperienceUtils.dispatchIntentByType(TipsSdk.getInstance().getAppContext(), intentInfo, jumpType)) {
        Toast.makeText(this, R.string.tips_sdk_jump_error_toast, Toast.LENGTH_LONG).show();
      }
    } catch (final Exception e) {
      TipsLog.logError(TAG, e);
    }
  }

}
