/*
 * Shows web pages through an android.webkit.WebView that fills this layout, and forwards the SDK's
 * calls to it: loading, history, scrolling, pausing and destroying. SDK clients set on this view
 * are wrapped in SystemClient and SystemChromeClient. These turn each platform event into the
 * SDK's types and name this view, not the inner one, as its source. Load calls are dropped once
 * destroy has run, destroy acts only once, and settings are built on first request.
 */
package com.vivo.v5.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IExtensionClient;
import com.vivo.v5.interfaces.IWebView;

import java.util.Map;

/**
 * The web view of the V5 SDK. Without the V5 core (see V5Loader) the pages run in a system
 * android.webkit.WebView that fills this layout; the SDK's clients and settings are bridged onto
 * it.
 */
@Keep
public class WebView extends FrameLayout implements IWebView {
    /**
     * The inner view is made in the constructor, and every page call and event goes through it. It
     * stays the same object for this view's whole life.
     */
    private final android.webkit.WebView mSystemWebView;
    /**
     * Created on the first getSettings call; null before that.
     */
    private WebSettings mSettings;
    /**
     * The SDK clients as the app set them, kept so the getters can return them. The platform sees
     * only their wrappers.
     */
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;
    /**
     * Set by destroy and never cleared; the load calls check it.
     */
    private boolean mDestroyed;
    /**
     * Mirrors the last onPause or onResume call for isPaused. It is false until onPause runs.
     */
    private boolean mPaused;
    /**
     * Created with the view, so getExtension never returns null.
     */
    private final Extension mExtension = new Extension();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner view shares the context but not attrs or defStyleAttr, which go only to this
        // outer layout.
        mSystemWebView = new android.webkit.WebView(context);
        addView(mSystemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This layout never scrolls itself. Page scrolling is therefore picked up from the inner
        // view and passed on with the new and old positions.
        mSystemWebView.setOnScrollChangeListener((v, l, t, oldl, oldt) -> onScrollChangedCompat(l, t, oldl, oldt));
    }

    /** The page scrolled (the system web view inside this one). */
    protected void onScrollChangedCompat(int left, int top, int oldLeft, int oldTop) {
    }

    /**
     * This setting is static and process-wide: it switches debugging for every platform web view,
     * not only this one.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** The view that draws the pages: the system web view while the V5 core is not loaded. */
    public View getWebView() {
        return mSystemWebView;
    }

    /**
     * Synchronized so that racing first calls create only one WebSettings. It wraps the inner
     * view's settings behind an IWebSettings made by ServiceProxy, and the same object is returned
     * afterwards.
     */
    public synchronized WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(com.vivo.v5.common.service.ServiceProxy.create(
                    com.vivo.v5.interfaces.IWebSettings.class, mSystemWebView.getSettings()));
        }
        return mSettings;
    }

    public void loadUrl(String url) {
        // After destroy the inner view is already torn down, so loads are ignored instead of
        // reaching it. The four load methods and evaluateJavascript all share this check.
        if (!mDestroyed) {
            mSystemWebView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!mDestroyed) {
            mSystemWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void loadData(String data, String mimeType, String encoding) {
        if (!mDestroyed) {
            mSystemWebView.loadData(data, mimeType, encoding);
        }
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!mDestroyed) {
            mSystemWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        if (!mDestroyed) {
            mSystemWebView.evaluateJavascript(script, resultCallback);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // Registers the object on the inner view under the given name, and pages reach it as a
        // JavaScript global of that name.
        mSystemWebView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mSystemWebView.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return mSystemWebView.getUrl();
    }

    public String getOriginalUrl() {
        return mSystemWebView.getOriginalUrl();
    }

    public String getTitle() {
        return mSystemWebView.getTitle();
    }

    /**
     * Progress is reported as the platform gives it, from 0 to 100.
     */
    public int getProgress() {
        return mSystemWebView.getProgress();
    }

    public int getContentHeight() {
        return mSystemWebView.getContentHeight();
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    public boolean canGoForward() {
        return mSystemWebView.canGoForward();
    }

    public void goForward() {
        mSystemWebView.goForward();
    }

    public void reload() {
        mSystemWebView.reload();
    }

    public void stopLoading() {
        mSystemWebView.stopLoading();
    }

    public void clearHistory() {
        mSystemWebView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        mSystemWebView.clearCache(includeDiskFiles);
    }

    public void onPause() {
        // The flag tracks only this call and onResume; pauseTimers does not change it.
        mPaused = true;
        mSystemWebView.onPause();
    }

    public void onResume() {
        mPaused = false;
        mSystemWebView.onResume();
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Timers are paused for all platform web views in the process, not only this one, and isPaused
     * does not reflect it.
     */
    public void pauseTimers() {
        mSystemWebView.pauseTimers();
    }

    public void resumeTimers() {
        mSystemWebView.resumeTimers();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling goes to the inner view, so the page moves while this layout's own scroll stays
        // at 0. Read the page position back through getWebScrollY.
        mSystemWebView.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        mSystemWebView.scrollBy(x, y);
    }

    /** The vertical scroll of the page (the view itself does not scroll). */
    public int getWebScrollY() {
        return mSystemWebView.getScrollY();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        if (mDestroyed) {
            // A second call returns here, so the inner view is destroyed only once.
            return;
        }
        mDestroyed = true;
        // The inner view is taken out of the layout before it is destroyed, so no destroyed view
        // stays attached.
        removeView(mSystemWebView);
        mSystemWebView.destroy();
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return mWebChromeClient;
    }

    /** The core's view settings; null while the V5 core is not loaded. */
    public com.vivo.v5.compat.property.IWebViewSdkProperties getWebViewApi() {
        // Always null in this class.
        return null;
    }

    /** The core's extension of this view; getWebViewEx() gives its web view part. */
    public Extension getExtension() {
        return mExtension;
    }

    /**
     * Extension of the V5 core for one web view. The system web view has no core, so an extension
     * client set here is only kept: no core event (such as didFirstMessageForFrame) reaches it, and
     * pages finish through the WebViewClient.
     */
    public static final class Extension {
        private IExtensionClient mExtensionClient;

        public Extension getWebViewEx() {
            // Returns the same object, so calls through getWebViewEx() and getExtension() reach a
            // single client field.
            return this;
        }

        public void setExtensionClient(IExtensionClient client) {
            mExtensionClient = client;
        }
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
        // With a null client, the inner view gets a plain platform WebViewClient instead of null,
        // so it keeps default loading behaviour. The previous wrapper stops receiving events.
        mSystemWebView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SystemClient(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
        // Null passes through as null, which removes the previous wrapper from the inner view.
        mSystemWebView.setWebChromeClient(client == null ? null : new SystemChromeClient(client));
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        // Builds a view over the platform request rather than a copy: each getter asks the
        // platform object at the moment it is called.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return request.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return request.hasGesture();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    private static android.webkit.WebResourceResponse toSystem(WebResourceResponse response) {
        // A null from the app stays null, which tells the platform to load the resource itself.
        // Otherwise the SDK response converts itself.
        return response == null ? null : response.toSystem();
    }

    /** Hands the system web view's page events to the SDK client, with this view as the web view. */
    private final class SystemClient extends android.webkit.WebViewClient {
        /**
         * The SDK client that events go to. It is never null, because setWebViewClient wraps only
         * non-null clients.
         */
        private final WebViewClient client;

        SystemClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            // The app's answer goes back to the platform unchanged; true stops the inner view from
            // loading the URL.
            return client.shouldOverrideUrlLoading(WebView.this, wrap(request));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(WebView.this, url);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            client.onPageCommitVisible(WebView.this, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            // The app sees the request through wrap, and its response, or null, is turned into the
            // platform form.
            return toSystem(client.shouldInterceptRequest(WebView.this, wrap(request)));
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            // The platform error is wrapped, so its code and description are read from it at call
            // time.
            client.onReceivedError(WebView.this, wrap(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse errorResponse) {
            // A platform response, if there is one, is copied field by field into an SDK response,
            // and null stays null. The body stream is shared, not copied.
            WebResourceResponse response = null;
            if (errorResponse != null) {
                response = new WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(),
                        errorResponse.getStatusCode(), errorResponse.getReasonPhrase(),
                        errorResponse.getResponseHeaders(), errorResponse.getData());
            }
            client.onReceivedHttpError(WebView.this, wrap(request), response);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView view, Message dontResend, Message resend) {
            client.onFormResubmission(WebView.this, dontResend, resend);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(WebView.this, url, isReload);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
            // The platform handler is wrapped so the app's proceed or cancel reaches it. SslError
            // is passed on as the platform type.
            client.onReceivedSslError(WebView.this, new SslErrorHandler(handler), error);
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(WebView.this, oldScale, newScale);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, final android.webkit.RenderProcessGoneDetail detail) {
            // The app's result goes back to the platform unchanged. A null detail reads as no
            // crash, with priority 0.
            return client.onRenderProcessGone(WebView.this, new RenderProcessGoneDetail() {
                @Override
                public boolean didCrash() {
                    return detail != null && detail.didCrash();
                }

                @Override
                public int rendererPriorityAtExit() {
                    return detail == null ? 0 : detail.rendererPriorityAtExit();
                }
            });
        }
    }

    /** Hands the system web view's browser events to the SDK chrome client. */
    private final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            // Chrome events also name this outer view, so the app never sees the inner one as the
            // source.
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(WebView.this, icon);
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            // The app's hide callback is bridged to the platform one, so calling
            // onCustomViewHidden tells the platform the custom view is gone.
            client.onShowCustomView(view, new WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            client.onRequestFocus(WebView.this);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            client.onCloseWindow(WebView.this);
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            // Fields are copied into an SDK ConsoleMessage, and the level is mapped by enum name;
            // this works because both enums have the same five names. The return value goes back
            // to the platform.
            return client.onConsoleMessage(new ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber(), ConsoleMessage.MessageLevel.valueOf(consoleMessage.messageLevel().name())));
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
            // The app answers by calling confirm or cancel on the SDK JsResult. Its receiver then
            // reads getResult and makes the same call on the platform result, so the page's dialog
            // waits until the app answers.
            return client.onJsAlert(WebView.this, url, message, new JsResult(r -> {
                if (r.getResult()) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
            // Same bridge as in onJsAlert: true from getResult confirms and false cancels.
            return client.onJsConfirm(WebView.this, url, message, new JsResult(r -> {
                if (r.getResult()) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
            // The receiver needs the prompt object to read its text, but a lambda cannot name the
            // variable it initializes, so a one-element array holds the object. holder[0] is set
            // before any receiver call can happen. For example, confirm("abc") on the SDK result
            // stores "abc" and sets the result to true, and the platform then gets confirm("abc").
            final JsPromptResult[] holder = new JsPromptResult[1];
            holder[0] = new JsPromptResult(r -> {
                if (r.getResult()) {
                    result.confirm(holder[0].getStringResult());
                } else {
                    // A cancel carries no text, so the platform result is simply cancelled.
                    result.cancel();
                }
            });
            return client.onJsPrompt(WebView.this, url, message, defaultValue, holder[0]);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            // The platform callback's invoke is passed as a method reference, so the app's origin,
            // allow and retain values reach the platform unchanged.
            client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            client.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onPermissionRequest(final android.webkit.PermissionRequest request) {
            // Each getter and answer of this wrapper goes straight to the platform request, so
            // resource names are the platform's own strings.
            client.onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return request.getOrigin();
                }

                @Override
                public String[] getResources() {
                    return request.getResources();
                }

                @Override
                public void grant(String[] resources) {
                    request.grant(resources);
                }

                @Override
                public void deny() {
                    request.deny();
                }
            });
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // The app is asked each time, and whatever it returns, null included, goes to the
            // platform.
            return client.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final FileChooserParams fileChooserParams) {
            // The file path callback is passed as the platform type, so the app delivers the
            // chosen Uris to it directly. Only the parameters are wrapped.
            return client.onShowFileChooser(WebView.this, filePathCallback, new WebChromeClient.FileChooserParams() {
                @Override
                public boolean isCaptureEnabled() {
                    return fileChooserParams.isCaptureEnabled();
                }

                @Override
                public String getFilenameHint() {
                    return fileChooserParams.getFilenameHint();
                }

                @Override
                public int getMode() {
                    return fileChooserParams.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return fileChooserParams.getAcceptTypes();
                }

                @Override
                public CharSequence getTitle() {
                    return fileChooserParams.getTitle();
                }

                @Override
                public android.content.Intent createIntent() {
                    return fileChooserParams.createIntent();
                }
            });
        }
    }
}
