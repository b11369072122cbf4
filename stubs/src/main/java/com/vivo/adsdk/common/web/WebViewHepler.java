// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the landing-page helper that holds an ad's web page: it loads the page into its web view,
// shows the page title, passes load progress to the host and asks the host before a download.
package com.vivo.adsdk.common.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.ic.webkit.WebView;

public class WebViewHepler {
    private final Activity activity;
    private final TextView titleView;
    private final IStartActivityListener startActivityListener;
    private final WebView webView;
    private final FrameLayout container;
    private IActionDismiss actionDismiss;
    private IDownloadCondition downloadCondition;
    private IDownloadProgressListener downloadProgressListener;
    private IProgressListener progressListener;

    public WebViewHepler(Activity activity, ADModel adModel, View contentView, FrameLayout webViewContent,
                         TextView titleView, IStartActivityListener startActivityListener) {
        this.activity = activity;
        this.titleView = titleView;
        this.startActivityListener = startActivityListener;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new android.webkit.WebViewClient());
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(webView, progress);
                }
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (WebViewHepler.this.titleView != null && title != null) {
                    WebViewHepler.this.titleView.setText(title);
                }
            }
        });
        // A download link of the page is opened by the system once the host allows it, after the
        // host's dismiss hook (the lock screen goes first).
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) -> {
            if (downloadCondition != null && !downloadCondition.allowDownload(url, "", "")) {
                return;
            }
            Runnable open = () -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (this.startActivityListener != null) {
                    this.startActivityListener.onProcessIntent(intent);
                }
                this.activity.startActivity(intent);
            };
            if (actionDismiss != null) {
                actionDismiss.doActionDismiss(open, 0, null);
            } else {
                open.run();
            }
        });
        container = new FrameLayout(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View getWebViewContainer() { return container; }

    public void loadUrl(String url) { webView.loadUrl(url); }

    public void setActionDismiss(IActionDismiss actionDismiss) { this.actionDismiss = actionDismiss; }

    public void setDownloadCondition(IDownloadCondition condition) { this.downloadCondition = condition; }

    public void setDownloadProgressListener(IDownloadProgressListener listener) { this.downloadProgressListener = listener; }

    public void setProgressListener(IProgressListener listener) { this.progressListener = listener; }

    public boolean canGoBack() { return webView.canGoBack(); }

    public void goBack() { webView.goBack(); }

    public void onPause() { webView.onPause(); }

    public void onResume() { webView.onResume(); }

    /** The stand-in page asks for no files or permissions, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void clear() {
        container.removeView(webView);
        webView.destroy();
    }
}
