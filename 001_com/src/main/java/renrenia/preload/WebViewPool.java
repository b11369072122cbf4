/*
 * Lazily created singleton meant to hold a pre-warmed view. isFactoryReady always returns false,
 * so preheatWebView logs and returns without registering its idle task. The held view field is
 * only ever assigned null in this class, so releaseWebView normally has nothing to clear.
 */
package renrenia.preload;

import android.annotation.SuppressLint;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.core.RenreNiaRemoteConfigManager;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

public class WebViewPool {
    private static final String TAG = "RenreNiaViewPool";

    @SuppressLint("StaticFieldLeak")
    private static WebViewPool instance;
    private ViewGroup webView;


    private WebViewPool() {
        this.webView = null;
    }

    /**
     * Synchronized so that concurrent first callers all receive the same instance.
     */
    public static synchronized WebViewPool getInstance() {
        if (instance == null) {
            instance = new WebViewPool();
        }
        return instance;
    }
    private boolean isFactoryReady(){
        // 未配置 WebViewFactory
        return false;
    }
    public void preheatWebView(RenreNiaRemoteConfigManager.RequestFrom from) {
        // Preheating needs both the store's master flag and its view-prepare flag; otherwise the
        // call does nothing.
        if (RenreNiaConfigFastStore.getInstance().isEnabled() && RenreNiaConfigFastStore.getInstance().isWebViewPrepare()) {
            if (!isFactoryReady()) {
                if (WebCacheConfiguration.getInstance().isEnabled()) {
                    TurboLog.d2(TAG, "用户未初始化 WebViewFactory 不预热WebView");
                }
                return;
            }
            // The idle task is registered only for init-time config requests, not for later
            // refreshes.
            if(from == RenreNiaRemoteConfigManager.RequestFrom.FROM_INIT){
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if(webView == null){
                            new MutableContextWrapper(WebCacheConfiguration.getInstance().application);
                            // 没有 WebViewFactory，无法创建WebView
                            throw new NullPointerException();
                        }else{
                            if (WebCacheConfiguration.getInstance().isEnabled()) {
                                TurboLog.d2(TAG, "预热WebView已存在 无需重复进行");
                            }
                        }
                        // Returning false makes the message queue drop this idle handler after its
                        // first run.
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Logs only when a view was actually held, and leaves the singleton itself in place for reuse.
     */
    public void releaseWebView() {
        if (webView != null) {
            webView = null;
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2(TAG, "清空预热的webview");
            }
        }
    }
}
