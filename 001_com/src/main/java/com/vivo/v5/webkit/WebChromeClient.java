/*
 * Holds the default browser UI callbacks that an app subclasses and overrides selectively. Most
 * defaults do nothing or return false or null. The quota hooks and the legacy file chooser answer
 * their callbacks straight away, so those requests are completed without app code.
 */
package com.vivo.v5.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

/**
 * WebView回调的默认实现
 */
@Keep
public class WebChromeClient {
    @Keep
    public interface CustomViewCallback {
        public void onCustomViewHidden();
    }

    public void onProgressChanged(WebView view, int newProgress) {}

    public void onReceivedTitle(WebView view, String title) {}

    public void onReceivedIcon(WebView view, Bitmap icon) {}

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {}

    public void onShowCustomView(View view, CustomViewCallback callback) {}

    public void onShowCustomView(View view, int requestedOrientation, final CustomViewCallback callback) {}

    public void onHideCustomView() {}

    /**
     * Returns false and leaves resultMsg untouched.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(WebView view) {}

    public void onCloseWindow(WebView window) {}

    /**
     * The JS dialog hooks below all return false and leave the result object unanswered.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     * This is the one boolean callback here whose default is true; a subclass must override it to
     * return false.
     */
    public boolean onJsTimeout() {
        return true;
    }

    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Re-grants the current quota and ignores estimatedSize and totalUsedQuota. For example,
        // with currentQuota at 5 MB and estimatedSize at 8 MB, updateQuota receives 5 MB, so no
        // extra space is given.
        quotaUpdater.updateQuota(currentQuota);
    }

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        // Passes the existing quota back unchanged; requiredStorage is not considered.
        quotaUpdater.updateQuota(quota);
    }

    @Keep
    public static abstract class FileChooserParams {
        /**
         * These are the values getMode is expected to return, from 0 for a single open to 3 for
         * save.
         */
        public static final int MODE_OPEN             = 0;
        public static final int MODE_OPEN_MULTIPLE    = 1;
        public static final int MODE_OPEN_FOLDER      = 2;
        public static final int MODE_SAVE             = 3;

        public abstract boolean isCaptureEnabled();
        public abstract String getFilenameHint();
        public abstract int getMode();
        public abstract String[] getAcceptTypes();
        public abstract CharSequence getTitle();
        public abstract Intent createIntent();
    }

    /**
     * Returns false and never calls filePathCallback.
     */
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {

        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {}

    public void onGeolocationPermissionsHidePrompt() {}

    public void onPermissionRequest(PermissionRequest request) {

    }

    public void onPermissionRequestCanceled(PermissionRequest request) {

    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    /**
     * No poster bitmap is supplied by default.
     */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    /**
     * No loading view is supplied by default.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {}

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Answers at once with null, meaning no file was chosen. A null uploadFile throws
        // NullPointerException here.
        uploadFile.onReceiveValue(null);
    }

    /**
     * This overload is separate from the ConsoleMessage one above, and its default is a no-op.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {}

    public void setupAutoFill(Message msg) {}
}
