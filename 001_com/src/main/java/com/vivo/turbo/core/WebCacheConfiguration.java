/*
 * Holds the web resource cache settings for the whole app in one lazily created shared instance. A
 * ConfigBuilder gathers the application and optional collaborators, and init copies them in. init
 * then sets up foreground/background tracking and fills every missing provider or cache with a
 * default. Directory paths and the memory cache size are worked out on first use by their getters,
 * and both need the application that init sets. isEnabled controls the debug logging used
 * throughout.
 */
package com.vivo.turbo.core;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.webkit.WebResourceResponse;

import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.DeviceMemoryUtils;
import com.vivo.turbo.utils.TurboLog;

import app.cache2.DiskCache;
import app.cache2.NoLimitDiskCache;
import app.cache3.BytesCache;
import app.cache3.LruMemoryCache;
import hash.HashCodeStringHasher;
import hash.ResourceStore;
import web.intercept.ResourceResponse;
import renrenia.ActivityLifecycleTracker;
import renrenia.AppLifecycleObserver;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebCacheConfiguration {

    /**
     * Only the application is required, through the constructor. Each setter returns the builder
     * so calls can be chained, and fields without a setter keep their initial value when init
     * copies them.
     */
    public static class ConfigBuilder {

        public ConfigBuilder(Application application) {
            this.application = application;
        }

        private final Application application;

        /**
         * Zero means the size is not set; initMemoryCache then derives it from the device.
         */
        private int memoryCacheSize = 0;

        /**
         * Null directories are replaced by defaults under the app's files directory in ensureDirs.
         */
        private File rootDir = null;
        private File resPackDir = null;
        private File resCacheDir = null;

        private ResourceStore resourceStore = null;
        private BytesCache cacheStrategy = null;
        private DiskCache packLoader = null;
        private CookieProvider cookieProvider = null;

        private HeaderProvider headerProvider = null;
        private ExtraHook extraHook = null;
        private UserAgentProvider userAgentProvider = null;
        private EventCallback eventCallback = null;
        private ResponseFactory responseFactory;
        private IdentityProvider identityProvider;

        private boolean forceEnabled = false;
        private boolean cacheEnabled = true;

        private String defaultUserAgent = "";
        private String defaultCookie = "";
        private long cacheTtl = 0L;
        private boolean externalLifecycle = false; // 外部生命周期控制
        private boolean backgroundLaunch = false;
        private long startupDelayMs = 0L;
        private boolean useFastStore = false;

        public ConfigBuilder setHeaderProvider(HeaderProvider headerProvider) {
            this.headerProvider = headerProvider;
            return this;
        }

        public ConfigBuilder setUserAgentProvider(UserAgentProvider provider) {
            this.userAgentProvider = provider;
            return this;
        }
        
        /**
         * When true, isEnabled returns true no matter what the fast store says, which turns on
         * every gated debug log.
         */
        public ConfigBuilder setForceEnabled(boolean enabled) {
            this.forceEnabled = enabled;
            return this;
        }

        public ConfigBuilder setUseFastStore(boolean enabled) {
            this.backgroundLaunch = enabled;
            return this;
        }

        public ConfigBuilder setBackgroundOnly(boolean enabled) {
            this.externalLifecycle = enabled;
            return this;
        }

        @Deprecated
        public ConfigBuilder setDefaultUserAgent(String defaultAgent) {
            this.defaultUserAgent = defaultAgent;
            return this;
        }

        public ConfigBuilder setResponseFactory(ResponseFactory factory) {
            this.responseFactory = factory;
            return this;
        }

        public ConfigBuilder setCookieProvider(CookieProvider provider) {
            this.cookieProvider = provider;
            return this;
        }

    }

    /**
     * A non-null value is what isInitialized tests; init sets it from the builder.
     */
    public Application application = null;

    private int memoryCacheSize = 0;
    public BytesCache cacheStrategy = null;

    private File rootDir = null;
    private File resCacheDir = null;
    private File resPackDir = null;

    public DiskCache packLoader = null;
    public ResourceStore resourceStore = null;

    public CookieProvider cookieProvider = null;
    public HeaderProvider headerProvider = null;
    public ExtraHook extraHook = null;
    public UserAgentProvider userAgentProvider = null;
    public EventCallback eventCallback = null;
    public ResponseFactory responseFactory;
    /**
     * Upper bound for the memory cache: 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final int MAX_MEMORY_CACHE = 10 * 1024 * 1024;
    public IdentityProvider identityProvider;
    private boolean forceEnabled = false;

    public boolean cacheEnabled = true;

    public String defaultUserAgent = "";
    public String defaultCookie = "";
    public long startupDelayMs = 0L;
    public long cacheTtl = 0L;
    public boolean useFastStore = false;
    public boolean externalLifecycle = false;
    public boolean backgroundLaunch = false;

    /**
     * Runs at the end of init, after the builder values are copied, so only collaborators still
     * null get a default. A startup delay below zero throws. A delay above 3000 is clamped, so
     * 5000 becomes 3000.
     */
    private void fillDefaults() {

        if (this.startupDelayMs < 0) {
            throw new IllegalArgumentException("初始化时间必须大于0");
        } else if (this.startupDelayMs > 3000) {
            this.startupDelayMs = 3000;
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("RenreNiaConfiguration", "设定启动延迟过长，已限定为最大值3000毫秒");
            }
        }
        // The default cache, disk loader and hasher are LruMemoryCache, NoLimitDiskCache and
        // HashCodeStringHasher.
        if (cacheStrategy == null) {
            cacheStrategy = new LruMemoryCache();
        }
        if (packLoader == null) {
            packLoader = new NoLimitDiskCache();
        }

        if (resourceStore == null) {
            resourceStore = new HashCodeStringHasher();
        }

        // ConfigLoadBuilder calls cookieProvider and headerProvider directly. These defaults, an
        // empty cookie and an empty header map for both modes, let it work after init even when
        // the host sets neither.
        if (cookieProvider == null) {
            cookieProvider = new CookieProvider() {
                @Override
                public String getCookie(boolean foreground) {
                    return "";
                }
            };
        }

        if (headerProvider == null) {
            headerProvider = new HeaderProvider() {
                @Override
                public HashMap<String, String> getHeaders(boolean foreground) {
                    return new HashMap<>();
                }
            };
        }

        if (extraHook == null) {
            extraHook = new ExtraHook() {

            };
        }

        if (userAgentProvider == null) {
            userAgentProvider = new UserAgentProvider() {
                @Override
                public String getUserAgent() {
                    return "";
                }
            };
        }

        if (eventCallback == null) {
            eventCallback = new EventCallback() {
                @Override
                public void report(String eventName, String args) {

                }
            };
        }

        TurboLog.d2("RenreNiaConfiguration", "WebViewFactory not init , webview prepare force close");
        // The default factory wraps the platform WebResourceResponse so the rest of the code only
        // deals with ResourceResponse.
        if (responseFactory == null) {
            responseFactory = new ResponseFactory() {
                @Override
                public ResourceResponse createResponse(String mimeType, String encoding, InputStream data) {
                    return new WebResourceResponseWrapper(mimeType,encoding,data);
                }
            };
        }

        if(identityProvider == null){
            identityProvider = new IdentityProvider() {
                @Override
                public String getIdentity() {
                    return "";
                }
            };
        }
    }

    /**
     * Double-checked under the class lock. The paths are rebuilt when either subdirectory is null,
     * and then all three are overwritten, including a rootDir from the builder. For example, the
     * result is <filesDir>/webturbores/respack and <filesDir>/webturbores/rescache. Only File
     * paths are built, not folders on disk, and application must already be set by init.
     */
    private void ensureDirs() {
        if (resPackDir == null || resCacheDir == null) {
            synchronized (WebCacheConfiguration.class) {
                if (resPackDir == null || resCacheDir == null) {
                    rootDir = new File(application.getFilesDir(), "webturbores");
                    resPackDir = new File(rootDir, "respack");
                    resCacheDir = new File(rootDir, "rescache");
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2("RenreNiaConfiguration", "加载默认 磁盘缓存配置");
                    }
                }
            }
        }
    }

    /**
     * A size of zero or less is derived as one eighth of the heap memory class, in bytes. The
     * large-heap class is used only on non-legacy devices that request a large heap. For 64 MB: 64
     * × 1048576 / 8 = 8,388,608, which is kept. For 256 MB: 33,554,432, which is capped at
     * 10,485,760. A missing ActivityManager, or a class of 0, falls back to the cap. A class of
     * 2048 or more overflows int to a negative value, which also falls back to the cap.
     */
    private void initMemoryCache() {
        if (memoryCacheSize <= 0) {
            ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            final int memoryClass = manager != null ? (!DeviceMemoryUtils.isLegacyDevice() && DeviceMemoryUtils.isLargeHeap(application) ? DeviceMemoryUtils.getLargeMemoryClass(manager) : manager.getMemoryClass()) : 0;
            if (memoryClass > 0) {
                memoryCacheSize = memoryClass * 1024 * 1024 / 8;
            }

            if (memoryCacheSize <= 0 || memoryCacheSize > MAX_MEMORY_CACHE) {
                memoryCacheSize = MAX_MEMORY_CACHE;
            }
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("RenreNiaConfiguration", "加载默认 内存缓存配置");
            }
        }

    }


    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        static final WebCacheConfiguration instance = new WebCacheConfiguration();
    }

    public static WebCacheConfiguration getInstance() {
        return SingletonHolder.instance;
    }


    public File getResCacheDir() {
        ensureDirs();
        return resCacheDir;
    }

    public File getResPackDir() {
        ensureDirs();
        return resPackDir;
    }

    public File getRootDir() {
        ensureDirs();
        return rootDir;
    }

    /**
     * Once a positive size is stored, later calls return it without asking the device again.
     */
    public int getMemoryCacheSize() {
        initMemoryCache();
        return memoryCacheSize;
    }

    /**
     * Must run before the directory and memory-size getters, which read application. The steps
     * are: copy the builder fields, set up lifecycle tracking, set the starting foreground state,
     * then fill defaults.
     */
    public void init(ConfigBuilder builder) {
        TurboLog.d2("RenreNiaConfiguration", "init");
        application = builder.application;
        cacheStrategy = builder.cacheStrategy;
        memoryCacheSize = builder.memoryCacheSize;
        packLoader = builder.packLoader;
        rootDir = builder.rootDir;
        resCacheDir = builder.resCacheDir;
        resPackDir = builder.resPackDir;
        resourceStore = builder.resourceStore;
        cookieProvider = builder.cookieProvider;
        headerProvider = builder.headerProvider;
        extraHook = builder.extraHook;
        userAgentProvider = builder.userAgentProvider;
        eventCallback = builder.eventCallback;
        forceEnabled = builder.forceEnabled;
        cacheEnabled = builder.cacheEnabled;
        useFastStore = builder.useFastStore;
        defaultUserAgent = builder.defaultUserAgent;
        defaultCookie = builder.defaultCookie;
        cacheTtl = builder.cacheTtl;
        externalLifecycle = builder.externalLifecycle;

        backgroundLaunch = builder.backgroundLaunch;

        startupDelayMs = builder.startupDelayMs;

        responseFactory = builder.responseFactory;
        identityProvider = builder.identityProvider;

        // Unless the host drives foreground/background itself, the SDK follows activities through
        // the shared tracker.
        if(!externalLifecycle){
            application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getTracker());
        }else{
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("RenreNiaConfiguration", "使用外部的生命周期控制前后台，SDK不注册ActivityLifecycleCallbacks");
            }
        }

        // With backgroundLaunch the app starts marked as background with a pending poll. Otherwise
        // it starts in the foreground with no poll pending.
        if (backgroundLaunch) {
            AppLifecycleObserver.getInstance().setForeground(false);
            AppLifecycleObserver.getInstance().setPollPending(true);
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("RenreNiaConfiguration", "SDK配置为启动时置为后台状态");
            }
        }else{
            AppLifecycleObserver.getInstance().setForeground(true);
            AppLifecycleObserver.getInstance().setPollPending(false);
        }
        fillDefaults();
    }


    public boolean isInitialized() {
        boolean init = application != null;
        if (!init) {
            TurboLog.d2("RenreNiaConfiguration", "no init");
        }
        return init;
    }

    /**
     * Either the forceEnabled flag or the fast store's show-all-log flag turns this on. It gates
     * debug logging here, not the caching itself.
     */
    public boolean isEnabled() {
        if (forceEnabled) {
            return true;
        }
        return RenreNiaConfigFastStore.getInstance().isShowAllLog();
    }


    /**
     * The boolean selects the foreground (true) or background (false) cookie, and
     * ConfigLoadBuilder asks for each mode it queued.
     */
    public interface CookieProvider {

        String getCookie(boolean foreground);
    }

    public interface HeaderProvider {

        HashMap<String, String> getHeaders(boolean foreground);
    }

    public interface UserAgentProvider {
        String getUserAgent();
    }
    public interface IdentityProvider {
        String getIdentity();
    }
    /**
     * Has no methods; fillDefaults installs an empty anonymous instance when none is given.
     */
    public interface ExtraHook {

    }
    public interface ResponseFactory {
        ResourceResponse createResponse(String mimeType, String encoding, InputStream data);
    }


    public interface EventCallback {
        void report(String eventName, String args);
    }

    /**
     * Adapts the platform WebResourceResponse to ResourceResponse, passing the same mime type,
     * encoding and stream to both.
     */
    private static class WebResourceResponseWrapper extends ResourceResponse {

        private final WebResourceResponse response;

        public WebResourceResponseWrapper(String mimeType, String encoding, InputStream data) {
            super(mimeType, encoding, data);
            response = new WebResourceResponse(mimeType, encoding, data);
        }

        /**
         * Unchecked cast to whatever type the caller assigns to. A caller expecting anything other
         * than WebResourceResponse gets a ClassCastException at that assignment.
         */
        @Override
        public <T> T getRealWebResourceResponse() {
            return (T) response;
        }

        /**
         * These WebResourceResponse setters exist from API level 21, so the annotation marks the
         * call as level-21 only.
         */
        @TargetApi(21)
        @Override
        public void setResponseHeaders(Map<String, String> headers) {
            response.setResponseHeaders(headers);
        }

        @TargetApi(21)
        @Override
        public void setStatusCodeAndReasonPhrase(int statuCode, String reasionPhrase) {
            response.setStatusCodeAndReasonPhrase(statuCode, reasionPhrase);
        }
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private WebCacheConfiguration() {
    }

}
