// Stand-in for the maker's multi-web-view SDK WebCallBack: what CommonWebView tells its page
// owner about the page it shows (start, progress, title, finish, errors, navigation).
package com.vivo.ic.multiwebview;

import com.vivo.ic.webkit.WebView;

public interface WebCallBack {

    void onPageStarted(String url);

    void onProgressChanged(int progress);

    void onReceivedTitle(String title);

    void onPageFinished(String url);

    void onReceiverdError(String errorType);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldHandleUrl(String url);

    boolean onVideoStart(String videoUrl);

    void onGoBack();

    void onBackToLastEmptyPage();
}
