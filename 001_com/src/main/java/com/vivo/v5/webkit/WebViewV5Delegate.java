/*
 * Routes webkit services either to classes in a separately loaded browser core, reached by
 * reflection, or to system-backed implementations; most getters choose per call with
 * V5Loader.useV5(). initialize must run first with the core's class loader: it resolves ten
 * required adapter classes through findAdapter and throws at the first one missing. A getter takes
 * the stored adapter, or looks it up again if still null, and invokes a static factory such as
 * getInstance or getSingleton on it. It then wraps the returned object in the matching interface
 * with ServiceProxy.create. The loader and all adapter references are static fields shared by
 * every caller.
 */
package com.vivo.v5.webkit;

import android.content.Context;

import com.vivo.v5.BuildInfo;
import com.vivo.v5.common.core.CoreLoader;
import com.vivo.v5.common.reflect.Reflector.ReflectAdapter;
import com.vivo.v5.common.service.ServiceProxy;
import com.vivo.v5.extension.ReportManager;
import com.vivo.v5.interfaces.ICookieManager;
import com.vivo.v5.interfaces.ICookieSyncManager;
import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IMimeTypeMap;
import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.interfaces.IWebResourceResponse;
import com.vivo.v5.interfaces.IWebStorage;
import com.vivo.v5.interfaces.IWebViewDatabase;
import com.vivo.v5.interfaces.extension.ICoreResources;
import com.vivo.v5.system.CookieSyncManagerSystem;
import com.vivo.v5.system.GeolocationPermissionsSystem;
import com.vivo.v5.system.MimeTypeMapSystem;
import com.vivo.v5.system.SystemCookieManager;
import com.vivo.v5.system.SystemWebViewDatabase;
import com.vivo.v5.system.WebIconDatabaseSystem;
import com.vivo.v5.system.WebResourceResponseSystem;
import com.vivo.v5.system.WebStorageSystem;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;

import vivo.util.VLog;

public final class WebViewV5Delegate {
    /**
     * Loader that loadAdapter hands to ReflectAdapter.forName for every lookup; a non-null value
     * is what makes initialize return early on repeat calls.
     */
    static ClassLoader classLoader;
    static ReflectAdapter webViewFactoryAdapter;
    public static ReflectAdapter chromiumAdapter;
    public static ReflectAdapter serverSettingsAdapter;
    public static ReflectAdapter fileChooserAdapter;
    public static ReflectAdapter accessibilityAdapter;
    public static ReflectAdapter clipboardAdapter;
    public static ReflectAdapter webViewProviderAdapter;
    static ReflectAdapter mimeTypeMapAdapter;
    static ReflectAdapter dataUriAdapter;
    /**
     * webResourceResponseAdapter and coreResourcesAdapter are only found lazily by their getters;
     * the other private adapters are also set in initialize and looked up again when still null.
     */
    private static ReflectAdapter cookieManagerAdapter;
    private static ReflectAdapter cookieSyncManagerAdapter;
    private static ReflectAdapter geolocationAdapter;
    private static ReflectAdapter urlUtilAdapter;
    private static ReflectAdapter webViewAdapter;
    private static ReflectAdapter webStorageAdapter;
    private static ReflectAdapter webViewDatabaseAdapter;
    private static ReflectAdapter webIconDatabaseAdapter;
    private static ReflectAdapter webResourceResponseAdapter;
    private static ReflectAdapter coreResourcesAdapter;

    /**
     * Synchronized, so concurrent first calls run the lookups once. The loader is stored before
     * any lookup, so if this throws, a later call still returns at the guard and the fields
     * already set are kept. The checks run in a fixed order: with no URLUtil class, for example,
     * the cookie, cookie-sync, geolocation and MIME adapters are already stored when "V5 URLUtil
     * Not Found" is thrown.
     */
    public static synchronized void initialize(ClassLoader classLoader) {
        if (WebViewV5Delegate.classLoader != null) {
            VLog.w("VivoChromiumDelegate", "repeate initalize!");
            return;
        }
        WebViewV5Delegate.classLoader = classLoader;
        try {
            cookieManagerAdapter = findAdapter("CookieManagerAdapter");
            if (cookieManagerAdapter.isMissing()) {
                throw new Exception("V5 CookieManagerAdapter Not Found");
            }
            cookieSyncManagerAdapter = findAdapter("CookieSyncManagerAdapter");
            if (cookieSyncManagerAdapter.isMissing()) {
                throw new Exception("V5 CookieSyncManagerAdapter Not Found");
            }

            geolocationAdapter = findAdapter("GeolocationPermissionsAdapter");
            if (geolocationAdapter.isMissing()) {
                throw new Exception("V5 GeolocationPermissionsAdapter Not Found");
            }

            mimeTypeMapAdapter = findAdapter("MimeTypeMapAdapter");
            if (mimeTypeMapAdapter.isMissing()) {
                throw new Exception("V5 MimeTypeMapAdapter Not Found");
            }
            urlUtilAdapter = findAdapter("URLUtil");
            if (urlUtilAdapter.isMissing()) {
                throw new Exception("V5 URLUtil Not Found");
            }
            webStorageAdapter = findAdapter("WebStorageAdapter");
            if (webStorageAdapter.isMissing()) {
                throw new Exception("V5 WebStorageAdapter Not Found");
            }
            webViewFactoryAdapter = findAdapter("extension.WebViewFactoryV5Provider");
            if (webViewFactoryAdapter.isMissing()) {
                throw new Exception("V5 WebViewV5Factory Not Found");
            }
            webViewAdapter = findAdapter("WebViewAdapter");
            if (webViewAdapter.isMissing()) {
                throw new Exception("V5 WebViewAdapter Not Found");
            }
            webViewDatabaseAdapter = findAdapter("WebViewDatabaseAdapter");
            if (webViewDatabaseAdapter.isMissing()) {
                throw new Exception("V5 WebViewDatabaseAdapter Not Found");
            }
            webIconDatabaseAdapter = findAdapter("WebIconDatabaseAdapter");
            if (webIconDatabaseAdapter.isMissing()) {
                throw new Exception("V5 WebIconDatabaseAdapter Not Found");
            }
            // Reached only when all ten lookups succeeded; records the SDK version code, version
            // number and loaded core version for reporting.
            ReportManager.setSDKReportInfo(BuildInfo.getSdkVerCode(), BuildInfo.getSdkVerNumber(), CoreLoader.getCoreVersion());
        } catch (Exception e) {
            // rethrow the checked exception without declaring it
            throw sneakyThrow(e);
        }
    }

    public static void enablePlatformNotifications() {
        // On the core path the static method is invoked through the WebViewAdapter, with no
        // exception handling here.
        if (V5Loader.useV5()) {
            getWebViewAdapter().getMethod("enablePlatformNotifications", new Class[0]).invoke(new Object[0]);
            return;
        }
        try {
            Class webViewAdapter = Class.forName("android.webkit.WebView");
            Method method = webViewAdapter.getDeclaredMethod("enablePlatformNotifications");
            method.setAccessible(true);
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method; any reflection failure, such as the method not existing on the running
            // platform, is printed and swallowed.
            method.invoke(webViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns getAdapter() of the stored adapter, finding it by name first if initialize has not
     * set it; the other adapter getters follow the same lazy pattern.
     */
    static ReflectAdapter getCookieManagerAdapter() {
        if (cookieManagerAdapter == null) {
            cookieManagerAdapter = findAdapter("CookieManagerAdapter");
        }
        return cookieManagerAdapter.getAdapter();
    }

    public static ICookieManager getCookieManager() {
        if (V5Loader.useV5()) {
            // The object returned by the core's static getInstance is exposed as ICookieManager
            // through ServiceProxy.create; the sync-manager, geolocation, storage and
            // icon-database getters use the same pattern.
            return ServiceProxy.create(ICookieManager.class, getCookieManagerAdapter().getMethod("getInstance", new Class[0]).invoke(new Object[0]));
        } else {
            return SystemCookieManager.getInstance();
        }
    }

    /**
     * Returns the raw manager object rather than an ICookieManager proxy. On the core path any
     * exception from the reflective call is printed and null is returned, so callers must handle
     * null.
     */
    public static Object getCookieManagerInstance() {
        if (V5Loader.useV5()) {
            Object obj;
            try {
                obj = getCookieManagerAdapter().getMethod("getInstance", new Class[0]).invoke(new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return obj;
        } else {
            return SystemCookieManager.getInstance();
        }
    }

    static ReflectAdapter getCookieSyncManagerAdapter() {
        if (cookieSyncManagerAdapter == null) {
            cookieSyncManagerAdapter = findAdapter("CookieSyncManagerAdapter");
        }
        return cookieSyncManagerAdapter.getAdapter();
    }

    public static ICookieSyncManager getCookieSyncManager() {
        if (V5Loader.useV5()) {
            return ServiceProxy.create(ICookieSyncManager.class, getCookieSyncManagerAdapter().getMethod("getInstance", new Class[0]).invoke(new Object[0]));
        } else {
            return CookieSyncManagerSystem.getInstance();
        }
    }

    public static IGeolocationPermissions getGeolocationPermissions() {
        if (V5Loader.useV5()) {
            if (geolocationAdapter == null) {
                geolocationAdapter = findAdapter("GeolocationPermissionsAdapter");
            }
            return ServiceProxy.create(IGeolocationPermissions.class, geolocationAdapter.getMethod("getInstance", new Class[0]).invoke(new Object[0]));
        } else {
            return GeolocationPermissionsSystem.getInstance();
        }
    }

    public static IMimeTypeMap getMimeTypeMap() {
        if (V5Loader.useV5()) {
            if (mimeTypeMapAdapter == null) {
                mimeTypeMapAdapter = findAdapter("MimeTypeMapAdapter");
            }
            // The MIME map's core factory method is getSingleton, not getInstance.
            return ServiceProxy.create(IMimeTypeMap.class, mimeTypeMapAdapter.getMethod("getSingleton", new Class[0]).invoke(new Object[0]));
        } else {
            return MimeTypeMapSystem.getInstance();
        }
    }

    public static ReflectAdapter getUrlUtilAdapter() {
        if (urlUtilAdapter == null) {
            urlUtilAdapter = findAdapter("URLUtil");
        }
        return urlUtilAdapter.getAdapter();
    }

    static ReflectAdapter getWebResourceResponseAdapter() {
        if (webResourceResponseAdapter == null) {
            webResourceResponseAdapter = findAdapter("WebResourceResponseAdapter");
        }
        return webResourceResponseAdapter.getAdapter();
    }

    public static IWebStorage getWebStorage() {
        if (V5Loader.useV5()) {
            if (webStorageAdapter == null) {
                webStorageAdapter = findAdapter("WebStorageAdapter");
            }
            return ServiceProxy.create(IWebStorage.class, webStorageAdapter.getMethod("getInstance", new Class[0]).invoke(new Object[0]));
        } else {
            return WebStorageSystem.getInstance();
        }
    }

    public static IWebIconDatabase getWebIconDatabase() {
        if (V5Loader.useV5()) {
            if (webIconDatabaseAdapter == null) {
                webIconDatabaseAdapter = findAdapter("WebIconDatabaseAdapter");
            }
            return ServiceProxy.create(IWebIconDatabase.class, webIconDatabaseAdapter.getMethod("getInstance", new Class[0]).invoke(new Object[0]));
        } else {
            return WebIconDatabaseSystem.getInstance();
        }
    }

    /**
     * No useV5() check: core resources come only from the core's extension.WebCoreResourceAdapter,
     * found lazily here.
     */
    public static ICoreResources getCoreResources() {
        if (coreResourcesAdapter == null) {
            coreResourcesAdapter = findAdapter("extension.WebCoreResourceAdapter");
        }
        return ServiceProxy.create(ICoreResources.class, coreResourcesAdapter.getMethod("getCoreResources", new Class[0]).invoke(new Object[0]));
    }

    /**
     * Maps a simple name to a class in the core. The clipboard-read and server-settings adapters
     * live in com.vivo.chromium.extension and every other name goes under com.vivo.chromium. So
     * "extension.WebViewFactoryV5Provider" becomes
     * com.vivo.chromium.extension.WebViewFactoryV5Provider, and "URLUtil" becomes
     * com.vivo.chromium.URLUtil.
     */
    public static ReflectAdapter findAdapter(String className) {
        if ("ClipboardReadPermissionsAdapter".equals(className)) {
            return loadAdapter("com.vivo.chromium.extension", className);
        }
        if ("ServerSettingsAdapter".equals(className)) {
            return loadAdapter("com.vivo.chromium.extension", className);
        }
        return loadAdapter("com.vivo.chromium", className);
    }

    /**
     * Joins package and class with a dot and resolves the name with the loader stored by
     * initialize.
     */
    private static ReflectAdapter loadAdapter(String packagePath, String className) {
        return ReflectAdapter.forName(packagePath + "." + className, classLoader);
    }

    public static ReflectAdapter getWebViewAdapter() {
        if (webViewAdapter == null) {
            webViewAdapter = WebViewV5Delegate.findAdapter("WebViewAdapter");
        }
        return webViewAdapter.getAdapter();
    }

    public static IWebResourceResponse createWebResourceResponse(String mimeType, String encoding,
                                                                 int statusCode, String reasonPhrase,
                                                                 Map<String, String> responseHeaders, InputStream data) {
        Object obj;
        if (V5Loader.useV5()) {
            // The core object is built with its three-argument constructor (MIME type, encoding,
            // stream). Because that constructor takes none of them, the status code (boxed to
            // Integer), reason phrase and headers are then written straight into its mStatusCode,
            // mReasonPhrase and mResponseHeaders fields.
            obj = getWebResourceResponseAdapter().getConstructor(new Class[]{String.class, String.class, InputStream.class}).newInstance(new Object[]{mimeType, encoding, data});
            ReflectAdapter.wrap(obj).getField("mStatusCode").setValue(Integer.valueOf(statusCode));
            ReflectAdapter.wrap(obj).getField("mReasonPhrase").setValue(reasonPhrase);
            ReflectAdapter.wrap(obj).getField("mResponseHeaders").setValue(responseHeaders);
            return ServiceProxy.create(IWebResourceResponse.class, obj);
        }
        // The system path takes all six values in one constructor.
        return new WebResourceResponseSystem(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    public static IWebViewDatabase getWebViewDatabase(Context context) {
        if (V5Loader.useV5()) {
            if (webViewDatabaseAdapter == null) {
                webViewDatabaseAdapter = WebViewV5Delegate.findAdapter("WebViewDatabaseAdapter");
            }
            // Unlike the other factories, this getInstance takes the Context, so the reflective
            // lookup names a Context.class parameter.
            return ServiceProxy.create(IWebViewDatabase.class, webViewDatabaseAdapter.getMethod("getInstance", new Class[]{Context.class}).invoke(new Object[]{context}));
        }
        return SystemWebViewDatabase.getInstance(context);
    }

    /**
     * Rethrows any Throwable without declaring it. The unchecked cast to T is erased, so the
     * original exception propagates unchanged. The RuntimeException return type only lets callers
     * write throw sneakyThrow(e); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
