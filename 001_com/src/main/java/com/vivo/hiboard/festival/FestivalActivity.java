/*
 * Shows a festival H5 page, whose URL and title come from the launching intent, in a custom web
 * view and lets the user close it with a rightward swipe or the back key. refreshView loads the
 * URL or shows a network error. The web view client callbacks switch to network or HTTP error
 * layouts, and an EventBus network message reloads the page. The mIsFestivalPage host check from
 * the page callbacks gates most calls from the JavaScript bridge "festivalTopic".
 * dispatchTouchEvent moves the window's decor view to follow a swipe, and on release animates it
 * off screen and finishes the activity or slides it back. Translucency is switched on through
 * hidden Activity methods, called by reflection on each resume and on the first touch after it,
 * and switched off before back or home handling.
 */
package com.vivo.hiboard.festival;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import app.http.NetworkChangeMessage;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.news.landingpage.BaseShareActivity;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.evmerel.account.oauth.activity.WebProgressBar;
import com.vivo.v5.webkit.SslErrorHandler;
import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebView;
import com.vivo.v5.webkit.WebViewClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 节日主题主界面
 *
 * @function 1.展示相应节日的H5页面。
 * 2.有返回键处理以及右滑返回处理。
 */
public class FestivalActivity extends BaseShareActivity implements FestivalActivityContract.View
{

    /**
     * Upper bound in radians (π/5, about 36 degrees) on atan(|dy|/|dx|) for a drag to count as a
     * rightward swipe. Steeper drags stay with the web view.
     */
    private static final float MAX_SWIPE_ANGLE = 0.62831855F;
    /**
     * Intent extra keys, read in both onCreate and onNewIntent.
     */
    public static final String FESTIVAL_H5_URL = "festival_H5_url";
    public static final String FESTIVAL_TITLE = "festival_title";

    private static final String TAG = "FestivalActivity";

    /**
     * Error types passed to showErrorView. Any other value hides the web view but shows neither
     * error layout.
     */
    public static final int ERROR_TYPE_NETWORK = 0;

    public static final int ERROR_TYPE_HTTP = 1;

    private CustomNewsWebView mWebView;
    private WebProgressBar mProgressBar;

    private View mErrorViewNet;
    private View mErrorViewHttp;
    private TextView mErrorHttpBack;
    private TextView mErrorTextView;
    private TextView mNetworkSettingTv;
    private TextView mNetworkRefreshTv;
    /**
     * Always this activity, set in onCreate. It is the target of the reflective translucency calls
     * and of finish after the swipe-out animation.
     */
    private Activity mSwipeActivity;
    private String mFestivalUrl;
    private String mFestivalTitle;
    private View mDecorView;
    /**
     * Display size in pixels, read once in onCreate. The width is the end point of the swipe-out
     * animation, and a third of it is the distance that commits a slow swipe.
     */
    private float screenWidth;
    private float screenHeight;
    /**
     * Pointer id captured on ACTION_DOWN.
     */
    private int mPointerId;
    private VelocityTracker mVelocityTracker;
    /**
     * Touch position at ACTION_DOWN, the baseline for every later delta in the same gesture.
     */
    private float mDownMotionX = 0F;
    private float mDownMotionY = 0F;
    private int mTouchSlop = 0;
    /**
     * Absolute distances from the down point at the latest move. On release, mDeltaX selects the
     * settle animation and is its start value.
     */
    private float mDeltaX = 0F;
    private float mDeltaY = 0F;
    /**
     * Becomes true once a move qualifies as a swipe and stays true until release. While it is set,
     * moves are consumed and long clicks on the web view are reported as handled.
     */
    private boolean mIsScroll = false;
    private FestivalActivityPresenter mPresenter;
    private boolean mPageFinished = false;
    // 激活滑动返回功能
    private Class mTranslucentConversionListenerClass;
    /**
     * Reset to false at the start of each translucency request and when either settle animation
     * ends. Set true by the proxy callback, or by the failure paths so it is not left false.
     */
    private boolean mIsTranslucentComplete = false;
    /**
     * Dynamic proxy for the hidden listener interface, created once and reused for every
     * translucency request.
     */
    private Object mTranslucentConversionListener;
    /**
     * Main-looper handler, used here only to delay the base back handling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mActiondown = false; // 保证onResume后，actiondown只被处理一次。
    /**
     * Tab id sent with the exposure event. It keeps its previous value when the URL lacks a usable
     * tab/ids pair.
     */
    private String mTabId = "";
    private boolean mIsMoveToEndAnimation = false; // 移动到最右端时候，不需要再进控制其他事件了。
    /**
     * Written by onPageStarted and onPageFinished and read by the JavaScript bridge methods. It
     * gates every bridge method except clickTab.
     */
    private volatile boolean mIsFestivalPage = false; // 当前页面是否与节日页面同一主机

    /**
     * Compares only the host parts, ignoring case, so the scheme, port, path and query may differ.
     * Returns false when either URL is empty or the candidate URL has no host.
     */
    private boolean isFestivalHost(String url)
    {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mFestivalUrl))
        {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mFestivalUrl).getHost());
    }

    @Override protected void onHomeBtnClicked()
    {
        // Drops translucency first. The page is then replaced with an empty document and its
        // history cleared, so neither the content nor its back stack survives.
        convertFromTranslucent(mSwipeActivity);
        if (mWebView != null)
        {
            Logger.debug(TAG, "onReceive: home key back");
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
        }
    }

    @Override protected int getDelayMillisOnHomeBtnClicked()
    {
        // Zero delay for the base class's home-button handling.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here. initViews must run before setWebViewCallback, which uses mWebView.
        // The presenter must exist before refreshView, because the error-view settings click goes
        // through it. The URL must be read from the intent before the final refreshView loads it.
        super.onCreate(savedInstanceState);
        initViews();
        setWebViewCallback();
        mPresenter = new FestivalActivityPresenter(this);
        Logger.debug(TAG, "onCreate");
        mSwipeActivity = this;

        // Minimum horizontal travel in pixels before a drag can become a swipe.
        mTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        mDecorView = getWindow().getDecorView();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Receives NetworkChangeMessage in checkNetworkStatus. Unregistered in onDestroy.
        EventBus.getDefault().register(this);

        if (getIntent() != null)
        {
            mFestivalUrl = getIntent().getStringExtra(FESTIVAL_H5_URL);
            mFestivalTitle = getIntent().getStringExtra(FESTIVAL_TITLE);
        }

        // Falls back to the string resource when the title extra is missing or empty.
        if (TextUtils.isEmpty(mFestivalTitle))
        {
            getTitleView().setCenterText(getText(R.string.festival_title));
        } else
        {
            getTitleView().setCenterText(mFestivalTitle);
        }

        // Either loads mFestivalUrl or, when offline, shows the network error layout.
        refreshView();
    }

    @Override public String getShareUrl()
    {
        return mFestivalUrl;
    }

    @Override public String getNewsTitle()
    {
        // Comes from whatever page is currently loaded, so it follows navigation away from the
        // festival URL. Returns null once onDestroy has released the web view.
        if (mWebView != null)
        {
            return mWebView.getTitle();
        } else
        {
            return null;
        }
    }

    @Override public String getShareImageUrl()
    {
        return null;
    }

    @Override public String getShareContent()
    {
        return null;
    }

    @Override public String getNewsId()
    {
        return null;
    }

    @Override public boolean isVideoNews()
    {
        return false;
    }

    @Override
    public WebView getWebView()
    {
        return mWebView;
    }

    @Override public int getFrom()
    {
        return 1;
    }

    @Override public String getSource()
    {
        return null;
    }

    @Override public String getToken()
    {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // A reused instance takes the new URL and title, applies the same title fallback as
        // onCreate, and reloads in the existing web view.
        super.onNewIntent(intent);
        if (intent != null)
        {
            mFestivalUrl = intent.getStringExtra(FESTIVAL_H5_URL);
            mFestivalTitle = intent.getStringExtra(FESTIVAL_TITLE);
        }

        if (TextUtils.isEmpty(mFestivalTitle))
        {
            getTitleView().setCenterText(getText(R.string.festival_title));
        } else
        {
            getTitleView().setCenterText(mFestivalTitle);
        }
        refreshView();
    }

    @Override
    protected void onResume()
    {
        Logger.debug(TAG, "onResume:mFestivalUrl==" + mFestivalUrl);
        // Translucency is requested again on every resume. mActiondown is cleared so the first
        // touch after it requests it once more.
        convertToTranslucent(mSwipeActivity);

        if (mWebView != null)
        {
            // Paired with onPause, which pauses the page and the web view timers.
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        mActiondown = false;
        // An exposure event is reported on every resume, using the current URL.
        festivalExpose(mFestivalUrl);

        super.onResume();
    }

    @Override
    protected void onPause()
    {
        if (mWebView != null)
        {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        super.onPause();
    }

    /**
     * Picks the tab id from the URL query, where tab is a 1-based index into the comma-separated
     * ids. With tab=2 and ids=a,b,c, mTabId becomes "b". With tab=5 and three ids, or tab=0,
     * mTabId keeps its old value. An unparseable tab keeps the default 1, so the first id is used.
     */
    private void festivalExpose(String url)
    {
        Uri uri = Uri.parse(url);
        String select = uri.getQueryParameter("tab");
        String ids = uri.getQueryParameter("ids");
        int selectPosition = 1; // 默认首页
        if (!TextUtils.isEmpty(select) && !TextUtils.isEmpty(ids))
        {
            try
            {
                selectPosition = Integer.parseInt(select);
            }catch (NumberFormatException e)
            {
                Logger.error(TAG,"parseInt error",e);
            }
            String[] idArray = ids.split(",");
            if (idArray != null && selectPosition > 0 && idArray.length > selectPosition - 1)
            {
                mTabId = idArray[selectPosition - 1];
            }
        }
        Logger.debug(TAG, "tab:" + selectPosition + "  mTabId:" + mTabId);
        Map<String, String> args = new HashMap<>();
        args.put("tab_id", mTabId);
        ReportManager.getInstance().reportEvent(0, 0, "020|001|02|035", args);
    }

    /**
     * Supplies the festival layout that initViews later searches for the web view and error views.
     */
    @Override public void setContentView()
    {
        setContentView(R.layout.festival_activity_layout);
    }

    private void initViews()
    {
        mWebView = (CustomNewsWebView)findViewById(R.id.custom_webview);
        // The progress bar belongs to the custom web view itself.
        mProgressBar = mWebView.getProgressBar();
        mErrorTextView = (TextView)findViewById(R.id.network_error_remind_text);
        mNetworkSettingTv = (TextView)findViewById(R.id.network_error_settings_text);
        mNetworkRefreshTv = (TextView)findViewById(R.id.network_error_refresh_text);
        mErrorViewNet = (RelativeLayout)findViewById(R.id.network_error_layout);
        mErrorViewHttp = (RelativeLayout)findViewById(R.id.http_error_layout);
        mErrorHttpBack = (TextView)findViewById(R.id.request_back_text);
    }

    @Override public void refreshView()
    {
        // Every refresh starts by restoring the web view and hiding both error layouts. It is
        // called on create, on a new intent, on the refresh tap and when the network returns.
        hideErrorView();
        if (mWebView != null)
        {
            Logger.debug(TAG, "refreshView: url: " + mFestivalUrl);
            if (!NetworkStateManager.getInstance().isNetworkConnected())
            {
                showErrorView(ERROR_TYPE_NETWORK);
            } else
            {
                mWebView.loadUrl(mFestivalUrl);
            }
        }
    }

    private void setWebViewCallback()
    {
        if (mWebView != null)
        {
            // 设置长按监听
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true marks a long press during a swipe as consumed, so the web view's
                // own long-press handling does not run.
                @Override public boolean onLongClick(View v)
                {
                    return mIsScroll;
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Logger.debug(TAG, "shouldOverrideUrlLoading request: " + url);
                    // No navigation is allowed once the close animation has started.
                    if (mIsMoveToEndAnimation) // 当进入移动到最右端动画时候，不去进行加载。
                    {
                        return true;
                    }
                    // Any other link is loaded in this same web view.
                    mWebView.loadUrl(url);
                    return false;
                }

                @Override public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    // Rechecking the host at both page start and page finish keeps mIsFestivalPage
                    // in step with redirects and links to other hosts.
                    mIsFestivalPage = isFestivalHost(url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override public void onPageFinished(WebView view, String url)
                {
                    Logger.debug(TAG, "onPageFinished");
                    mIsFestivalPage = isFestivalHost(url);
                    mPageFinished = true;
                }

                @Override public void onReceivedError(WebView webView, int i, String s, String s1)
                {
                    super.onReceivedError(webView, i, s, s1);
                    Logger.debug(TAG, "onReceivedError ");
                    // Only failures whose URL contains the festival URL replace the page. Errors
                    // in other resources leave it shown. The network state then chooses between
                    // the HTTP and network layouts.
                    if (s1.contains(mFestivalUrl))
                    {
                        if (NetworkStateManager.getInstance().isNetworkConnected())
                        {
                            // 当前网络是连接着时，显示HTTP错误页
                            showErrorView(ERROR_TYPE_HTTP);
                        } else
                        {
                            showErrorView(ERROR_TYPE_NETWORK);
                        }
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    Logger.debug(TAG, "onReceivedSslError: ");
                    // Cancels the load on any SSL error, whatever the URL, and shows the HTTP
                    // error layout.
                    handler.cancel();
                    showErrorView(ERROR_TYPE_HTTP);
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                // Last progress forwarded. It starts at -1, so the first callback always gets
                // through.
                int oldProgress = -1;

                @Override public void onReceivedTitle(WebView view, String title)
                {
                    super.onReceivedTitle(view, title);
                }

                @Override public void onProgressChanged(WebView webView, int newProgress)
                {
                    //控制进度条的显示与隐藏
                    if (oldProgress != newProgress)
                    {
                        oldProgress = newProgress;
                        mProgressBar.startProgress(newProgress, 2);
                    }
                    super.onProgressChanged(webView, newProgress);
                }
            });
            // Pages reach the bridge through a JavaScript object named festivalTopic.
            mWebView.addJavascriptInterface(new VivoFestivalJsInterface(), "festivalTopic");
        }
    }

    @Override
    public void showErrorView(int errorType)
    {
        // Hides the web view for both error types. The click listeners are set again on each call,
        // replacing the earlier ones.
        mWebView.setVisibility(View.GONE);
        switch (errorType)
        {
            case ERROR_TYPE_NETWORK:
                mErrorViewNet.setVisibility(View.VISIBLE);
                mErrorViewHttp.setVisibility(View.GONE);

                mErrorTextView.setMaxWidth(2000);
                mErrorTextView.setText(getResources().getString(R.string.network_abnormal_try_refresh_or_check_setting));
                mNetworkSettingTv.setText(getResources().getString(R.string.news_detail_activity_network_setting_text_set));
                mNetworkSettingTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view)
                    {
                        // Opening network settings is delegated to the presenter.
                        mPresenter.startJumpToSetting();
                    }
                });

                mNetworkRefreshTv.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view)
                    {
                        refreshView();
                    }
                });

                break;
            case ERROR_TYPE_HTTP:
                mErrorViewNet.setVisibility(View.GONE);
                mErrorViewHttp.setVisibility(View.VISIBLE);
                mErrorHttpBack.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view)
                    {
                        // The HTTP error layout offers only leaving the screen.
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void hideErrorView()
    {
        mWebView.setVisibility(View.VISIBLE);
        mErrorViewNet.setVisibility(View.GONE);
        mErrorViewHttp.setVisibility(View.GONE);

        // The share button is shown only when connected at the time of the refresh.
        if (NetworkStateManager.getInstance().isNetworkConnected())
        {
            getTitleView().showRightButton();
            getTitleView().getRightButton().setBackgroundResource(R.drawable.share_title);
        }
    }

    /**
     * Runs on the main thread. It reloads only when the network error layout is visible, so an
     * HTTP error or a page already shown is left as it is when connectivity returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message)
    {
        Logger.debug(TAG, "NetworkChangeMessage isNetworkAvailable（） = " + message.isNetworkAvailable());
        if (message.isNetworkAvailable() &&
                mErrorViewNet != null && mErrorViewNet.getVisibility() == View.VISIBLE && mWebView != null)
        {
            refreshView();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override public void onBackPressed()
    {
        // Translucency is turned off first. The base back handling runs 20 ms later through
        // mHandler.
        convertFromTranslucent(mSwipeActivity);
        mHandler.postDelayed(new Runnable() {
            @Override public void run()
            {
                FestivalActivity.super.onBackPressed();
            }
        }, 20);
    }

    @Override
    protected void onDestroy()
    {
        if (mWebView != null)
        {
            // Clears the page and history, detaches the web view from its parent, then destroys
            // it. The field is nulled so later null checks, such as in getNewsTitle, skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            if (mWebView.getParent() != null)
            {
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }

        // Guarded because unregistering an object that was never registered is not allowed by
        // EventBus.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Sees every touch before any child view does. The velocity tracker is created lazily, fed
        // each event and recycled after a release.
        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = x;
                mDownMotionY = y;
                mPointerId = event.getPointerId(0);
                // Requests translucency only on the first down after each resume.
                if (!mActiondown)
                {
                    convertToTranslucent(mSwipeActivity);
                    mActiondown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try
                {
                    // Velocity in pixels per second. A rightward fling faster than 2000 closes the
                    // screen at any distance. Otherwise the distance decides: with a width of 1080
                    // the threshold is 360, so a slow release at 400 px closes and one at 300 px
                    // snaps back. A gesture that never became a swipe starts no animation.
                    mVelocityTracker.computeCurrentVelocity(1000);// 以一秒钟为单位
                    float velocityX = mVelocityTracker.getXVelocity(event.getPointerId(mPointerId));
                    if (mIsScroll && velocityX > 2000)
                    {
                        mIsScroll = false;
                        moveToEndAnimation(mDeltaX);
                    } else if (mIsScroll && mDeltaX > screenWidth / 3)
                    {
                        mIsScroll = false;
                        moveToEndAnimation(mDeltaX);
                    } else if (mIsScroll && mDeltaX <= screenWidth / 3)
                    {
                        mIsScroll = false;
                        moveToStartAnimation(mDeltaX);
                    }
                    // The tracker is recycled so the next gesture obtains a fresh one.
                    if (mVelocityTracker != null)
                    {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                } catch (Exception e)
                {
                    Logger.error(TAG, "dispatchTouchEvent action up or cancel", e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The deltas are absolute values. If the finger heads back left after the swipe
                // has started, the decor view still moves right by the distance. For example, down
                // at 100 and now at 40 gives an offset of 60.
                mDeltaX = Math.abs(x - mDownMotionX);
                mDeltaY = Math.abs(y - mDownMotionY);
                // Float division. A zero mDeltaX gives Infinity, or NaN when mDeltaY is also zero.
                // atan then gives π/2 or NaN, and both fail the angle test below.
                float k = mDeltaY * 1F / mDeltaX;
                float angle = (float)Math.atan(k);

                // Requires motion to the right of the down point, an angle under MAX_SWIPE_ANGLE,
                // and horizontal travel beyond the touch slop.
                if (x > mDownMotionX && (angle < MAX_SWIPE_ANGLE) && mDeltaX > mTouchSlop)
                {
                    mIsScroll = true;
                }
                if (mIsScroll)
                {
                    swipeBackEvent((int)mDeltaX);
                    // Returning true withholds move events from the web view while swiping.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override public void onPointerCaptureChanged(boolean hasCapture)
    {

    }

    /**
     * Slides the decor view from its current offset to the screen width in 300 ms, then finishes
     * the activity. mIsMoveToEndAnimation is only set here and never cleared, so navigation and
     * bridge jumps stay blocked until the activity is gone.
     */
    private void moveToEndAnimation(final float moveDistanceX)
    {
        mIsMoveToEndAnimation = true;
        ValueAnimator anim = ValueAnimator.ofFloat(moveDistanceX, (float)screenWidth);
        PathInterpolator interpolator = new PathInterpolator(0.16f, 0.17f, 0.13f, 1.00f);
        anim.setInterpolator(interpolator);
        anim.setDuration(300);

        anim.start();

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation)
            {
                float x = (float)animation.getAnimatedValue();
                swipeBackEvent((int)x);
            }
        });

        // 动画结束后关闭界面
        anim.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation)
            {
                // Cleared before finishing, matching moveToStartAnimation's end handling.
                mIsTranslucentComplete = false;
                mSwipeActivity.finish();
                mSwipeActivity.overridePendingTransition(-1, -1);
            }
        });
    }

    private void moveToStartAnimation(final float moveDistanceX)
    {
        // Animates the decor view's X property from the release offset back to 0 in 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDecorView, "X", moveDistanceX, 0);
        objectAnimator.setDuration(300).start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation)
            {
                mIsTranslucentComplete = false;
            }
        });
    }

    // 通过反射调用Activity的隐藏方法，将界面转为半透明
    private void convertToTranslucent(Activity activity)
    {
        // The reflective work runs on the ThreadManager handler, not on the caller's thread. The
        // hidden listener class is found once among Activity's nested classes by simple name. Its
        // proxy marks translucency complete on any callback.
        Runnable run = new Runnable() {
            @Override public void run()
            {
                mIsTranslucentComplete = false;
                try
                {
                    if (mTranslucentConversionListenerClass == null)
                    {
                        Class[] clazzArray = Activity.class.getDeclaredClasses();
                        int length = clazzArray.length;
                        for (int i = 0; i < length; i++)
                        {
                            Class clazz = clazzArray[i];
                            if (clazz.getSimpleName().contains("TranslucentConversionListener"))
                            {
                                mTranslucentConversionListenerClass = clazz;
                            }
                        }
                    }

                    // The proxy is built only once and only when the listener class was found.
                    if (mTranslucentConversionListener == null && mTranslucentConversionListenerClass != null)
                    {
                        InvocationHandler invocationHandler = new InvocationHandler() {
                            @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                            {
                                mIsTranslucentComplete = true;
                                Logger.debug(TAG, "convertToTranslucent invoke: invocationHandler invoke");
                                return null;
                            }
                        };
                        mTranslucentConversionListener = Proxy.newProxyInstance(mTranslucentConversionListenerClass.getClassLoader(),
                                new Class[] {
                                        mTranslucentConversionListenerClass
                                }, invocationHandler);

                    }

                    // From API 21, convertToTranslucent also takes the activity's options. These
                    // are fetched reflectively and passed as null if that lookup fails. Older
                    // levels use the one-argument form.
                    if (Build.VERSION.SDK_INT >= 21)
                    {
                        Object activityOptions = null;
                        try
                        {
                            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
                            getActivityOptions.setAccessible(true);
                            activityOptions = getActivityOptions.invoke(activity);
                        } catch (Exception t)
                        {
                            Logger.error(TAG, "convertToTranslucent: error", t);
                        }
                        Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                                mTranslucentConversionListenerClass,
                                ActivityOptions.class);
                        convertToTranslucent.setAccessible(true);
                        convertToTranslucent.invoke(activity, mTranslucentConversionListener, activityOptions);
                    } else
                    {
                        Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                                mTranslucentConversionListenerClass);
                        convertToTranslucent.setAccessible(true);
                        convertToTranslucent.invoke(activity, mTranslucentConversionListener);
                    }
                } catch (Exception e)
                {
                    // Any failure, or a missing listener below, marks translucency complete so the
                    // flag is not left false.
                    Logger.error(TAG, "convertToTranslucent: throwable error", e);
                    mIsTranslucentComplete = true;
                }
                if (mTranslucentConversionListener == null)
                {
                    Logger.debug(TAG, "convertToTranslucent: end listener null");
                    mIsTranslucentComplete = true;
                }
            }
        };

        ThreadManager.getHandler().post(run);
    }

    private void convertFromTranslucent(Activity activity)
    {
        try
        {
            // Runs synchronously on the caller's thread. Failures are only logged.
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);

        } catch (Exception t)
        {
            Logger.error(TAG, "convertFromTranslucent: error", t);
        }
    }

    private void swipeBackEvent(int translationX)
    {
        // Moves the whole window content horizontally by an absolute pixel offset. Used by both
        // the drag and the swipe-out animation.
        mDecorView.setX(translationX);
    }

    /**
     * Methods called from page JavaScript. Most of them return early unless the current page's
     * host matches the festival URL.
     */
    private class VivoFestivalJsInterface
    {
        @JavascriptInterface
        public void jumpToDestination(String type, String url, String title, int tab)
        {
            // Ignored during the close animation or on pages from another host. Otherwise url,
            // type, title and tab are handed to the presenter in that order.
            if (!mIsMoveToEndAnimation && mIsFestivalPage) // 进入移动到最右端动画后，点击h5的跳转按钮无响应。
            {
                mPresenter.startJumpToDestination(url, type, title, tab);
            }
        }

        @JavascriptInterface
        public String getVersionCode(String [] array)
        {
            // Returns a JSON object mapping each package name to its version code, for example
            // {"a.b":12,"c.d":0}. Repeated names collapse into one key. Every package maps to 0
            // when the application object is unavailable. Other hosts get "{}".
            if (!mIsFestivalPage)
            {
                return "{}";
            }
            Logger.info(TAG, "data size:" + array.length);
            Map<String, Integer> map = new HashMap<>();
            for (String pack : array)
            {
                if (MiraFenApplication.getApplication() != null)
                {
                    map.put(pack, BaseUtils.getPackageVersionCode(MiraFenApplication.getApplication(), pack));
                }else
                {
                    map.put(pack, 0);
                }
            }
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
        @JavascriptInterface
        public void clickTab(int number)
        {
            // Only reports the tab click, and does so for any host.
            Logger.debug(TAG,"clickTab tab:" + number);
            Map<String, String> args = new HashMap<>();
            args.put("class_id", "1");
            args.put("tab_id", String.valueOf(number));
            ReportManager.getInstance().reportEvent(0, 1, "020|001|01|035", args);
        }
        @JavascriptInterface
        public void clickRule(String url)
        {
            // On the festival host it opens the given URL through FestivalUtils with the
            // activity-introduction title and tab 0, then reports the click.
            if (!mIsFestivalPage)
            {
                return;
            }
            FestivalUtils.startJumpToDestination(FestivalActivity.this, url, "com.vivo.hiboard.festivalfuther",
                    getResources().getString(R.string.activity_introduce),
                    0);

            Map<String, String> args = new HashMap<>();
            args.put("class_id", "3");
            ReportManager.getInstance().reportEvent(0, 1, "020|001|01|035", args);
        }
    }
}
