/*
 * Topic web page activity shown without a title bar and with a transparent status bar; the title,
 * extra view, network refresh and share button hooks are left empty. Back navigation first walks
 * the WebView history. After that it either runs the superclass back handling when offline or when
 * an error view is showing, or hands the decision to the page through an injected script. The home
 * button tells the page through trackBeforeQuit and then finishes.
 */
package com.vivo.mirafen.topics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.http.NetworkManager;

import app.log.AppLog;

public class NoTitleBarTopicActivity extends BaseTopicActivity {

    @Override
    public int getSaveBitmapMode() {
        return 1;
    }

    /**
     * setSystemUiVisibility replaces all earlier flags with just the light navigation bar flag.
     */
    private void changeStatusBarWhiteColor() {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // The window draws the status bar background itself, so the transparent color takes
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    @Override
    public void initExtraViews() {
    }

    @Override
    public void updateActivityTitle(String title) {
    }

    @Override
    public void refreshNetworkState() {
    }

    @Override
    public void onBackPressed() {
        // WebView能后退时先后退
        if (v5WebView.canGoBack()) {
            AppLog.debugLegacy("NoTitleBarTopicActivity", "mWebView.goBack()" + " url = "
                    + v5WebView.getUrl() + " original url = "
                            + v5WebView.getOriginalUrl());
            v5WebView.goBack();
        } else {
            // The network check, the error-view check and the script load all run on the UI
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // With no network or an error page shown, the page script is skipped and
                        // the superclass back handling runs directly.
                        if (!NetworkManager.getInstance().isNetworkAvailable() || isErrorViewVisible()) {
                            AppLog.debugLegacy("NoTitleBarTopicActivity", "no network"
                                    + " just back");
                            NoTitleBarTopicActivity.super.onBackPressed();
                        } else {
                            AppLog.debugLegacy("NoTitleBarTopicActivity",
                                    "javascript:backTouchHandle()" + " url = "
                                            + v5WebView.getUrl() + " original url = "
                                                    + v5WebView.getOriginalUrl());
                            // client如果存在backTouchHandle，则执行其中的函数；
                            // 如果不存在，则执行激活的activity的onBackPressed方法
                            String backTouchHandle = "function interceptBack()"
                                    + "{if(typeof backTouchHandle != \"undefined\" "
                                    + "&& typeof backTouchHandle == \"function\")"
                                    + "{ console.log(\"backTouchHandle exist and invoke\");"
                                    + "backTouchHandle();}"
                                    + " else {console.log(\"backTouchHandle not exist\");"
                                    + "mirafenLocal.onBackPressed();"
                                    + "}}";

                            // The script defines interceptBack and invokes it at once.
                            // interceptBack calls the page's backTouchHandle when it is a function
                            // and otherwise calls mirafenLocal.onBackPressed.
                            StringBuilder sb = new StringBuilder();
                            sb.append("javascript:").append(backTouchHandle).append(";").append("interceptBack()");
                            v5WebView.loadUrl(sb.toString());
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable("NoTitleBarTopicActivity",
                                "onBackPressed" + " e = ", e);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so the no-title flag and the window styling are
        // already in place when base creation runs.
        setNoTitlebar(true);
        changeStatusBarWhiteColor();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHomeBtnClicked() {
        try {
            AppLog.debugLegacy("NoTitleBarTopicActivity", "javascript:trackBeforeQuit()");
            // finish is called right after the script is queued, without waiting for the page to
            // run it.
            v5WebView.loadUrl("javascript:trackBeforeQuit()");
            finish();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("NoTitleBarTopicActivity", " e = ", e);
        }
    }

    @Override
    public void initShareButton() {
    }
}
