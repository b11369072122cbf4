/*
 * Adapts platform WebChromeClient callbacks to an IWebChromeClient, so a client written against
 * the package's interfaces receives events from an android.webkit.WebView. Each override forwards
 * to client, passing the stored IWebView in place of the platform WebView argument. Platform
 * callback objects such as JsResult, quota updaters, permission requests and file chooser
 * parameters are wrapped in interface implementations that forward back to them. When client is
 * null, every override does nothing and returns false or null. The static create factory chooses
 * between this class and BasicWebChromeClient, and the stored Handler is used only for window
 * creation.
 */
package com.vivo.v5.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IPermissionRequest;
import com.vivo.v5.interfaces.IWebChromeClient;
import com.vivo.v5.interfaces.IWebStorage;
import com.vivo.v5.interfaces.IWebView;

/**
 * Package-private and built by create or by a subclass through the protected constructor; the
 * three fields are assigned only in that constructor and are read by the overrides.
 */
class SystemWebChromeClient extends WebChromeClient {
    /**
     * The IWebView handed to the client in place of the platform WebView that each callback
     * receives.
     */
    IWebView view;
    IWebChromeClient client;
    /**
     * Target of the message built in onCreateWindow; no other callback here uses it.
     */
    Handler handler;

    protected SystemWebChromeClient(IWebChromeClient client, IWebView view, Handler handler) {
        this.client = client;
        this.view = view;
        this.handler = handler;
    }

    static WebChromeClient create(IWebChromeClient client, IWebView view, Handler handler) {
        // A null client always gets BasicWebChromeClient with a null client.
        if (client == null) {
            return new BasicWebChromeClient(null, view, handler);
        }
        try {
            // The full wrapper is used only when the client itself declares both custom view callbacks
            Class client_class = client.getClass();
            // getDeclaredMethod searches only the client's own class, so overrides inherited from
            // a superclass do not count; a class that declares onShowCustomView but not
            // onHideCustomView throws on the next line and gets BasicWebChromeClient.
            client_class.getDeclaredMethod("onShowCustomView", View.class, IWebChromeClient.CustomViewCallback.class);
            client_class.getDeclaredMethod("onHideCustomView");
            return new SystemWebChromeClient(client, view, handler);
        } catch (NoSuchMethodException e) {
            return new BasicWebChromeClient(client, view, handler);
        } catch (Exception e) {
            e.printStackTrace();
            return new BasicWebChromeClient(client, view, handler);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Without a client this returns null, the same as the platform's default implementation.
        if (client != null) {
            return client.getDefaultVideoPoster();
        }
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (client != null) {
            return client.getVideoLoadingProgressView();
        }
        return null;
    }

    @Override
    public void getVisitedHistory(final ValueCallback<String[]> callback) {
        if (client != null) {
            // The wrapper drops the history array when the platform passes a null callback;
            // without a client, the platform callback is never invoked.
            ValueCallback<String[]> wrapperCallback = new ValueCallback<String[]>() {
                @Override
                public final void onReceiveValue(String[] array) {
                    if (callback != null) {
                        callback.onReceiveValue(array);
                    }
                }
            };

            client.getVisitedHistory(wrapperCallback);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (client != null) {
            // The platform window argument is ignored; the client is given the stored view
            // instead.
            client.onCloseWindow(view);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        if (client != null) {
            client.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (client != null) {
            // Expects resultMsg.obj to hold a WebView.WebViewTransport; the transport wrapper
            // holds it, and its message field keeps the original resultMsg.
            SystemWebViewTransports.SystemWebViewTransport transport = new SystemWebViewTransports.SystemWebViewTransport((WebView.WebViewTransport) resultMsg.obj);
            transport.message = resultMsg;

            // The client receives a new message targeted at handler, with what 100 and the
            // transport as obj, in place of the platform's resultMsg; the client's boolean is
            // returned.
            Message msg = handler.obtainMessage(100, transport);
            return client.onCreateWindow(this.view, isDialog, isUserGesture, msg);
        }
        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (client != null) {
            // A new SystemJsResult wraps the platform result on every call; returning false lets
            // the platform show its own dialog.
            return client.onJsAlert(this.view, url, message, new SystemJsResult(result));
        }
        return false;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota,
                                        final WebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            // The quota the client passes reaches the platform updater unchanged; a null platform
            // updater turns the call into a no-op.
            IWebStorage.QuotaUpdater wrapperQuotaUpdater = new IWebStorage.QuotaUpdater() {
                @Override
                public final void updateQuota(long quota) {
                    if (quotaUpdater != null) {
                        quotaUpdater.updateQuota(quota);
                    }
                }
            };

            client.onExceededDatabaseQuota(url, databaseIdentifier, quota,
                    estimatedDatabaseSize, totalQuota, wrapperQuotaUpdater);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (client != null) {
            client.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        if (client != null) {
            // The origin, allow and retain values go straight to the platform callback; if the
            // client never invokes the wrapper, the platform callback is never answered.
            IGeolocationPermissions.Callback wrapperCallback = new IGeolocationPermissions.Callback() {
                @Override
                public final void invoke(String origin, boolean allow, boolean retain) {
                    if (callback != null) {
                        callback.invoke(origin, allow, retain);
                    }
                }
            };

            client.onGeolocationPermissionsShowPrompt(origin, wrapperCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (client != null) {
            client.onHideCustomView();
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (client != null) {
            return client.onJsBeforeUnload(this.view, url, message, new SystemJsResult(result));
        }
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (client != null) {
            return client.onJsConfirm(this.view, url, message, new SystemJsResult(result));
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (client != null) {
            // Uses the prompt-specific SystemJsPromptResult wrapper and passes defaultValue
            // through untouched.
            return client.onJsPrompt(this.view, url, message, defaultValue, new SystemJsPromptResult(result));
        }
        return false;
    }

    @Override
    public boolean onJsTimeout() {
        if (client != null) {
            return client.onJsTimeout();
        }
        return false;
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        if (client != null) {
            // Each wrapper method reads the platform request at call time; with a null request,
            // deny and grant do nothing and the getters return null.
            IPermissionRequest wrapperPermissionRequest = new IPermissionRequest() {
                @Override
                public final void deny() {
                    if (permissionRequest != null) {
                        permissionRequest.deny();
                    }
                }

                @Override
                public final Uri getOrigin() {
                    if (permissionRequest != null) {
                        return permissionRequest.getOrigin();
                    }
                    return null;
                }

                @Override
                public final String[] getResources() {
                    if (permissionRequest != null) {
                        return permissionRequest.getResources();
                    }
                    return null;
                }

                @Override
                public final void grant(String[] resources) {
                    if (permissionRequest != null) {
                        permissionRequest.grant(resources);
                    }
                }
            };

            client.onPermissionRequest(wrapperPermissionRequest);
        }
    }

    @Override
    public void onPermissionRequestCanceled(final PermissionRequest permissionRequest) {
        if (client != null) {
            // A new wrapper is built for the cancellation, so it is a different object from the
            // one given in onPermissionRequest and cannot be matched to it by identity.
            IPermissionRequest wrapperPermissionRequest = new IPermissionRequest() {
                @Override
                public final void deny() {
                    if (permissionRequest != null) {
                        permissionRequest.deny();
                    }
                }

                @Override
                public final Uri getOrigin() {
                    if (permissionRequest != null) {
                        return permissionRequest.getOrigin();
                    }
                    return null;
                }

                @Override
                public final String[] getResources() {
                    if (permissionRequest != null) {
                        return permissionRequest.getResources();
                    }
                    return null;
                }

                @Override
                public final void grant(String[] resources) {
                    if (permissionRequest != null) {
                        permissionRequest.grant(resources);
                    }
                }
            };

            client.onPermissionRequestCanceled(wrapperPermissionRequest);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (client != null) {
            client.onProgressChanged(this.view, progress);
        }
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                         final WebStorage.QuotaUpdater quotaUpdater) {
        if (client != null) {
            IWebStorage.QuotaUpdater wrapperQuotaUpdater = new IWebStorage.QuotaUpdater() {
                @Override
                public final void updateQuota(long quota) {
                    if (quotaUpdater != null) {
                        quotaUpdater.updateQuota(quota);
                    }
                }
            };

            client.onReachedMaxAppCacheSize(requiredStorage, quota, wrapperQuotaUpdater);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (client != null) {
            client.onReceivedIcon(this.view, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (client != null) {
            client.onReceivedTitle(this.view, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (client != null) {
            client.onReceivedTouchIconUrl(this.view, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (client != null) {
            client.onRequestFocus(this.view);
        }
    }

    @Override
    public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
        if (client != null) {
            // The platform View is passed to the client as is; only the callback is wrapped, and
            // onCustomViewHidden on the wrapper does nothing when the platform callback is null.
            IWebChromeClient.CustomViewCallback wrapperCustomViewCallback = new IWebChromeClient.CustomViewCallback() {
                @Override
                public final void onCustomViewHidden() {
                    if (callback != null) {
                        callback.onCustomViewHidden();
                    }
                }
            };

            client.onShowCustomView(view, wrapperCustomViewCallback);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        if (client != null) {
            // Whatever Uri array the client supplies, null included, is passed unchanged to the
            // platform callback.
            ValueCallback<Uri[]> wrapperValueCallback = new ValueCallback<Uri[]>() {
                @Override
                public final void onReceiveValue(Uri[] uris) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uris);
                    }
                }
            };

            // Each getter reads the platform parameters when called; with null parameters the
            // getters return null, false, or mode 0.
            IWebChromeClient.FileChooserParams wrapperFileChooserParams = new IWebChromeClient.FileChooserParams() {

                @Override
                public final String[] getAcceptTypes() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.getAcceptTypes();
                    }
                    return null;
                }

                @Override
                public final boolean isCaptureEnabled() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.isCaptureEnabled();
                    }
                    return false;
                }

                @Override
                public final CharSequence getTitle() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.getTitle();
                    }
                    return null;
                }

                @Override
                public final String getFilenameHint() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.getFilenameHint();
                    }
                    return null;
                }

                @Override
                public final int getMode() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.getMode();
                    }
                    return 0;
                }

                @Override
                public final Intent createIntent() {
                    if (fileChooserParams != null) {
                        return fileChooserParams.createIntent();
                    }
                    return null;
                }
            };

            return client.onShowFileChooser(this.view, wrapperValueCallback, wrapperFileChooserParams);
        }
        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        if (client != null) {
            // The ConsoleMessage form is wrapped in SystemConsoleMessage, while the three-argument
            // overload above forwards the message parts separately.
            return client.onConsoleMessage(new SystemConsoleMessage(cm));
        }
        return false;
    }

}
