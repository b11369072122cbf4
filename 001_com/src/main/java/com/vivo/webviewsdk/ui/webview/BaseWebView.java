/*
 * Shared base for V5-engine web views. Each constructor calls init, which runs the subclass's
 * settings hook and may attach a progress bar. Scroll changes are then routed to an optional
 * ScrollListener, depending on whether the page is at the top.
 */
package com.vivo.webviewsdk.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.v5.webkit.WebView;

import webview.OperationWebView;

public abstract class BaseWebView extends WebView {
    private WebProgressBar mProgressBar;

    public interface ScrollListener {

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }

    private ScrollListener onScrollChangeListener;

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // initWebViewSettings runs inside this constructor, before the subclass constructor body
        // and its field initializers, so overrides must not depend on subclass fields.
        initWebViewSettings(this);
        OperationWebView operation = OperationWebView.getInstanceOrNull();
        // The progress bar is created only when an OperationWebView instance exists and reports
        // images disabled; in every other case getProgressBar returns null.
        if(operation != null && !operation.isImageEnabled()){
            mProgressBar = new WebProgressBar(context);
            addView(mProgressBar);
        }
    }

    protected abstract void initWebViewSettings(WebView webView);

    public WebProgressBar getProgressBar(){
        return mProgressBar;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChangedCompat(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChangedCompat(left, top, oldLeft, oldTop);
        if (onScrollChangeListener == null) {
            return;
        }

        // A top offset of exactly 0 goes to onPageTop instead of onScrollChanged, so each scroll
        // change triggers exactly one of the two callbacks, never both.
        if (top == 0) {
            onScrollChangeListener.onPageTop(left, top, oldLeft, oldTop);
        } else {
            onScrollChangeListener.onScrollChanged(left, top, oldLeft, oldTop);
        }
    }

    //禁止网络图片
    public void setBlockImage(boolean isBlock) {
        this.getSettings().setBlockNetworkImage(isBlock);
    }

    public void setOnScrollChangeListener(ScrollListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

}
