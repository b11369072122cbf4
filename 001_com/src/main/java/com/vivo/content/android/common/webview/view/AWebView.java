/*
 * Adapts the v5 core's WebView to the IWebView interface so callers can drive one API. The
 * constructors run init, which wraps the current client and chrome callbacks in adapters and the
 * core settings in a WebSettingAdapter. Later setters swap a callback and install a fresh adapter
 * around it. Most public calls first ask WebViewUtils.isUsable and return a neutral value (empty
 * string, null, 0, -1 or true) when it fails. Draw and scroll hooks forward to an optional
 * OnDrawListener, and a Scroller animates scrollSmoothTo one frame at a time through
 * computeScrollCompat.
 */
package com.vivo.content.android.common.webview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.print.PrintDocumentAdapter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Scroller;

import com.vivo.content.android.common.webview.adapter.DownloadListenerAdapter;
import com.vivo.content.android.common.webview.adapter.WebChromeClientAdapter;
import com.vivo.content.android.common.webview.adapter.WebSettingAdapter;
import com.vivo.content.android.common.webview.adapter.WebViewClientAdapter;
import com.vivo.content.android.common.webview.adapter.defaults.CalendarCardCallback;
import com.vivo.content.android.common.webview.adapter.defaults.SeriesVideoInfo;
import com.vivo.content.android.common.webview.adapter.defaults.VideoItemView;
import com.vivo.content.common.util.WebViewUtils;
import com.vivo.content.common.webapi.DownloadListenerEx;
import com.vivo.content.common.webapi.IWebSetting;
import com.vivo.content.common.webapi.IWebView;
import com.vivo.content.common.webapi.IWebViewEx;
import com.vivo.content.common.webapi.OnDrawListener;
import com.vivo.content.common.webapi.WebChromeClientCallback;
import com.vivo.content.common.webapi.WebViewClientCallback;
import com.vivo.content.common.webapi.WebViewVideoCallback;
import com.vivo.content.common.webapi.WebViewVideoEx;
import com.vivo.v5.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

import vivo.util.VLog;

public class AWebView extends WebView implements IWebView {
    public static final String TAG = "AWebView";

    /**
     * Read and written only through setNeedNightMode and needNightMode in this class.
     */
    private boolean mNeedNightMode = true;
    /**
     * Stored and reported by the accessors below; no other code in this class reads it.
     */
    private boolean isCloseScrollHorizontal = false;

    /**
     * Field initializers run after the superclass constructor returns and before the constructor
     * body calls init, so init wraps these defaults rather than null.
     */
    private WebViewClientCallback mWebViewClientCallback = new VideoItemView();
    private WebChromeClientCallback mWebChromeClientCallback = new SeriesVideoInfo();
    /**
     * init does not install this default; a download listener reaches the core only through
     * setDownloadListenerEx.
     */
    private DownloadListenerEx mDownloadListenerEx = new CalendarCardCallback();

    /**
     * Created in both constructors after init, and shared by scrollSmoothTo, which starts an
     * animation, and computeScrollCompat, which steps it.
     */
    private Scroller mScroller;
    /**
     * Set only in destroy and never cleared, so isDestroyed and isUsable stay fixed once the view
     * is destroyed.
     */
    private boolean isDestroyed = false;
    /**
     * May be null, in which case the draw and scroll hooks only run the superclass behaviour.
     */
    private OnDrawListener mOnDrawListener;

    /**
     * Created by init and handed out by getWebSetting; calling init again replaces it.
     */
    private IWebSetting mWebSetting;

    @Override
    public ViewGroup getView() {
        // Returns this wrapper itself, whereas getWebView returns whatever the superclass reports.
        return this;
    }

    @Override
    public ViewGroup getWebView() {
        return super.getWebView();
    }

    public AWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        mScroller = new Scroller(context);
        VLog.d(TAG, "webview oncreate hashcode:" + hashCode());
    }

    public AWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mScroller = new Scroller(context);
        VLog.d(TAG, "webview oncreate hashcode:" + hashCode());
    }

    /**
     * Calling init again installs new adapters around the current callbacks and replaces
     * mWebSetting.
     */
    public void init() {
        setWebViewClient(new WebViewClientAdapter(this, mWebViewClientCallback));
        setWebChromeClient(new WebChromeClientAdapter(this, mWebChromeClientCallback));
        mWebSetting = new WebSettingAdapter(this, getSettings());
    }

    @Override
    public boolean isUsable() {
        // True until destroy runs, then false for good.
        return !isDestroyed();
    }

    public void setFindListener(final android.webkit.WebView.FindListener listener) {
        if (!WebViewUtils.isUsable(this)) return;
        if (listener == null) {
            // The cast selects the core's FindListener overload; without it, passing null would be
            // ambiguous between the two overloads.
            setFindListener((WebView.FindListener) null);
        } else {
            // wrap the platform listener into the v5 core's listener type
            setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
                }
            });
        }
    }

    public String getCookie(String url) {
        // An unusable view yields an empty string; otherwise the result is whatever CookieManager
        // holds for the url, which is null when it has no cookies for it.
        if (!WebViewUtils.isUsable(this)) return "";
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * buildStart and isCache are ignored; only url and headers reach the core.
     */
    public void loadUrl(String url, Map<String, String> headers, long buildStart, boolean isCache) {
        if (!WebViewUtils.isUsable(this)) return;
        loadUrl(url, headers);
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setNeedNightMode(boolean needNightMode) {
        this.mNeedNightMode = needNightMode;
    }

    public boolean needNightMode() {
        return mNeedNightMode;
    }

    public void setWebViewSourceType(int type) {
    }

    public void setScrollSliderTypeOnlyBar() {
    }

    public void setWebViewTypeFeedsNews() {
    }

    public void setWebViewType(int type) {
    }

    public void setFeedsNewsInfo(String newsId, String requestId, int newsPosition) {
    }

    public String getImageTypeExtra() {
        if (!WebViewUtils.isUsable(this)) return null;
        // Yields null when the view is unusable, when there is no hit-test result, or when its
        // type is anything other than 5.
        HitTestResult r = getHitTestResult();
        if (r == null) {
            return null;
        }
        String url = r.getExtra();
        int type = r.getType();
        // 5 is the same value getImageType returns, so a result of type 5 with extra "a.png"
        // returns "a.png", and type 7 returns null.
        return (type == 5) ? url : null;
    }

    public int getImageType() {
        return 5;
    }

    @Override
    protected void onDrawCompat(Canvas canvas) {
        // The superclass draws first, so the listener paints on top of the finished frame.
        super.onDrawCompat(canvas);
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        OnDrawListener onDrawListener = this.mOnDrawListener;
        if (onDrawListener != null) {
            onDrawListener.onDraw(canvas);
        }
    }

    @Override
    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt) {
        // The listener hears about a scroll only after the superclass has handled it.
        super.onScrollChangedCompat(l, t, oldl, oldt);
        OnDrawListener onDrawListener = this.mOnDrawListener;
        if (onDrawListener != null) {
            onDrawListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setNeedBrand(boolean needBrand) {
        if (!WebViewUtils.isUsable(this)) return;

    }

    public void blockAdvertiseByManual() {
    }

    public void setReaderModeNode(String path, String preloadRead) {
    }

    public void appendReaderModeContent(String content, String url, int docPageNo, boolean isAppend, int type) {
    }

    public void getReaderModeInfo() {
    }

    public void setReaderModeFontSize(int fontSize) {
    }

    public void setReaderModeBackgroundColor(int type) {
    }

    public void clearReaderModeContent() {
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        mOnDrawListener = onDrawListener;
    }

    public void setOpenLinkInNewWebView(boolean openLinkInNewWebView) {
        if (!WebViewUtils.isUsable(this)) return;

    }

    public void acquireDomInfo(ValueCallback<String> valueCallback) {
    }

    public void selectText() {
    }

    public boolean hasTextSelected() {
        return false;
    }

    public void dismissSelectToolbar() {
    }

    public void acquireImageData(String imageUrl, ValueCallback valueCallback) {
    }

    public void preCacheSearchStaticSubResource() {
    }

    public void shouldPreCacheStaticSubResource() {
    }

    public void preload(String baseUrl, String htmlText, int size) {
    }

    public void updateTopControls(boolean topControlShow, boolean topControlFixedShow, boolean show) {
    }

    public float getContentTopOffset() {
        return 0f;
    }

    public int getWebViewScrollY() {
        if (!WebViewUtils.isUsable(this)) return 0;
        // Reads the scroll offset from the view that getWebView returns, not from this wrapper.
        return getWebView().getScrollY();
    }

    public void setMediaPlaybackRequiresUserGesture(boolean requriesUserGesture) {
        if (!WebViewUtils.isUsable(this)) return;
        getSettings().setMediaPlaybackRequiresUserGesture(requriesUserGesture);
    }

    public void saveImage(String imageName, String url) {
    }

    public void displayImageForNoImageMode(String url) {
    }

    public void highlightHotWords(String hotWords) {
    }

    public void setHighlightHotWordsEnable(boolean be) {
    }

    public void resetAutoscrollForPictureMode() {
    }

    public void startAutoscrollForPictureMode() {
    }

    public void getContentBitmap(ValueCallback<Bitmap> callback) {
    }

    public void getContentBitmap(ValueCallback<Bitmap> callback, Rect rect2, boolean xpixel, int alpha) {
    }

    public int getWebViewIndexId() {
        if (!WebViewUtils.isUsable(this)) return -1;
        // Each copyBackForwardList call makes its own snapshot; after loading three pages without
        // going back the index is 2, and with no list the result is -1.
        return copyBackForwardList() != null ? copyBackForwardList().getCurrentIndex() : -1;
    }

    public void makeV8OutOfMemory() {
    }

    public void setSupportZoom(boolean enabled) {
        if (!WebViewUtils.isUsable(this)) return;
        getSettings().setSupportZoom(enabled);
    }


    public void setVideoAdsEnable(boolean inVideoAds) {
    }

    public void setVideoCollectEnable(boolean collectEnable) {
    }

    public void setTouchSearchEnabled(boolean enabled) {
    }

    public void closeTouchSearch() {
    }

    public int getWebViewApiScrollY() {
        // Gives the same result as getWebViewScrollY.
        if (!WebViewUtils.isUsable(this)) return 0;
        return getWebView().getScrollY();
    }

    public void flushCookie() {
        if (!WebViewUtils.isUsable(this)) return;
        CookieManager.getInstance().flush();
    }


    public void onSoftInputHeightChanged(int height) {
    }

    public void killRenderProcess() {
    }

    public String getProductVersion() {
        return "";
    }

    public void preconnect(String url, int count) {
    }

    @Override
    public IWebSetting getWebSetting() {
        return mWebSetting;
    }

    public void setAdBlockFilteringEnabled(boolean enabled) {
    }

    public void setCloseScrollHorizontal(boolean isCloseScrollHorizontal) {
        this.isCloseScrollHorizontal = isCloseScrollHorizontal;
    }

    public boolean isCloseScrollHorizontally() {
        return this.isCloseScrollHorizontal;
    }

    public WebViewVideoEx getWebviewVideoEx(){
        return null;
    }

    public void setInterceptJsUrl(String url) {
    }

    public void resetDefaultSettings() {
    }

    public void scrollSmoothTo(int x, int y) {
        if (!WebViewUtils.isUsable(this)) return;
        // Stopping a running animation first lets the new scroll start from the current position
        // rather than jump to the old target.
        if (!mScroller.isFinished()) mScroller.forceFinished(true);
        if (getWebView() != null) {
            int sx = getWebView().getScrollX();
            int sy = getWebView().getScrollY();
            // For example, at scroll (0, 100), scrollSmoothTo(0, 600) starts a scroll of dx 0 and
            // dy 500 over the Scroller's default duration; invalidate leads to
            // computeScrollCompat, which moves the view frame by frame.
            mScroller.startScroll(sx, sy, x - sx, y - sy);
            invalidate();
        }
    }

    @Override
    public void computeScrollCompat() {
        super.computeScrollCompat();
        // computeScrollOffset returns false once the animation ends, which stops the
        // postInvalidate loop.
        if (mScroller.computeScrollOffset()) {
            // Positions come from the Scroller, which began at getWebView's offsets, but they are
            // applied through this view's scrollTo.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public void setWebViewClientCallback(WebViewClientCallback webViewClientCallback) {
        if (!WebViewUtils.isUsable(this)) return;
        // Each call builds a new adapter around the new callback. After destroy the call returns
        // early, so the callback stays null.
        mWebViewClientCallback = webViewClientCallback;
        setWebViewClient(new WebViewClientAdapter(this, mWebViewClientCallback));
    }

    public WebViewClientCallback getWebViewClientCallback() {
        // Returns null after destroy.
        return mWebViewClientCallback;
    }

    public void setWebChromeClientCallback(WebChromeClientCallback webChromeClientCallback) {
        if (!WebViewUtils.isUsable(this)) return;
        // Replaces the chrome adapter the same way setWebViewClientCallback replaces the client
        // adapter.
        mWebChromeClientCallback = webChromeClientCallback;
        setWebChromeClient(new WebChromeClientAdapter(this, mWebChromeClientCallback));
    }

    public WebChromeClientCallback getWebChromeClientCallback() {
        return mWebChromeClientCallback;
    }

    public IWebView.ChildrenModePresenter getIHitTestResult() {
        if (!WebViewUtils.isUsable(this)) return null;
        // Copies the core result's extra and type into a presenter. Returns null when the view is
        // unusable or there is no hit-test result.
        WebView.HitTestResult r = getHitTestResult();
        IWebView.ChildrenModePresenter result = null;
        if (r != null) {
            result = new IWebView.ChildrenModePresenter();
            result.setExtra(r.getExtra());
            result.setType(r.getType());
        }
        return result;
    }

    public void setDownloadListenerEx(DownloadListenerEx downloadListener) {
        if (!WebViewUtils.isUsable(this)) return;
        mDownloadListenerEx = downloadListener;
        // The download listener reaches the core only here, wrapped in a new
        // DownloadListenerAdapter.
        setDownloadListener(new DownloadListenerAdapter(mDownloadListenerEx));
    }

    public boolean isEmpty() {
        if (!WebViewUtils.isUsable(this)) return true;
        // An unusable view counts as empty. Otherwise only a list of size 0 is empty; a null list
        // gives false.
        return copyBackForwardList() != null && copyBackForwardList().getSize() == 0;
    }

    @Override
    public void destroy() {
        // The core is torn down first. The callbacks are then dropped, and the flag is set last,
        // after which the usability checks turn later calls into no-ops.
        super.destroy();
        VLog.d(TAG, "destroy hashcode:" + hashCode());
        mWebChromeClientCallback = null;
        mDownloadListenerEx = null;
        mWebViewClientCallback = null;
        isDestroyed = true;
    }

    @Override
    public void clearHistory() {
        // Skipped once the view is unusable, so calls after destroy never reach the core.
        if (!WebViewUtils.isUsable(this)) return;
        super.clearHistory();
    }

    @Override
    public void goBackOrForward(int steps) {
        // Steps are passed as given; a negative count moves back, so -2 goes back two entries.
        if (!WebViewUtils.isUsable(this)) return;
        super.goBackOrForward(steps);
    }

    public void loadDataManually(String data, String mimeType, String encoding) {
        if (!WebViewUtils.isUsable(this)) return;
        // Forwards to the core's loadData only while the view is usable.
        loadData(data, mimeType, encoding);
    }

    public void blockRenderProcess() {
    }

    public void setWebViewEx(IWebViewEx IWebViewEx) {
    }

    public IWebViewEx getWebViewEx() {
        return null;
    }

    public void makeRenderOutOfMemory() {
    }

    public void setAutoCoreRecovery(boolean autoCoreRecovery) {
    }

    public PrintDocumentAdapter createPrintDocumentAdapter(String jobName) {
        return null;
    }

    public void onDnsPrefetch(String[] strings) {
    }

    public void clearPasswords() {
    }

    public ArrayList<String> getBackForwardUrls(int count) {
        return null;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    public void setWebViewVideoCallback(WebViewVideoCallback videoCdtCallback) {
    }

    public WebViewVideoCallback getWebViewVideoCallback() {
        return null;
    }

}
