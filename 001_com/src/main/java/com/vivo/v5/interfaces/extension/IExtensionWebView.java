/*
 * Declares operations an embedder calls on an extended web view: reader-mode and page-mode
 * control, text selection and editing input, autofill, top-controls layout, content snapshots,
 * translation, page loading, preconnect and network retry, render-process control and settings
 * access. Many results come back through android.webkit.ValueCallback arguments rather than return
 * values, for example DOM info, image bytes, bitmaps and translated text. setExtensionClient takes
 * an IExtensionClient and setDownloadListener an IDownloadListener, which ties this interface to
 * those callback types. Every method carries an ApiInfo version, and getWebSettingsExtension alone
 * also sets process.
 */
package com.vivo.v5.interfaces.extension;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ApiInfo;
import com.vivo.v5.interfaces.IDownloadListener;
import com.vivo.v5.interfaces.IExtensionClient;

import java.util.Map;

/**
 * Kept through minification like IExtensionClient; the ApiInfo versions used here are 0, 20000 and
 * 22000.
 */
@Keep
public interface IExtensionWebView {
    @ApiInfo(version = 0)
    void acquireDomInfo(ValueCallback<String> valueCallback);

    /**
     * Image data for imgUrl comes back as a byte array through the callback's onReceiveValue.
     */
    @ApiInfo(version = 0)
    void acquireImageData(String imgUrl, ValueCallback<byte[]> callback);

    /**
     * readerModeOffsetX and readerModeOffset are both ints separated by the boolean
     * displayEntrance, so swapping them still compiles; keep the order as declared.
     */
    @ApiInfo(version = 0)
    void appendReaderModeContent(String frameUrl, String content, int readerModeOffsetX, boolean displayEntrance, int readerModeOffset);

    @ApiInfo(version = 0)
    void autofillText(String text, int flag);

    @ApiInfo(version = 0)
    void blockAdvertiseByManual();

    @ApiInfo(version = 20000)
    void blockRenderProcess();

    @ApiInfo(version = 20000)
    void checkFixedLayerInRectAsync(Rect rect, ValueCallback<Integer> valueCallback);

    @ApiInfo(version = 0)
    void clearPasswords();

    @ApiInfo(version = 0)
    void clearPinchZoomEnabledHostList();

    @ApiInfo(version = 0)
    void clearReaderModeContent();

    @ApiInfo(version = 20000)
    void closeTouchSearch();

    /**
     * detectDrawStatus is overloaded: this form takes no argument, while the version 20000 form
     * adds an isDivorce flag.
     */
    @ApiInfo(version = 0)
    void detectDrawStatus();

    @ApiInfo(version = 20000)
    void detectDrawStatus(boolean isDivorce);

    @ApiInfo(version = 0)
    void detectFixedAdvertise(ValueCallback<Boolean> valueCallback);

    @ApiInfo(version = 0)
    void dismissSelectToolbar();

    @ApiInfo(version = 0)
    void displayImageForNoImageMode(String url);

    /**
     * enterPageMode reports a frame URL through frameUrlCallback, while exitPageMode takes only
     * the mode; IExtensionClient declares hasPageMode, inPageMode and clearPageMode with the same
     * int mode on the client side.
     */
    @ApiInfo(version = 20000)
    void enterPageMode(int mode, ValueCallback<String> frameUrlCallback);

    @ApiInfo(version = 20000)
    void exitPageMode(int mode);

    /**
     * This getContentBitmap overload (version 20000) inserts an int nodeID before the callback;
     * the version 0 form below omits it.
     */
    @ApiInfo(version = 20000)
    void getContentBitmap(float scale, Rect rect, boolean enableMaxSize, int nodeID, ValueCallback<Bitmap> callback);

    @ApiInfo(version = 0)
    void getContentBitmap(float scale, Rect rect, boolean enableMaxSize, ValueCallback<Bitmap> valueCallback);

    @ApiInfo(version = 0)
    float getContentTopOffset();

    /**
     * Content and maximum length come back through two separate callbacks rather than one combined
     * value; setEditingInputContents is the matching write method.
     */
    @ApiInfo(version = 0)
    void getEditingInputContents(ValueCallback<String> contentCallback, ValueCallback<Integer> maxLengthCallback);

    @ApiInfo(version = 0)
    String getProductVersion();

    @ApiInfo(version = 0)
    void getReaderModeInfo();

    @ApiInfo(version = 0)
    float getTopControlsHeight();

    @ApiInfo(version = 20000)
    void getWebDeclaimText(ValueCallback<Map<String, String>> valueCallback);

    /**
     * Only this method sets process in its ApiInfo, here to 0.
     */
    @ApiInfo(version = 0, process = 0)
    IWebSettingsExtension getWebSettingsExtension();

    @ApiInfo(version = 20000)
    void handleRendererUnResponsive();

    @ApiInfo(version = 0)
    boolean hasTextSelected();

    @ApiInfo(version = 20000)
    void highlightHotWords(String hotWords);

    @ApiInfo(version = 22000)
    boolean isSupportHybridView();

    @ApiInfo(version = 0)
    void killRenderProcess();

    /**
     * loadData and the four-argument loadUrl below both start loading; loadUrl adds a headers map,
     * a long flag and an isStartupUrl boolean.
     */
    @ApiInfo(version = 20000)
    void loadData(String baseUrl, String data, String mimeType, String encoding);

    @ApiInfo(version = 0)
    void loadUrl(String url, Map<String, String> additionalHttpHeaders, long flag, boolean isStartupUrl);

    @ApiInfo(version = 20000)
    void makeRenderOutOfMemory();

    @ApiInfo(version = 20000)
    void makeV8OutOfMemory();

    @ApiInfo(version = 20000)
    void notifyContentResize();

    @ApiInfo(version = 0)
    void onDnsPrefetch(String[] urls);

    /**
     * onPauseWebViewDomTimes and onResumeWebViewDomTimes form a pause and resume pair.
     */
    @ApiInfo(version = 0)
    void onPauseWebViewDomTimes();

    @ApiInfo(version = 0)
    void onResumeWebViewDomTimes();

    @ApiInfo(version = 0)
    void onSoftInputHeightChanged(int height);

    /**
     * pixToCss returns its converted float directly, without a callback.
     */
    @ApiInfo(version = 22000)
    float pixToCss(float val);

    @ApiInfo(version = 20000)
    void playVideoByDomId(int nodeId);

    @ApiInfo(version = 20000)
    void preCacheSearchStaticSubResource();

    @ApiInfo(version = 20000)
    void preconnect(String url, int count);

    @ApiInfo(version = 0)
    void registerServiceWorker(String frameUrl, String scriptUrl, ValueCallback<Boolean> callback);

    @ApiInfo(version = 0)
    void resetAutoscrollForPictureMode();

    @ApiInfo(version = 0)
    void resetDefaultSettings();

    @ApiInfo(version = 0)
    void resetDidFirstFrameOnResumeCounter();

    @ApiInfo(version = 0)
    void saveImage(String filePath, String imageUrl);

    @ApiInfo(version = 0)
    void selectText();

    @ApiInfo(version = 0)
    void setDownloadListener(IDownloadListener downloadListener);

    @ApiInfo(version = 0)
    void setEditingInputContents(String content, boolean isDeletable);

    @ApiInfo(version = 0)
    void setEnabledShowWebviewInfo(boolean isEnabled);

    @ApiInfo(version = 0)
    void setExtensionClient(IExtensionClient client);

    @ApiInfo(version = 0)
    void setInterceptJsUrl(String url);

    @ApiInfo(version = 0)
    void setReaderModeBackgroundColor(int color);

    @ApiInfo(version = 0)
    void setReaderModeFontSize(int fontSize);

    @ApiInfo(version = 0)
    void setReaderModeLineHeight(int lineHeight);

    @ApiInfo(version = 0)
    void setReaderModeNode(String node, String value);

    @ApiInfo(version = 0)
    void setReaderModeTurnPage(int page);

    @ApiInfo(version = 20000)
    void setRiskHostType(String host, int type);

    @ApiInfo(version = 20000)
    void setRiskUrlFlag(boolean isRisk);

    /**
     * setTopControlsHeight pairs with getTopControlsHeight above; both use float.
     */
    @ApiInfo(version = 0)
    void setTopControlsHeight(float topControlsHeight);

    @ApiInfo(version = 20000)
    void setUrlDetectType(String detectUrl, int detectType);

    @ApiInfo(version = 20000)
    int shouldNoticeUserSwitchNetworkRetry();

    @ApiInfo(version = 20000)
    void shouldPreCacheStaticSubResource();

    @ApiInfo(version = 0)
    void startAutoscrollForPictureMode();

    @ApiInfo(version = 20000)
    void switchMobileNetworkAndRetry();

    @ApiInfo(version = 20000)
    void translateText(String text, ValueCallback<String> results);

    @ApiInfo(version = 20000)
    void translateWeb(int engine);

    @ApiInfo(version = 0)
    void updateTopControls(boolean shown, boolean animated, boolean autoAdjustScrollStatus);

    /**
     * updateTopControlsWithStatus extends updateTopControls with a manual-trigger flag and an int
     * actionCode, and has no autoAdjustScrollStatus parameter.
     */
    @ApiInfo(version = 20000)
    void updateTopControlsWithStatus(boolean isShowTopControls, boolean isShowWithAnim, boolean isManualTrigger, int actionCode);
}
