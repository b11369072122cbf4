/*
 * Declares extended operations on an embedded web view: reader mode, page and image capture, text
 * selection and input editing, ad checks, resets, top controls, DNS prefetch, service worker
 * registration and listener wiring. Five methods return a value directly: getContentTopOffset,
 * getProductVersion, getTopControlsHeight, getWebSettingsExtension and hasTextSelected. The others
 * return void, and those that yield data pass it to a ValueCallback argument instead. Every method
 * marked c has a parameter annotated with e or a, and every such parameter belongs to a c method;
 * keep this pairing when adding methods.
 */
package com.vivo.v5.compat.extension;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.Keep;

import com.vivo.v5.common.b.a.a;
import com.vivo.v5.common.b.a.e;
import com.vivo.v5.extension.DownloadListenerEx;
import com.vivo.v5.extension.ExtensionClient;
import com.vivo.v5.interfaces.IDownloadListener;
import com.vivo.v5.interfaces.IExtensionClient;
import com.vivo.v5.interfaces.extension.IExtensionWebView;
import com.vivo.v5.interfaces.extension.IWebSettingsExtension;
import com.vivo.v5.webkit.ValueCallback;

import java.util.Map;

@com.vivo.v5.common.b.a.b(a = IExtensionWebView.class)
@Keep
public interface IExtensionWebViewUser {
    /**
     * The String result reaches the caller only through the callback, whose e annotation names the
     * platform android.webkit.ValueCallback type.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void acquireDomInfo(@e(a = android.webkit.ValueCallback.class) ValueCallback<String> valueCallback);

    /**
     * The image bytes for url come back as a byte[] through the callback. Here the d annotation
     * also carries a b string, as it does on most reader-mode methods.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void acquireImageData(String url, @e(a = android.webkit.ValueCallback.class) ValueCallback<byte[]> valueCallback);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void appendReaderModeContent(String first, String second, int firstValue, boolean flag, int secondValue);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void autofillText(String text, int value);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void blockAdvertiseByManual();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void clearPasswords();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void clearPinchZoomEnabledHostList();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void detectDrawStatus();

    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void detectFixedAdvertise(@e(a = android.webkit.ValueCallback.class) ValueCallback<Boolean> valueCallback);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void dismissSelectToolbar();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void displayImageForNoImageMode(String url);

    /**
     * Nothing is returned; the Bitmap for the given scale, rect and flag arrives through the
     * callback.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void getContentBitmap(float scale, Rect rect, boolean flag, @e(a = android.webkit.ValueCallback.class) ValueCallback<Bitmap> valueCallback);

    /**
     * Carries 21100, as getTopControlsHeight does, while setTopControlsHeight carries 20801.
     */
    @com.vivo.v5.common.b.a.d(a = 21100)
    float getContentTopOffset();

    /**
     * Takes two separately annotated callbacks, a String one for the contents and an Integer one.
     * Its counterpart setEditingInputContents carries the same 21200 number.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 21200, b = "com.vivo.browser")
    void getEditingInputContents(@e(a = android.webkit.ValueCallback.class) ValueCallback<String> contentsCallback, @e(a = android.webkit.ValueCallback.class) ValueCallback<Integer> valueCallback);

    @com.vivo.v5.common.b.a.d(a = 20801)
    String getProductVersion();

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void getReaderModeInfo();

    @com.vivo.v5.common.b.a.d(a = 21100)
    float getTopControlsHeight();

    @com.vivo.v5.common.b.a.d(a = 20801)
    IWebSettingsExtension getWebSettingsExtension();

    @com.vivo.v5.common.b.a.d(a = 20801)
    boolean hasTextSelected();

    @com.vivo.v5.common.b.a.d(a = 21200)
    void killRenderProcess();

    /**
     * Only url is marked with annotation a; headers, value and flag are plain parameters.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void loadUrl(@a String url, Map<String, String> headers, long value, boolean flag);

    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void onDnsPrefetch(@a String[] hosts);

    /**
     * Pairs with onResumeWebViewDomTimes, and both carry 21201.
     */
    @com.vivo.v5.common.b.a.d(a = 21201)
    void onPauseWebViewDomTimes();

    @com.vivo.v5.common.b.a.d(a = 21201)
    void onResumeWebViewDomTimes();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void onSoftInputHeightChanged(int height);

    /**
     * The Boolean outcome comes back through the callback, not as a return value.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void registerServiceWorker(String first, String second, @e(a = android.webkit.ValueCallback.class) ValueCallback<Boolean> valueCallback);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void resetAutoscrollForPictureMode();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void resetDefaultSettings();

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void resetDidFirstFrameOnResumeCounter();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void saveImage(String first, String second);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void selectText();

    /**
     * Declared with the concrete DownloadListenerEx type while the e annotation names
     * IDownloadListener. setExtensionClient follows the same pattern with ExtensionClient and
     * IExtensionClient.
     */
    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void setDownloadListener(@e(a = IDownloadListener.class) DownloadListenerEx downloadListenerEx);

    @com.vivo.v5.common.b.a.d(a = 21200, b = "com.vivo.browser")
    void setEditingInputContents(String contents, boolean flag);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setEnabledShowWebviewInfo(boolean enabled);

    @com.vivo.v5.common.b.a.c
    @com.vivo.v5.common.b.a.d(a = 20801)
    void setExtensionClient(@e(a = IExtensionClient.class) ExtensionClient extensionClient);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void setInterceptJsUrl(String url);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void setReaderModeBackgroundColor(int color);

    /**
     * Unlike the neighbouring reader-mode setters, this one's d annotation has no b string.
     */
    @com.vivo.v5.common.b.a.d(a = 20801)
    void setReaderModeFontSize(int size);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void setReaderModeLineHeight(int height);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void setReaderModeNode(String first, String second);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void setReaderModeTurnPage(int page);

    @com.vivo.v5.common.b.a.d(a = 20801)
    void setTopControlsHeight(float height);

    @com.vivo.v5.common.b.a.d(a = 20801, b = "com.vivo.browser")
    void startAutoscrollForPictureMode();

    @com.vivo.v5.common.b.a.d(a = 20801)
    void updateTopControls(boolean first, boolean second, boolean third);
}
