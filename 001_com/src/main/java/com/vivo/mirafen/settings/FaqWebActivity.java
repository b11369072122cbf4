/*
 * Shows an FAQ web page in a web view built at runtime, with a progress bar and an error layout
 * that replaces the page when offline or when loading fails. onCreate calls initViews, which
 * builds the web view and its two clients, and then refreshView, which picks the URL from widget
 * support and night mode and either loads it or shows the error layout. The error layout's refresh
 * button and main-thread network-change events both call refreshView again. The registerReceiver
 * and unregisterReceiver overrides record receivers in a weak-reference set, so that onDestroy can
 * unregister any that are still recorded.
 */
package com.vivo.mirafen.settings;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.vivo.mirafen.BaseNoTitleActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.CompatibleUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.evmerel.account.oauth.activity.WebProgressBar;
import com.vivo.mirafen.utils.common.LaunchTraceUtils;
import com.vivo.mirafen.utils.common.StatusBarUtils;
import com.vivo.ic.multiwebview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.webkit.BaseWebView;
import com.vivo.ic.webkit.SslErrorHandler;
import com.vivo.ic.webkit.WebView;

import app.log.AppLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.http.NetworkChangeMessage;
import app.http.NetworkManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaqWebActivity extends BaseNoTitleActivity {
    /**
     * Created in initViews rather than inflated; onDestroy destroys it and then clears the field
     * in a posted task, which is why showErrorView checks it for null twice.
     */
    private CommonWebView mWebView;

    private FrameLayout mWebContainer;

    private HtmlWebViewClient mWebViewClient;

    private HtmlWebChromeClient mWebChromeClient;

    private WebProgressBar mProgressBar;

    private NetWorkErrorLayout mErrorLayout;

    /**
     * Package that launched this activity, read in onCreate; when it differs from the fixed
     * package name compared in onCreate and finish, entry and exit both use the fade animations.
     */
    private String sourcePackage;


    /**
     * WeakReference does not override equals, so entries compare by reference identity and the
     * same receiver registered twice gets two entries; a weak entry whose receiver has been
     * collected is skipped at cleanup.
     */
    private final Set<WeakReference<BroadcastReceiver>> receivers = new HashSet<>();
    /**
     * Returns false once the activity is destroyed, and the registerReceiver overrides then skip
     * registration and return null.
     */
    private boolean trackReceiver(BroadcastReceiver receiver) {
        if (!isDestroyed()) {
            receivers.add(new WeakReference<>(receiver));
            return true;
        }
        AppLog.debugLegacy("FaqWebActivity", "checkRegisterReceiver isDestroyed = true");
        return false;
    }

    /**
     * Calls super directly so the call bypasses this class's unregisterReceiver override, which
     * would try to remove entries from the set while cleanupReceivers is iterating it.
     */
    private void unregisterTrackedReceiver(WeakReference<BroadcastReceiver> ref) {
        BroadcastReceiver receiver = ref.get();
        if (receiver != null) {
            super.unregisterReceiver(receiver);
        }
    }

    /**
     * Identity comparison, matching how the receiver was recorded.
     */
    private static boolean isSameReceiver(BroadcastReceiver receiver, WeakReference<BroadcastReceiver> ref) {
        return ref.get() == receiver;
    }

    /**
     * Removes every entry for the receiver, including duplicates; exceptions are swallowed so
     * unregisterReceiver still reaches super.
     */
    private void untrackReceiver(BroadcastReceiver receiver) {
        try {
            receivers.removeIf(ref -> isSameReceiver(receiver, ref));
        } catch (Exception ignored) {
        }
    }

    /**
     * If one unregister call throws, for example for a receiver Android no longer has registered,
     * the loop stops, the clear is skipped and the exception is only logged.
     */
    private void cleanupReceivers() {
        try {
            receivers.forEach(this::unregisterTrackedReceiver);
            receivers.clear();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("FaqWebActivity", "cleanupBroadcastReceiver error ", e);
        }
    }

    /**
     * Must run after super.onCreate has set the layout, since the container and error layout are
     * found by id.
     */
    private void initViews() {
        AppLog.debugLegacy("FaqWebActivity", "initViews");
        mWebContainer = findViewById(R.id.fl_webview_content);
        mWebView = new CommonWebView(FaqWebActivity.this);
        SystemUIUtils.setStatusBarTransparent(FaqWebActivity.this);
        StatusBarUtils statusBarUtils = StatusBarUtils.INSTANCE;
        int statusBarHeight = statusBarUtils.getStatusBarHeight(FaqWebActivity.this);
        mWebView.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7, null));
        // The status bar is made transparent just above, so this top padding keeps page content
        // from sitting under it.
        mWebView.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (NavBarManager.getInstance(FaqWebActivity.this).isNavBarOn()) {
            params.bottomMargin = NavBarManager.getInstance(FaqWebActivity.this).getCachedNavBarHeight();
        }
        params.topMargin = BaseUtils.getStatusBarHeight(getApplicationContext());
        mWebContainer.addView(mWebView);
        mProgressBar = new WebProgressBar(this);
        // Added after the web view, so the FrameLayout draws the bar on top of the page.
        mWebContainer.addView(mProgressBar);

        // The clients must be set before refreshView's first loadUrl, which onCreate guarantees by
        // calling initViews first.
        initWebClients();
        mErrorLayout = findViewById(R.id.network_error_layout_view);
        // Hides the error layout and reloads; if the network is still unavailable, refreshView
        // shows the no-network layout again.
        mErrorLayout.setRefreshListener(
                new NetWorkErrorLayout.RefreshListener() {
                    @Override
                    public void refresh() {
                        mErrorLayout.hide();
                        refreshView();
                    }
                });
    }

    private void showWebView() {
        mWebView.setVisibility(View.VISIBLE);
        mErrorLayout.hide();
    }

    /**
     * The JS bridge has empty handlers, so full-screen, share and login requests from the page do
     * nothing.
     */
    private void initWebClients() {
        mWebViewClient =
                new HtmlWebViewClient(this, mWebView, mWebView) {
                    @Override
                    protected CommonJsBridge buildJsInterface() {
                        return new CommonJsBridge() {
                            @Override
                            public void webViewFull(String s, String s1) {
                            }

                            @Override
                            public void share(String s, String s1) {
                            }

                            @Override
                            public void login(String s, String s1) {
                            }
                        };
                    }

                    @Override
                    public String getAaid() {
                        return "";
                    }

                    @Override
                    public String getOaid() {
                        return "";
                    }

                    @Override
                    public String getVaid() {
                        return SystemPropertyUtil2.getVaid(FaqWebActivity.this);
                    }

                    @Override
                    public String getImei() {
                        return SystemPropertyUtil2.getImei(FaqWebActivity.this);
                    }

                    @Override
                    public String getElapsedtime() {
                        // Milliseconds since boot, including time spent in deep sleep.
                        return String.valueOf(SystemClock.elapsedRealtime());
                    }

                    @Override
                    public String getToken() {
                        return "";
                    }

                    @Override
                    public String getOpenId() {
                        return AccountManager.getInstance().getOpenId();
                    }

                    @Override
                    public String getUserName() {
                        return "";
                    }

                    @Override
                    public boolean isLogin() {
                        return false;
                    }

                    @Override
                    public String getUfsid() {
                        return SystemPropertyUtil2.getUfsId();
                    }

                    @Override
                    public String getValueForCookies(HashMap<String, String> params) {
                        return "";
                    }

                    // Forces the bar to 100 on page finish regardless of the last progress the
                    // chrome client reported.
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        if (mProgressBar != null) {
                            mProgressBar.startProgress(100, 2);
                        }
                    }

                    @Override
                    public void onReceivedError(
                            WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedSslError(
                            WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // Cancelling means the page is never loaded over the failed connection;
                        // type 4 maps to the remote error layout in showErrorView.
                        sslErrorHandler.cancel();
                        showErrorView(4);
                    }
                };
        // Passes the system font scale from the current configuration to the client.
        mWebViewClient.setFontMultiple(true, getResources().getConfiguration().fontScale, 1.88f);
        mWebChromeClient = new HtmlWebChromeClient(this) {
            // Last progress value forwarded to the bar; starting at -1 lets the first report, even
            // 0, through.
            int mProgress = -1;

            @Override
            protected Uri generateFileUri(File file) {
                // FileProvider throws IllegalArgumentException unless this authority matches a
                // provider declared for the app.
                return FileProvider.getUriForFile(mContext, "com.vivo.mirafen.upgrade", file);
            }

            // Returns false when the camera permission is already granted, and true after issuing
            // a request with request code 1.
            @Override
            protected boolean checkCameraPermission() {
                int permission =
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                ActivityCompat.requestPermissions(
                        (Activity) mContext, new String[]{Manifest.permission.CAMERA}, 1);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Repeated progress values are not forwarded to the bar.
                if (mProgress != newProgress) {
                    mProgress = newProgress;
                    mProgressBar.startProgress(newProgress, 2);
                }
            }
        };
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * Reloads only while the error layout is visible, so a reconnect while the page is showing
     * leaves it alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage msg) {
        if (msg.isConnected()) {
            if (mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
                refreshView();
            }
        }
    }

    /**
     * The exit animation has to be overridden after super.finish to apply to this transition.
     */
    @Override
    public void finish() {
        super.finish();
        if (!TextUtils.equals(sourcePackage, "com.vivo.mirafen")) {
            overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_faq);
    }

    /**
     * Example: on a night-mode device without widget support the loaded URL is the x50 app code
     * URL with "&skin=night" appended; with no network, the web view is untouched and type 0 shows
     * the no-network layout.
     */
    public void refreshView() {
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.debugLegacy("FaqWebActivity", "refreshView: hideErrorView");
            showWebView();
            int flagsArray = getApplicationInfo().flags;
            // FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, so remote web
            // debugging is enabled only in debuggable builds.
            if ((flagsArray & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                BaseWebView.setWebContentsDebuggingEnabled(true);
            }

            boolean isNightModel = NightModeManager.getInstance().isNightMode();
            String url = "https://faq.vendor.example/faqstatic/index.html?appCode=smartDesktop";
            // Devices without widget support use a different app code
            if(!CompatibleUtils.isSupportMirafenWidget(this)){
                url = "https://faq.vendor.example/faqstatic/index.html?appCode=appsmartdesk-x50";
            }

            if (isNightModel) {
                StringBuilder sb = new StringBuilder(url);
                // Appended with "&" because both base URLs already carry a query string.
                sb.append("&skin=night");
                url = sb.toString();
            }
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        } else {
            AppLog.debugLegacy("FaqWebActivity", "refreshView:showErrorView");
            showErrorView(0);
        }
    }

    /**
     * Forwards results so file-chooser and camera results reach the chrome client; after onDestroy
     * the client is null and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebChromeClient != null) {
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so setmPerformAnim and the fade override are in place before
        // the base class runs its own creation.
        sourcePackage = LaunchTraceUtils.getLaunchedFromPackage(this);
        AppLog.debugLegacy("FaqWebActivity", "this said come from others system app:" + sourcePackage);
        if (!TextUtils.equals(sourcePackage, "com.vivo.mirafen")) {
            setmPerformAnim(false);
            overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        }

        super.onCreate(savedInstanceState);
        initViews();

        refreshView();
    }

    /**
     * The web view is destroyed only if still attached; clearing mWebChromeClient first makes
     * onActivityResult skip forwarding afterwards, and mWebView is nulled in a task posted to the
     * main looper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebChromeClient = null;
            mWebView.destroy();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mWebView = null;
            }
        });
        cleanupReceivers();
    }

    @Override
    public void onBackPressed() {
        // Web history is used first; only with no history left does the default back action run,
        // 20 ms later through the web view's message queue.
        AppLog.debugLegacy("FaqWebActivity", "onBackPressed, can go back: " + mWebView.canGoBack());
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            FaqWebActivity.super.onBackPressed();
                        }
                    },
                    20);
        }
    }

    /**
     * Type 0 gives the no-network layout, 1, 3 and 4 the remote error layout, and any other value
     * the generic network error layout; for example the SSL handler's 4 shows the remote error.
     * The work is posted to the web view and rechecks for null because onDestroy may clear the
     * field before it runs.
     */
    public void showErrorView(final int type) {
        if (mWebView == null) {
            AppLog.debugLegacy("FaqWebActivity", "showErrorView: webview is null!!!");
            return;
        }

        mWebView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView == null) {
                            AppLog.debugLegacy("FaqWebActivity", "showErrorView: post webview is null!!!");
                            return;
                        }
                        mWebView.setVisibility(View.GONE);
                        switch (type) {
                            case 0:
                                mErrorLayout.showNoNetworkLayout();
                                break;

                            case 1:
                            case 3:
                            case 4:
                                mErrorLayout.showRmoteErrorLayout();
                                break;

                            default:
                                mErrorLayout.showNetWorkErrorLayout();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Goes through finish, so the fade exit applies here as well.
     */
    @Override
    protected void onHomeBtnClicked() {
        finish();
    }



    /**
     * Each registerReceiver overload records the receiver first and, once the activity is
     * destroyed, returns null without registering.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return trackReceiver(receiver) ? super.registerReceiver(receiver, filter) : null;

    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return trackReceiver(receiver) ? super.registerReceiver(receiver, filter, flags) : null;

    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        return trackReceiver(receiver) ? super.registerReceiver(receiver, filter, broadcastPermission, scheduler) : null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return trackReceiver(receiver) ? super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags) : null;
    }

    /**
     * Untracks before calling super, so the set is updated even when super throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        untrackReceiver(receiver);
        super.unregisterReceiver(receiver);
    }
}
