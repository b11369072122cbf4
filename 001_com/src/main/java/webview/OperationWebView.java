/*
 * Holds process-wide settings for web views in one lazily created singleton. These cover the
 * context, app key, token, v5 and system WebView clients and settings, feature flags, allowed URLs
 * and named JavaScript bridge objects. Callers chain the setters, each of which returns the
 * instance. init stores the context and attaches the SDK manager to the Application. release
 * detaches it, clears the clients and bridges, and drops the singleton so the next getInstance
 * builds a fresh object.
 */
package webview;

import android.app.Application;
import android.content.Context;

import com.vivo.v5.webkit.WebChromeClient;
import com.vivo.v5.webkit.WebSettings;
import com.vivo.v5.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import app.environment.SdkManager;

import app.util3.CookieHelper;
import app.util3.Logger;

public class OperationWebView {

    /**
     * Set only by getInstance and cleared by release.
     */
    private static OperationWebView instance;

    /**
     * android.content.Context对象
     */
    private Context context;

    /**
     * v5的chrome client对象 供v5使用
     */
    private WebChromeClient chromeClient;

    /**
     * android WebChromeClient 供系统相关使用
     */
    private android.webkit.WebChromeClient systemChromeClient;

    private WebViewClient webViewClient;

    private android.webkit.WebViewClient systemWebViewClient;

    private WebSettings settings;

    private android.webkit.WebSettings systemSettings;

    private String appKey;

    private String token;

    private boolean imageEnabled;

    private boolean jsEnabled;

    private boolean domStorageEnabled;

    private boolean localStorageEnabled;

    private boolean loadingEnabled;

    private String [] allowedUrls;

    private boolean debugEnabled;

    /**
     * 为 true 时页面加载不显示进度条
     */
    private boolean progressBarHidden;

    /**
     * Maps a name to a bridge object, and adding a name that already exists replaces the earlier
     * object. getJsBridges returns this same map, so callers can change it directly.
     */
    private Map<String,Object> jsBridges = new HashMap<>();

    /**
     * Returns the current instance without creating one, so it is null before the first
     * getInstance and after release.
     */
    public static OperationWebView getInstanceOrNull(){
        return instance;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static OperationWebView getInstance() {
        if (instance == null) {
            synchronized (OperationWebView.class) {
                if (instance == null) {
                    instance = new OperationWebView();
                }
            }
        }
        return instance;
    }

    public OperationWebView removeJsBridge(String bridge) {
        jsBridges.remove(bridge);
        return this;
    }

    /**
     * Clears only the bridges and the v5 clients and settings. The context, app key, token, flags,
     * allowed URLs and system objects keep their values.
     */
    public void reset(){
        jsBridges.clear();
        chromeClient = null;
        webViewClient = null;
        settings = null;
    }

    public Context getContext() {
        return context;
    }

    public String[] getAllowedUrls() {
        return allowedUrls;
    }

    public Map<String, Object> getJsBridges() {
        return jsBridges;
    }

    public String getAppKey() {
        return appKey;
    }

    public android.webkit.WebChromeClient getSystemChromeClient() {
        return systemChromeClient;
    }

    public android.webkit.WebSettings getSystemSettings() {
        return systemSettings;
    }

    public android.webkit.WebViewClient getSystemWebViewClient() {
        return systemWebViewClient;
    }

    public String getToken() {
        return token;
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    private OperationWebView() {
    }

    /**
     * A null context throws. The application context is cast to Application before it is handed to
     * the SDK manager.
     */
    public OperationWebView init(Context context) {
        if (context == null) {
            throw new RuntimeException("if you need context for using operation webview, you must call OperationWebViewSDK.init(context).");
        }
        this.context = context;
        SdkManager.getInstance().attach((Application) context.getApplicationContext());
        return this;
    }

    public OperationWebView setAppKey(String appKey) {
        this.appKey = appKey;

        // Passes the context stored by init together with an empty map, so the context is still
        // null here if init has not run.
        CookieHelper.INSTANCE.addDeviceInfo(context, new HashMap<String, String>());
        return this;
    }

    public OperationWebView setChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public OperationWebView setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public boolean isJsEnabled() {
        return jsEnabled;
    }

    public boolean isDomStorageEnabled() {
        return domStorageEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isLocalStorageEnabled() {
        return localStorageEnabled;
    }

    public boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    public boolean isImageEnabled() {
        return imageEnabled;
    }

    public boolean isProgressBarHidden() {
        return progressBarHidden;
    }

    /**
     * A repeated name overwrites the earlier bridge, and the logged size reflects the map after
     * the put.
     */
    public OperationWebView addJsBridge(String name,Object bridge) {
        jsBridges.put(name,bridge);
        Logger.log("OperationWebViewSDK", " name " + name + " js bridge " + bridge + " size " + jsBridges.size());
        return this;
    }

    /**
     * Releases and detaches the SDK manager first, while the instance and its context still exist,
     * then resets the fields and clears the singleton. The context comes from the current
     * singleton, so init must have stored one.
     */
    public void release() {
        SdkManager.getInstance().release();
        SdkManager.getInstance().detach((Application) getInstanceOrNull().getContext().getApplicationContext());
        reset();
        // After this, getInstance returns a new object whose context and app key stay unset until
        // init and setAppKey run again.
        OperationWebView.instance = null;
    }

}
