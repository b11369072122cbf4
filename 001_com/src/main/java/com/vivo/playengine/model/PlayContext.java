/*
 * Holds the shared playback environment for one module: network switches, cache policy,
 * permissions and runtime tuning hooks. A Builder collects these settings, and the result is kept
 * in a static registry keyed by module name. init() does the real setup once and needs setAppCtx()
 * first: it builds the proxy cache configuration, picks the V1 or V2 cache listener by the
 * concrete CacheControl, may start PCDN, and then registers the context. Components added with
 * addComponent receive resume, pause and destroy in the order they were added, and setLifecycle
 * can drive those calls from an Android lifecycle. Proxy cache events are reposted through
 * ThreadUtils.runOnUIThread, recorded per video id in mProxyMap, and forwarded to CacheControl,
 * PreloadWhenIdle and an optional CacheActionListener. A class-initialization block registers a
 * fallback context under "default_ctx", which getCtxByModule returns for modules that were never
 * registered.
 */
package com.vivo.playengine.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.popcorn.PopcornConfig;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediabase.utils.DateTimeUtils;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.engine.effect.VideoTextureRenderer;
import com.vivo.playengine.engine.util.PreConnectionManger;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.report.PlayerSdkProxyBean;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.PreloadWhenIdle;
import com.vivo.playengine.preload.UrlErrorVideos;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.player.scene.SceneUtil;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.settings.RangeFetchConfig;
import com.vivo.popcorn.io.DataNetSocketFactory;
import com.vivo.popcorn.io.ExtWiFiSocketFactory;

import player.log.ProxyLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放环境 包含了所有该业务下的共享变量 比如 网络cdn 缓存方式等
 */
public class PlayContext implements PlayComponentLifecycle {

    /**
     * Registry of contexts by module name, filled by regsiterPlayCtx, where a later registration
     * for the same module replaces the earlier one. It is a plain HashMap initialized before the
     * static block at the bottom, so the "default_ctx" entry is present before any lookup.
     */
    private static Map<String, PlayContext> mPlayCtxs = new HashMap<>();

    /**
     * Key of the fallback context; the static block builds its context with the same literal
     * passed to module().
     */
    private static final String DEFAULT_CTX = "default_ctx";
    /**
     * Passed three times to VideoProxyCacheManager.Build.setTimeOut in init, for every context.
     */
    private static final int DEFAULT_TIME_OUT = 8000;

    /**
     * Built in init from the proxy builder and handed to initConfig; null until init has run.
     */
    private VideoCacheConfig mVideoCacheConfig;

    /**
     * Set near the end of a successful init, so later init calls return at once; if init throws
     * before that point, the next call repeats the whole setup.
     */
    private boolean isInit;

    /**
     * Per video id timing record written by update from proxy events and drained by getProxyInfo.
     * An entry is created on the first event for an id and removed the first time getProxyInfo
     * returns it.
     */
    private Map<String, PlayerSdkProxyBean> mProxyMap = new ConcurrentHashMap<>();
    private boolean mProxySupportMoveUp = false;
    /**
     * Created in init by CacheControlFactory from mCacheControlType; its concrete class, not the
     * type number, decides which global listener init installs.
     */
    private CacheControl mCacheControl;
    /**
     * 800 * 1024 = 819200 bytes. Given to the proxy builder as its limit buffer size, and the V1
     * listener compares finished lengths against it.
     */
    public static final long PRELOAD_LIMIT_SIZE = 800 * 1024;
    /**
     * Subdirectory used under the app's external cache directory when the Builder was given no
     * cacheDir.
     */
    public static final String PROXY_CACHE_DIR = ".proxy-cache";
    private VideoProxyCacheManager mVideoProxyCacheManager;
    /**
     * Initial values 1 and 5 are overwritten by the constructor with the Builder values, whose
     * defaults are the same.
     */
    private int mNetIdleCacheLevel = 1;
    private int mCacheCount = 5;


    /**
     * Per-model tuning hooks queried at run time. Every method has a default, so the Builder's
     * empty anonymous implementation yields exactly the values below; the buffer pairs are in
     * milliseconds as their Javadoc says.
     */
    public interface PlayRuntimeConfig {
        /**
         * 获取不同模块的卡顿耗时，单位ms
         */
        default long catonTime(@Nullable IPlayModel model) {
            // Returns -1L for any model, including null, unless an implementation overrides it.
            return -1L;
        }

        /**
         * 禁用proxy
         */
        default boolean disableProxy() {
            // Defaults to true, so an implementation must override this to report the proxy as
            // enabled.
            return true;
        }

        /**
         * 弱网判定的播放速度阈值
         */
        default int weakNetSpeed() {
            return 150;
        }

        /**
         * 获取不同模块的缓冲区水位范围
         *
         * @return ms
         */
        default Pair<Integer, Integer> getWaterBufferRange(IPlayModel model, IRealPlayer player) {
            // Example: a model whose canCache() is true, on a context built with
            // useProxyDataSource(true), gets (30000, 33000); if either condition is false it gets
            // (5000, 10000). model must be non-null, since both of its methods are called.
            if (model.canCache() && model.ctx().isUseProxyDataSource()) {
                return new Pair<>(30000, 33000);
            }
            return new Pair<>(5000, 10000);
        }

        /**
         * @return break point
         */
        default Pair<Integer, Integer> getWaterBufferLevel(IPlayModel model, IRealPlayer player) {
            // Unlike the range methods, this returns (5000, 10000) whatever the model, player or
            // proxy setting.
            return new Pair<>(5000, 10000);
        }

        /**
         * 获取弱网缓冲区水位范围
         *
         * @return ms
         */
        default Pair<Integer, Integer> getWeakNetWaterBufferRange(IPlayModel model, IRealPlayer player) {
            // Uses the same choice and the same values as getWaterBufferRange, so by default weak
            // network does not change the range.
            if (model.canCache() && model.ctx().isUseProxyDataSource()) {
                return new Pair<>(30000, 33000);
            }
            return new Pair<>(5000, 10000);
        }

        /**
         * 获取弱网缓冲区水位
         */
        default Pair<Integer, Integer> getWeakNetWaterBufferLevel(IPlayModel model, IRealPlayer player) {
            // The default weak-network level raises the second value to 15000 ms, compared with
            // 10000 ms for getWaterBufferLevel.
            return new Pair<>(5000, 15000);
        }


        default Pair<Float, Float> getBufferForPlaybackProportion() {
            return new Pair<>(1.0f, 1.0f);
        }

        default boolean canPreloadPlayer(IPlayModel model, IRealPlayer player) {
            // Allows preloading for every model and player unless overridden.
            return true;
        }
    }


    /**
     * The module name is the key for the registry, for VideoProxyCacheManager.get, for
     * ReportManager.create, for SceneUtil init, for server config and for PCDN calls.
     */
    public String getModule() {
        return module;
    }

    private String module;

    private boolean mEnableOptVolume;
    private float mBaseAudioVolume;
    private boolean mEnalbeMultiBitrate;
    private boolean mEnableQuic;
    private String mQuickHosts;
    private boolean mEnableH2;
    private boolean mEnableEvaluateNetworkSpeed;
    private boolean isEnableKeepAlive;
    private long mCatonTime;
    private boolean mCatonCheckWhenStart;
    private boolean mEnablePlayerTimeout;
    private File mCacheDir;
    private boolean mEnablePreconnect;
    private boolean mEnableQuickSeek;
    /**
     * Dereferenced in init without a null check before its first use; the Builder default is an
     * empty Permissions whose methods both return false.
     */
    private Permissions mPermissions;
    private PlayRuntimeConfig mPlayRuntimeConfig;
    private boolean mFlowControlState;
    private boolean mDebuggable;
    /**
     * Read by the default PlayRuntimeConfig buffer methods through model.ctx(), switching them to
     * the 30000/33000 range.
     */
    private boolean mUseProxyDataSource;
    private RangeFetchConfig mRangeFetchConfig;
    private int mCacheControlType;
    private int mEnableMemInfoRange;
    private boolean mEnableDynamicBuffer;
    /**
     * Optional source for getAIPlayState; null unless the Builder's aiPlayStateListener was
     * called.
     */
    private AIPlayStateListener mSlideRateListener;
    private boolean mAIBufferControl;
    private boolean mEnableNetIdleCache;
    private String mAIBufferStrategy;
    private boolean mSurfaceRunInWorkthread;
    private boolean mUsePlayerAsyncApi;
    private boolean mFFmpegSoftDecode;
    /**
     * Only reach the proxy builder; useSeparateCache is the only Builder method that sets them,
     * and it also turns mCacheMode on.
     */
    private long mPlayedCacheSize;
    private long mNotPlayedCacheSize;
    private boolean mCacheMode;
    /**
     * Passed to the proxy builder's setSupportProxy; this is separate from mUseProxyDataSource,
     * which feeds the runtime buffer defaults.
     */
    private boolean mUseProxy;
    private boolean mRetryWhenFailed;

    /**
     * 0 means no PCDN: startPcdn does nothing, and the connectivity receiver is only registered
     * for provider 1.
     */
    private int mPcdnProvider;
    private PCdnSdkManager.PCDNParams mPCDNParams;
    private boolean mUsePlayerPool;
    private boolean mUseDataNetwork;
    private boolean mUseDataNetworkGlobal;
    private boolean mEnableVideoEnhance;

    private boolean mUseExtWiFi;
    private boolean mUseExtWiFiGlobal;

    private RealPlayerFactory mRealPlayerFactory;
    private List<PlayComponentLifecycle> components;
    private PreConnectionManger mPreConnectionManger;
    private String sceneConfig;
    private boolean mEnableCodecAdaptive;
    private boolean mCheckRealCostTime = false;
    private boolean mRestartCacheControl = false;
    private boolean mDelayStartPcdn;
    /**
     * Kept as given by the Builder, -1 by default, and only read back through CorrectCarton().
     */
    private int mCorrectCarton = -1;

    /**
     * Returns the Builder's correctCarton value unchanged, -1 when it was never set.
     */
    public int CorrectCarton() {
        return mCorrectCarton;
    }

    public boolean isDefaultWaterHigh() {
        return mDefaultWaterHigh;
    }

    private boolean mDefaultWaterHigh;
    private boolean mEnableThreadMaxPriority;
    private long mCacheSize;

    /**
     * Created in init only when the async API is enabled, and given to the proxy manager as its
     * notify handler; it stays null otherwise.
     */
    private Handler mAsyncHandler;
    /**
     * Application context shared by all contexts; setAppCtx must set it before any init, because
     * init throws when it is null.
     */
    private static Context sBaseAppCtx;

    /**
     * Created lazily by registerNetReceiver and cleared by unRegNetReciver, so at most one
     * receiver per context is registered at a time.
     */
    private BroadcastReceiver mNetBroadcastReceiver;
    /**
     * Called from both cache listeners for codes 8 and 6 only; null means those callbacks are
     * skipped.
     */
    private CacheActionListener mCacheActionListener;
    /**
     * Created in init and lazily by getPreloadWhenIdleHandler; the V2 listener reaches it only
     * through that accessor.
     */
    private PreloadWhenIdle mPreloadWhenIdle;
    private ReportManager mReportManager;

    /**
     * Public and not final; the Builder copies it when a Builder is created, so changing it
     * affects only Builders made afterwards.
     */
    public static float DEFAULT_BASE_AUDIO_VOLUME = -12.0f;

    /**
     * Copies each Builder field and does no I/O. The constructor is private, so build() is the
     * only way in, and nothing is usable until init() runs.
     */
    private PlayContext(Builder builder) {
        module = builder.module;
        mEnableOptVolume = builder.mEnableOptVolume;
        mBaseAudioVolume = builder.mBaseAudioVolume;
        mEnalbeMultiBitrate = builder.mEnalbeMultiBitrate;
        mEnableQuic = builder.mEnableQuic;
        mQuickHosts = builder.mQuickHosts;
        mEnableH2 = builder.mEnableH2;
        mEnableEvaluateNetworkSpeed = builder.mEnableEvaluateNetworkSpeed;
        isEnableKeepAlive = builder.isEnableKeepAlive;
        mCatonTime = builder.mCatonTime;
        mCatonCheckWhenStart = builder.mCatonCheckWhenStart;
        mEnablePlayerTimeout = builder.mEnablePlayerTimeout;
        mCacheDir = builder.mCacheDir;
        mEnablePreconnect = builder.mEnablePreconnect;
        mEnableQuickSeek = builder.mEnableQuickSeek;
        mPermissions = builder.mPermissions;
        mPlayRuntimeConfig = builder.mPlayRuntimeConfig;
        mFlowControlState = builder.mFlowControlState;
        mDebuggable = builder.mDebuggable;
        mUseProxyDataSource = builder.mUseProxyDataSource;
        mProxySupportMoveUp = builder.mProxySupportMoveUp;
        mRangeFetchConfig = builder.mRangeFetchConfig;
        mCacheControlType = builder.cacheControlType;
        mEnableMemInfoRange = builder.enableMemInfoRange;
        mEnableDynamicBuffer = builder.enableDynamicBuffer;
        mSlideRateListener = builder.slideRateListener;
        mAIBufferControl = builder.aiBufferControl;
        mEnableNetIdleCache = builder.mEnableNetIdleCache;
        mNetIdleCacheLevel = builder.mNetIdleCacheLevel;
        mAIBufferStrategy = builder.aiBufferStrategy;
        mSurfaceRunInWorkthread = builder.mSurfaceRunInWorkthread;
        mUsePlayerAsyncApi = builder.mUsePlayerAsyncApi;
        mFFmpegSoftDecode = builder.mFFmpegSoftDecode;
        mPlayedCacheSize = builder.playedCacheSize;
        mNotPlayedCacheSize = builder.notPlayedCacheSize;
        mCacheMode = builder.cacheMode;
        mUseProxy = builder.mUseProxy;
        mRetryWhenFailed = builder.retryWhenFailed;
        mPcdnProvider = builder.mPcdnProvider;
        mPCDNParams = builder.mPCDNParams;
        mUsePlayerPool = builder.mUsePlayerPool;
        mUseDataNetwork = builder.mUseDataNetwork;
        mUseDataNetworkGlobal = builder.mUseDataNetworkGlobal;
        mEnableVideoEnhance = builder.mEnableVideoEnhance;
        mUseExtWiFi = builder.mUseExtWiFi;
        mUseExtWiFiGlobal = builder.mUseExtWiFiGlobal;
        sceneConfig = builder.sceneConfig;
        mEnableCodecAdaptive = builder.mEnableCodecAdaptive;
        mCacheCount = builder.cacheCount;
        mCheckRealCostTime = builder.mCheckRealCostTime;
        mRestartCacheControl = builder.mRestartCacheControl;
        mDelayStartPcdn = builder.mDelayStartPcdn;
        mDefaultWaterHigh = builder.mDefaultWaterHigh;
        mEnableThreadMaxPriority = builder.mEnableThreadMaxPriority;
        mCacheSize = builder.mCacheSize;
        mCorrectCarton = builder.mCorrectCarton;
    }

    /**
     * Set only when startPcdn actually starts a nonzero provider, so repeated startPcdn calls do
     * not start the SDK or add its component again.
     */
    private boolean isPcdnInit;

    /**
     * Performs one-time setup and returns this for chaining. The order matters: the async handler
     * must exist before getAsyncHandler is handed to the proxy manager, mCacheControl must be
     * created before the instanceof test that picks a listener, and regsiterPlayCtx runs last.
     * Without setAppCtx it throws IllegalArgumentException before changing any state.
     */
    public PlayContext init() {

        if (isInit) {
            return this;
        }

        if (sBaseAppCtx == null) {
            throw new IllegalArgumentException("context is null");
        }


        // Without the async API, getAsyncHandler returns null, and that null is what
        // setNotifyHandler receives below. The thread is started before getLooper, which waits for
        // the thread's looper to be ready.
        if (mUsePlayerAsyncApi && mAsyncHandler == null) {
            HandlerThread handlerThread = new HandlerThread("Player Async Handler");
            if (mEnableThreadMaxPriority) {
                handlerThread.setPriority(Thread.MAX_PRIORITY);
            }
            handlerThread.start();
            mAsyncHandler = new AsyncHandler(handlerThread.getLooper());
        }

        // A cacheDir given to the Builder is used as is; otherwise the hidden ".proxy-cache"
        // folder under the external cache directory is used.
        if (mCacheDir == null) {
            mCacheDir = new File(sBaseAppCtx.getExternalCacheDir(), PROXY_CACHE_DIR);
        }

        // Both socket factories get the application context before the cache config is built; that
        // config carries the data-network and external WiFi flags.
        DataNetSocketFactory.init(sBaseAppCtx);
        ExtWiFiSocketFactory.init(sBaseAppCtx);

        // Scene setup receives the module and the Builder's sceneConfig string, which is null
        // unless sceneConfig() was called.
        SceneUtil.getInstance().init(sBaseAppCtx, module, sceneConfig());

        // The comma-separated host list is parsed only when QUIC is on. Entries are trimmed and
        // blank ones dropped, so "h1, ,h2 " yields [h1, h2]. quicHosts stays null when QUIC is off
        // or the string is empty, and then no host list is sent to the proxy manager.
        boolean isEnableQuic = isEnableQuic();
        String quickHost = getQuickHosts();
        List<String> quicHosts = null;
        if (isEnableQuic && !TextUtils.isEmpty(quickHost)) {
            String[] hosts = quickHost.split(",");
            if (hosts.length > 0) {
                quicHosts = new ArrayList<>(hosts.length);
                for (String host : hosts) {
                    if (!TextUtils.isEmpty(host)) {
                        String str = host.trim();
                        if (!TextUtils.isEmpty(str)) {
                            quicHosts.add(str);
                        }
                    }
                }
            }
        }

        BBKLog.d(TAG, "enableH2:" + isEnableH2() + "enable keepalive:" + isEnableKeepAlive() + ",enable player timeout:" + isEnablePlayerTimeout()
                + ", enable multi bitrate:" + isEnalbeMultiBitrate() + ", enable quic:" + isEnableQuic() + ", use data network :" + useDataNetwork()
                + ", quic host size:" + (quicHosts != null ? quicHosts.size() : 0));

        // 524288000 bytes is 500 * 1024 * 1024. A configured size replaces it only if strictly
        // above 10485760 bytes: the Builder default -1, or exactly 10485760, keeps 500 MiB, while
        // 20971520 is used as given.
        long cacheSize = 524288000L;
        if (mCacheSize > 10 * 1024 * 1024) {
            BBKLog.d(TAG, "config user_cache_size:" + mCacheSize);
            cacheSize = mCacheSize;
        }

        // 设置缓存配置
        VideoProxyCacheManager.Build proxyBuilder = new VideoProxyCacheManager.Build(sBaseAppCtx)
                // 缓存目录，'.'开头为隐藏目录
                .setCacheRoot(mCacheDir)
                //缓存限制，默认存储500M
                .setCacheSize(cacheSize)
                // 限流状态设置
                .setFlowControl(true)
                // 限流大小
                .setLimitBufferSize(PRELOAD_LIMIT_SIZE)
                .setAutoClean(true)
                //设置调用线程同步调用Read回调
                .setUseBlockingProxy(true)
                //设置元数据缓存时间
                .setExpiredTime(1471228928L)
                //设置quic协议是否开启
                .setSupportQuic(isEnableQuic())
                .setMp4Enable(true)
                .setIgnoreHeader(true)
                .setUseOkHttp(true)
                .setSupportHttp2(isEnableH2())
                .setSupportProxy(mUseProxy)
                .setCacheMode(mCacheMode)
                .setPlayedCacheSize(mPlayedCacheSize)
                .setNotPlayedCacheSize(mNotPlayedCacheSize)
                .setRetryWhenFailed(mRetryWhenFailed)
                .setEvaluateNetworkSpeedEnable(isEnableEvaluateNetworkSpeed())
                .setTimeOut(DEFAULT_TIME_OUT, DEFAULT_TIME_OUT, DEFAULT_TIME_OUT)
                .setUseDataNetwork(useDataNetwork())
                .setUseDataNetworkGlobal(useDataNetworkGlobal())
                .setUseExtWiFi(useExtWiFi()).setUseExtWiFiGlobal(useExtWiFiGlobal())
                // 设置range 片段缓存策略
                .setRangeFetchConfig(mRangeFetchConfig);

        // Adds a stream window of 1048576 bytes (1 MiB) and a ping interval of 90000 only when
        // HTTP/2 is on. Both go onto the same builder, so they must be set before buildConfig.
        if (isEnableH2()) {
            proxyBuilder.setStreamWindowSize(1048576).setPingInterval(90000);
        }
        mVideoCacheConfig = proxyBuilder.buildConfig();

        // Looked up by module name, the same key the registry uses.
        mVideoProxyCacheManager = VideoProxyCacheManager.get(module);

        mVideoProxyCacheManager.setNotifyHandler(getAsyncHandler());

        mVideoProxyCacheManager.initConfig(mVideoCacheConfig);
        // Replaces any PreloadWhenIdle that getPreloadWhenIdleHandler created before init.
        mPreloadWhenIdle = new PreloadWhenIdle();
        // Components are added in this order: cache control, player factory, then a hook that
        // destroys VivoVideoEngineShareData. Lifecycle calls reach them in that order, and a PCDN
        // component added by startPcdn comes after them.
        addComponent(mCacheControl = CacheControlFactory.create(this, mCacheControlType));
        addComponent(mRealPlayerFactory = new RealPlayerFactory(this));
        addComponent(new PlayComponentLifecycle() {
            @Override
            public void destroy() {
                VivoVideoEngineShareData.destroy();
            }
        });
        mReportManager = ReportManager.create(module);
        // The host list is passed only when parsing produced at least one entry.
        if (quicHosts != null && quicHosts.size() > 0) {
            mVideoProxyCacheManager.setQuicHostList(quicHosts);
        }


        // These are process-wide settings on the PlaySDKConfig singleton, and each context's init
        // writes the same values; only the debug flag varies, following BBKLog.isDLoggable.
        PlaySDKConfig.getInstance().setDebugLogEnabled(BBKLog.isDLoggable);
        PlaySDKConfig.getInstance().setReusePlayer(true);
        PlaySDKConfig.getInstance().setUseBlockingProxy(true);

        // Private info capture in the proxy manager is turned on only with protocol access
        // permission; the default Permissions denies it.
        if (mPermissions.enableProtocolAccess()) {
            mVideoProxyCacheManager.setCapturePrivateInfoEnable(true);
        }

        // Keep-alive uses count 15 and time 20000 from KEEPALIVE_CONFIG with the host pattern "*".
        // The Builder default turns it on, but the static default context turns it off.
        if (isEnableKeepAlive()) {
            mVideoProxyCacheManager.setKeepAliveSwitch("*", KEEPALIVE_CONFIG.KEEPALIVE_COUNT, KEEPALIVE_CONFIG.KEEPALIVE_TIME);
        }

        // Any CacheControl that is not a CacheControlV1 gets the V2 listener.
        if (mCacheControl instanceof CacheControlV1) {
            addCacheControlV1();
        } else {
            addCacheControlV2();
        }

        // Preconnection needs both the Builder flag and network permission. Otherwise
        // getPreConnectionManger stays null, and that null is what the code 212 handling passes to
        // PreConnectionManger.notifyProtocal.
        if (isEnablePreconnect() && mPermissions.enableNetwork()) {
            mPreConnectionManger = PreConnectionManger.create();
            mPreConnectionManger.init(this);
        }

        // Server config for this module is fetched only with network permission.
        if (mPermissions.enableNetwork()) {
            PopcornConfig.getInstance(module).fetchServerConfig(module);
        }

        // PCDN starts here only with protocol access permission and without delayStartPcdn. With
        // the delay, the caller must call startPcdn later, and startPcdn itself does not check
        // permissions.
        if (mPermissions != null && mPermissions.enableProtocolAccess() && !mDelayStartPcdn) {
            startPcdn();
        }

        // isInit is set before registration. regsiterPlayCtx throws for an empty module name, so a
        // context built without module() fails at this step.
        this.isInit = true;
        regsiterPlayCtx(this);
        return this;
    }

    /**
     * Starts the configured PCDN provider at most once. With provider 0, the Builder default,
     * nothing happens and isPcdnInit stays false. Otherwise it starts the SDK, registers the
     * connectivity receiver (which acts only for provider 1), and adds a component that
     * unregisters the receiver on destroy and registers it again on resume.
     */
    public void startPcdn() {
        if (isPcdnInit) {
            return;
        }
        if (mPcdnProvider != 0) {
            PCdnSdkManager.getInstance().startPcdn(module, mPcdnProvider, sBaseAppCtx, mPCDNParams);
            registerNetReceiver();
            addComponent(new PlayComponentLifecycle() {
                @Override
                public void destroy() {
                    unRegNetReciver();
                }

                @Override
                public void resume() {
                    registerNetReceiver();
                }
            });
            isPcdnInit = true;
        }

    }

    /**
     * Count and time are the values init passes to setKeepAliveSwitch.
     */
    private interface KEEPALIVE_CONFIG {
        int KEEPALIVE_COUNT = 15;
        int KEEPALIVE_TIME = 20000;
        int KEEPALIVE_DATA = 4096;
    }


    /**
     * Creates the list on first use. Duplicates are not filtered, so a component added twice
     * receives each lifecycle call twice.
     */
    public void addComponent(PlayComponentLifecycle component) {
        if (components == null) {
            components = new ArrayList<>();
        }
        this.components.add(component);
    }

    public boolean isEnableCodecAdaptive() {
        return mEnableCodecAdaptive;
    }


    @Deprecated
    public boolean isSurfaceRunInWorkthread() {
        return mSurfaceRunInWorkthread;
    }

    public boolean isUsePlayerAsyncApi() {
        return mUsePlayerAsyncApi;
    }

    public boolean isFFmpegSoftDecode() {
        return mFFmpegSoftDecode;
    }

    /**
     * Null before init; afterwards it is the instance created from the Builder's cacheControlType.
     */
    public CacheControl getCacheControl() {
        return mCacheControl;
    }

    /**
     * Forwards to components in insertion order; before init the list is null and nothing happens.
     */
    @Override
    public void resume() {
        if (components != null) {
            for (PlayComponentLifecycle component : components) {
                component.resume();
            }
        }
    }

    @Override
    public void pause() {
        if (components != null) {
            for (PlayComponentLifecycle component : components) {
                component.pause();
            }
        }
    }

    /**
     * Forwards to every component, then always calls VideoTextureRenderer.destory, even when there
     * are no components. The component list is kept, so a later resume reaches the same components
     * again.
     */
    @Override
    public void destroy() {
        if (components != null) {
            for (PlayComponentLifecycle component : components) {
                component.destroy();
            }
        }
        VideoTextureRenderer.destory();
    }

    public RealPlayerFactory getRealPlayerFactory() {
        return mRealPlayerFactory;
    }

    public ReportManager getReportManager() {
        return mReportManager;
    }

    public PlayRuntimeConfig getPlayRuntimeConfig() {
        return mPlayRuntimeConfig;
    }

    /**
     * Creates the handler on first use, so callers, including the V2 listener, never get null.
     */
    public PreloadWhenIdle getPreloadWhenIdleHandler() {
        if (mPreloadWhenIdle == null) {
            mPreloadWhenIdle = new PreloadWhenIdle();
        }
        return mPreloadWhenIdle;
    }


    /**
     * Receives code 8 or 6 with the video id and cache path. extra holds "cache_size", which is
     * the event's total_length as a decimal string ("0" when absent), and "cache_key". It is
     * called only when both the id and the path are non-empty.
     */
    public interface CacheActionListener {
        void onCacheAction(int what, String videoId, String path, Map<String, String> extra);
    }

    /**
     * Installs the global proxy listener used with CacheControlV1. Each event is reposted through
     * ThreadUtils.runOnUIThread, recorded by update, and then dispatched on its code; code 212 is
     * checked after the switch.
     */
    private void addCacheControlV1() {
        mVideoProxyCacheManager.setGlobalProxyCacheListener((what, map) -> {
            ThreadUtils.runOnUIThread(() -> {
                String url = (String) map.get("url");
                String videoId = (String) map.get("content_id");
                // A missing "ts" is recorded as 0.
                update(videoId, what, map.containsKey("ts") ? (long) map.get("ts") : 0, map);
                String path = map.get("cache_path") == null ? null : (String) map.get("cache_path");
                String key = map.get("cache_key") == null ? null : (String) map.get("cache_key");
                // A missing total_length becomes 0, which the code 8 branch treats as not below
                // the limit.
                Long length = map.get("total_length") == null ? 0 : (Long) map.get("total_length");
                BBKLog.i("PlayContext-cache-v1", String.format("action:%d, id:%s, path:%s, extra:%s", what, videoId, path, (length + ": " + key)));
                switch (what) {
                    case 8:
                        // Example: a length of 500000 is nonzero and below 819200, so CacheControl
                        // gets notifyPreload(..., false) and then (..., true). A length of 0 or
                        // 1000000 gets only the true call.
                        if (length != 0 && length < PRELOAD_LIMIT_SIZE) {
                            BBKLog.d("CacheControlV1", "fake limit cache finished for url:" + url);
                            mCacheControl.notifyPreload(videoId, key, url, false);
                        }
                        BBKLog.d("CacheControlV1", "cache finished for url:" + url + ",total length:" + length);
                        mCacheControl.notifyPreload(videoId, key, url, true);
                        // The listener is told only when it is set and both the id and the path
                        // are non-empty.
                        if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                            Map<String, String> extra = new HashMap<>();
                            extra.put("cache_size", String.valueOf(length));
                            extra.put("cache_key", key);
                            mCacheActionListener.onCacheAction(8, videoId, path, extra);
                        }
                        break;
                    case 6: {
                        BBKLog.d("CacheControlV1", "limit cache finished for url:" + url + ",videoId:" + videoId);
                        mCacheControl.notifyPreload(videoId, key, url, false);
                        if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                            Map<String, String> extra = new HashMap<>();
                            extra.put("cache_size", String.valueOf(length));
                            extra.put("cache_key", key);
                            mCacheActionListener.onCacheAction(6, videoId, path, extra);
                        }
                        break;
                    }
                    case 7: {
                        // Code 7 reads "cache_err_msg" and "cache_err_code" from the event map and
                        // forwards both to CacheControl with the video id, key and url.
                        String errorMsg = (String) map.get("cache_err_msg");
                        int errorCode = (Integer) map.get("cache_err_code");
                        BBKLog.d("CacheControlV1", "cache error for url:" + url + ",videoId = " + videoId + ",errorCode: " + errorCode);
                        mCacheControl.notifyPreloadWithError(videoId, key, url, errorMsg, errorCode);
                        // Error codes 3404 and 3403 add the video id to UrlErrorVideos once; other
                        // codes only reach CacheControl.
                        if ((3404 == errorCode
                                || 3403 == errorCode) && !UrlErrorVideos.isSavedErrorVideo(videoId)) {
                            UrlErrorVideos.saveErrorVideos(videoId);
                        }
                        break;
                    }
                    // Codes 4 and 300 both send a true notifyPreload to CacheControl, like code 8,
                    // but without the listener callback.
                    case 4: {
                        mCacheControl.notifyPreload(videoId, key, url, true);
                        break;
                    }
                    case 300: {
                        BBKLog.d("CacheControlV1", "cache internal error for url:" + url);
                        mCacheControl.notifyPreload(videoId, key, url, true);
                        break;
                    }
                    default:
                        break;
                }
                // Code 212 passes the event's "url" and "protocol" to the preconnection manager,
                // which may be null.
                if (what == 212) {
                    String protocal = (String) map.get("protocol");
                    PreConnectionManger.notifyProtocal(getPreConnectionManger(), (String) map.get("url"), protocal);
                }
            });
        });
    }

    /**
     * Same flow as the V1 listener with two differences. Codes 8, 6 and 7 return early when
     * cache_key is empty, after update has already recorded the event. Each of those three codes
     * also reports to PreloadWhenIdle with the cache_size value and a DoneState. Code 8 always
     * sends false and then true to CacheControl, with no length check.
     */
    private void addCacheControlV2() {
        mVideoProxyCacheManager.setGlobalProxyCacheListener((what, map) -> {
            ThreadUtils.runOnUIThread(() -> {
                String videoUrl = (String) map.get("url");
                String videoId = (String) map.get("content_id");
                String cacheKey = (String) map.get("cache_key");
                // cache_size is used only when it is a Long; any other type, or no value, leaves
                // size 0. For example, an Integer 1024 gives 0.
                Object cacheSize = map.get("cache_size");
                long size = 0L;
                if (cacheSize instanceof Long) {
                    size = (long) cacheSize;
                }
                BBKLog.d(TAG, "cache_key:" + cacheKey + ",cachesize:" + size + ",videoId:" + videoId + ",what:" + what + ",url:" + videoUrl);
                update(videoId, what, map.containsKey("ts") ? (long) map.get("ts") : 0, map);
                String path = map.get("cache_path") == null ? null : (String) map.get("cache_path");
                Long length = map.get("total_length") == null ? 0 : (Long) map.get("total_length");

                BBKLog.i("PlayContext-cache-v2", String.format("action:%d, id:%s, path:%s, extra:%s", what, videoId, path, (length + ": " + cacheKey)));
                switch (what) {
                    case 8:
                        // The return ends the whole posted runnable, skipping the switch and the
                        // code 212 check, which cannot apply when what is 8.
                        if (TextUtils.isEmpty(cacheKey)) {
                            return;
                        }
                        BBKLog.d("PreloadWhenIdle", "total cache finished videoId: " + videoId + ", " + size);
                        // PreloadWhenIdle is told before CacheControl for codes 8 and 6.
                        getPreloadWhenIdleHandler().preloadNextWhenIdle(videoId, size, PreloadWhenIdle.DoneState.ALL_FINISH);
                        mCacheControl.notifyPreload(videoId, cacheKey, videoUrl, false);
                        BBKLog.d("CacheControlV2", "cache finished for url:" + videoUrl);
                        mCacheControl.notifyPreload(videoId, cacheKey, videoUrl, true);
                        if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                            Map<String, String> extra = new HashMap<>();
                            extra.put("cache_size", String.valueOf(length));
                            extra.put("cache_key", cacheKey);
                            mCacheActionListener.onCacheAction(8, videoId, path, extra);
                        }
                        break;
                    case 6: {
                        if (TextUtils.isEmpty(cacheKey)) {
                            return;
                        }
                        BBKLog.d("PreloadWhenIdle", "limit cache finished videoId: " + videoId);
                        getPreloadWhenIdleHandler().preloadNextWhenIdle(videoId, size, PreloadWhenIdle.DoneState.LIMIT_FINISH);
                        mCacheControl.notifyPreload(videoId, cacheKey, videoUrl, false);
                        if (mCacheActionListener != null && !TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(path)) {
                            Map<String, String> extra = new HashMap<>();
                            extra.put("cache_size", String.valueOf(length));
                            extra.put("cache_key", cacheKey);
                            mCacheActionListener.onCacheAction(6, videoId, path, extra);
                        }
                        break;
                    }
                    case 7: {
                        if (TextUtils.isEmpty(cacheKey)) {
                            return;
                        }
                        String errorMsg = (String) map.get("cache_err_msg");
                        int errorCode = (Integer) map.get("cache_err_code");
                        BBKLog.d("CacheControlV2", "cache error for url:" + videoUrl + ",videoId = " + videoId + ",errorCode: " + errorCode);
                        mCacheControl.notifyPreloadWithError(videoId, cacheKey, videoUrl, errorMsg, errorCode);
                        // For errors, CacheControl is notified first and PreloadWhenIdle second,
                        // the reverse of the order used for codes 8 and 6.
                        getPreloadWhenIdleHandler().preloadNextWhenIdle(videoId, size, PreloadWhenIdle.DoneState.CACHE_ERROR);
                        if ((3404 == errorCode
                                || 3403 == errorCode) && !UrlErrorVideos.isSavedErrorVideo(videoId)) {
                            UrlErrorVideos.saveErrorVideos(videoId);
                        }
                        break;
                    }
                    case 4: {
                        mCacheControl.notifyPreload(videoId, cacheKey, videoUrl, true);
                        break;
                    }
                    case 300: {
                        BBKLog.d("CacheControlV2", "cache internal error for url:" + videoUrl);
                        mCacheControl.notifyPreload(videoId, cacheKey, videoUrl, true);
                        break;
                    }
                    default:
                        break;
                }
                if (what == 212) {
                    String protocal = (String) map.get("protocol");
                    PreConnectionManger.notifyProtocal(getPreConnectionManger(), (String) map.get("url"), protocal);
                }
            });
        });
    }


    //记录每个视频的proxy状态时间点
    private void update(String id, int action, long ts, Map<String, Object> extra) {
        // Writes each field only while it still equals "-1", so a repeated code 8 keeps the
        // earlier ts. Empty ids are ignored. Code 7 also stores "code|message"; for example, 3404
        // with message m gives "3404|m". Code 9 also captures cache_key when present. Other codes
        // still create or re-put the bean without changing it.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        BBKLog.i("PlayContext-proxy", "id: " + id + ", status: " + action + ", ts: " + ts);
        String tsStr = String.valueOf(ts);
        PlayerSdkProxyBean bean = mProxyMap.get(id);
        if (bean == null) {
            bean = new PlayerSdkProxyBean();
        }
        if (action == 8) {
            if ("-1".equals(bean.proxyFinished)) {
                bean.proxyFinished = tsStr;
            }
        } else if (action == 6) {
            if ("-1".equals(bean.proxyReady)) {
                bean.proxyReady = tsStr;
            }
        } else if (action == 7) {
            if ("-1".equals(bean.proxyError)) {
                bean.proxyError = tsStr;
                String errorMsg = (String) extra.get("cache_err_msg");
                int errorCode = (Integer) extra.get("cache_err_code");
                bean.proxyErrorMsg = errorCode + "|" + errorMsg;
            }
        } else if (action == 4) {
            if ("-1".equals(bean.proxyForbidden)) {
                bean.proxyForbidden = tsStr;
            }
        } else if (action == 300) {
            if ("-1".equals(bean.proxyPlayError)) {
                bean.proxyPlayError = tsStr;
            }
        } else if (action == 1) {
            if ("-1".equals(bean.proxyStartTask)) {
                bean.proxyStartTask = tsStr;
            }
        } else if (action == 9) {
            if ("-1".equals(bean.proxyAddTask)) {
                bean.proxyAddTask = tsStr;
                if (extra.containsKey("cache_key")) {
                    bean.cacheKey = (String) extra.get("cache_key");
                }
            }
        }
        mProxyMap.put(id, bean);
    }

    /**
     * A one-shot read: the bean is returned and removed, so a second call for the same id returns
     * null until a new proxy event creates it again. Empty or unknown ids give null.
     */
    public PlayerSdkProxyBean getProxyInfo(String id) {
        if (!TextUtils.isEmpty(id) && mProxyMap.containsKey(id)) {
            PlayerSdkProxyBean bean = mProxyMap.get(id);
            if (bean != null) {
                mProxyMap.remove(id);
            }
            return bean;
        }
        return null;
    }

    /**
     * Holds the owner weakly and adds an observer to its lifecycle. ON_RESUME and ON_PAUSE forward
     * to the components and then register or unregister SceneUtil's sensor listener; ON_DESTROY
     * calls destroy. Events from another source, or after the owner has been collected, are logged
     * and ignored. A second call replaces mOwner, so observers added by earlier calls then ignore
     * their own owner's events.
     */
    public void setLifecycle(LifecycleOwner owner) {
        this.mOwner = new WeakReference<>(owner);

        owner.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (mOwner == null || mOwner.get() == null || source != mOwner.get()) {
                BBKLog.d(TAG, "error owner");
                return;
            }
            if ((event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY || isInit)) {
                BBKLog.d(TAG, "handle lifcycle : " + event);

                if (event == Lifecycle.Event.ON_RESUME) {
                    resume();
                    SceneUtil.getInstance().registerSensorListener();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    pause();
                    SceneUtil.getInstance().unregisterSensorListener();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    destroy();
                }
            }
        });
    }

    /**
     * Weak, so the static registry that keeps this context does not keep the lifecycle owner
     * alive.
     */
    private WeakReference<LifecycleOwner> mOwner;


    public long getCatonTime() {
        return mCatonTime;
    }

    public boolean isEnablePlayerTimeout() {
        return mEnablePlayerTimeout;
    }

    public boolean isProxySupportMoveUp() {
        return mProxySupportMoveUp;
    }

    public boolean isEnablePreconnect() {
        return mEnablePreconnect;
    }

    public boolean isEnableVideoEnhance() {
        return mEnableVideoEnhance;
    }

    public boolean isEnableQuickSeek() {
        return mEnableQuickSeek;
    }

    public Permissions getPermissions() {
        return mPermissions;
    }


    public PreConnectionManger getPreConnectionManger() {
        return mPreConnectionManger;
    }

    public VideoProxyCacheManager getVideoProxyCacheManager() {
        return mVideoProxyCacheManager;
    }

    /**
     * Both methods default to false. A context built without permissions() therefore skips private
     * info capture, preconnection, the server config fetch and the PCDN start in init.
     */
    public interface Permissions {

        /**
         * 使用网络
         */
        default boolean enableNetwork() {
            return false;
        }

        /**
         * 是否允许协议访问
         */
        default boolean enableProtocolAccess() {
            return false;
        }
    }


    /**
     * Collects settings, with the defaults set in its field initializers. build() only calls the
     * private constructor, so every value is copied as given and nothing is checked until init.
     */
    public static final class Builder {

        private String module;
        private boolean mEnableOptVolume;
        /**
         * Copied from DEFAULT_BASE_AUDIO_VOLUME when the Builder is created, -12.0f unless that
         * static field was changed earlier.
         */
        private float mBaseAudioVolume = DEFAULT_BASE_AUDIO_VOLUME;
        private boolean mEnalbeMultiBitrate;
        private boolean mEnableQuic;
        private String mQuickHosts = "";
        /**
         * HTTP/2 and keep-alive are on by default; the static default context turns keep-alive
         * off.
         */
        private boolean mEnableH2 = true;
        private boolean mEnableEvaluateNetworkSpeed = false;
        private boolean isEnableKeepAlive = true;
        private long mCatonTime = 1000L;
        private boolean mEnablePlayerTimeout = true;
        private boolean mEnablePreconnect;
        private boolean mEnableVideoEnhance;
        /**
         * Empty anonymous implementations, so every interface default applies unless the caller
         * supplies its own.
         */
        private Permissions mPermissions = new Permissions() {
        };
        private PlayRuntimeConfig mPlayRuntimeConfig = new PlayRuntimeConfig() {
        };
        private boolean mCatonCheckWhenStart = false;
        private File mCacheDir;
        private boolean mEnableQuickSeek = false;
        private boolean mFlowControlState = true;
        private boolean mDebuggable = false;
        private boolean mUseProxyDataSource = false;
        private boolean mProxySupportMoveUp = false;
        private RangeFetchConfig mRangeFetchConfig = new RangeFetchConfig() {
        };
        /**
         * With the V1 type, init installs the V1 listener as long as the factory returns a
         * CacheControlV1.
         */
        private int cacheControlType = CacheControlFactory.CACHE_CONTROL_TYPE_V1;
        private int enableMemInfoRange = 5;
        private boolean enableDynamicBuffer = false;
        private AIPlayStateListener slideRateListener = null;
        private boolean mSurfaceRunInWorkthread = false;
        private boolean mUsePlayerAsyncApi = false;
        private boolean mFFmpegSoftDecode = false;
        private boolean aiBufferControl = false;
        private int mNetIdleCacheLevel = 1;
        private boolean mEnableNetIdleCache = false;
        private String aiBufferStrategy = "";
        /**
         * With provider 0, startPcdn does nothing.
         */
        private int mPcdnProvider = 0;
        private boolean cacheMode = false;
        private boolean mUseProxy = false;
        private long playedCacheSize = 0;
        private long notPlayedCacheSize = 0;
        private boolean retryWhenFailed = false;
        private PCdnSdkManager.PCDNParams mPCDNParams = null;
        private boolean mUsePlayerPool = false;
        private boolean mUseExtWiFi = false;
        private boolean mUseExtWiFiGlobal = false;
        private String sceneConfig = null;
        private int cacheCount = 5;
        private boolean mEnableCodecAdaptive = false;
        private boolean mCheckRealCostTime = false;
        private boolean mRestartCacheControl = false;
        private boolean mDelayStartPcdn = false;
        private boolean mDefaultWaterHigh = true;
        private boolean mEnableThreadMaxPriority = false;
        /**
         * -1 is not above 10485760, so init keeps its 500 MiB default.
         */
        private long mCacheSize = -1;
        private boolean mUseDataNetwork = false;
        private boolean mUseDataNetworkGlobal = false;
        private int mCorrectCarton = -1;

        public Builder module(String module) {
            this.module = module;
            return this;
        }


        public Builder enableDynamicBuffer(boolean dynamicBuffer) {
            this.enableDynamicBuffer = dynamicBuffer;
            return this;
        }

        public Builder aiPlayStateListener(AIPlayStateListener listener) {
            this.slideRateListener = listener;
            return this;
        }

        public Builder flowControlState(boolean flowControlState) {
            mFlowControlState = flowControlState;
            return this;
        }

        public Builder catonCheckWhenStart(boolean userCatonCheckWhenStart) {
            mCatonCheckWhenStart = userCatonCheckWhenStart;
            return this;
        }

        /**
         * 启用预连接优化策略
         */
        public Builder enablePreconnect(boolean enable) {
            mEnablePreconnect = enable;
            return this;
        }

        /**
         * 是否启用quick seek 优化
         */
        public Builder enableQuickSeek(boolean enable) {
            mEnableQuickSeek = enable;
            return this;
        }

        /**
         * 是否启用player超时设置
         */
        public Builder enablePlayerTimeout(boolean enable) {
            mEnablePlayerTimeout = enable;
            return this;
        }

        public Builder correctCarton(int correctCarton) {
            this.mCorrectCarton = correctCarton;
            return this;
        }

        public Builder catonTime(long catonTime) {
            mCatonTime = catonTime;
            return this;
        }

        /**
         * 是否开启Keep alive
         */
        public Builder isEnableKeepAlive(boolean enable) {
            isEnableKeepAlive = enable;
            return this;
        }

        /**
         * 是否开启http2.0的支持
         *
         * @param enable true:启用  false:禁用
         */
        public Builder enableH2(boolean enable) {
            mEnableH2 = enable;
            return this;
        }

        /**
         * 设置 player内本地文件缓存目录
         */
        public Builder cacheDir(File file) {
            mCacheDir = file;
            return this;
        }

        /**
         * 是否开启网络评估
         */
        public Builder enableEvaluateNetworkSpeed(boolean enable) {
            mEnableEvaluateNetworkSpeed = enable;
            return this;
        }

        public Builder enalbeMultiBitrate(boolean enable) {
            mEnalbeMultiBitrate = enable;
            return this;
        }

        @Deprecated
        public Builder surfaceRunInWorkthread(boolean enable) {
            mSurfaceRunInWorkthread = enable;
            return this;
        }

        public Builder usePlayerAsyncApi(boolean enable) {
            mUsePlayerAsyncApi = enable;
            return this;
        }

        public Builder ffmpegSoftDecode(boolean enable) {
            mFFmpegSoftDecode = enable;
            return this;
        }

        public Builder enableVideoEnhance(boolean enable) {
            mEnableVideoEnhance = enable;
            return this;
        }

        public Builder enableOptVolume(boolean enable) {
            mEnableOptVolume = enable;
            return this;
        }

        /**
         * 启用quic时使用的host列表，以','分隔
         */
        public Builder quickHosts(String quickHosts) {
            mQuickHosts = quickHosts;
            return this;
        }

        /**
         * 设置基本音量
         */
        public Builder baseAudioVolume(float baseAudioVolume) {
            this.mBaseAudioVolume = baseAudioVolume;
            return this;
        }

        /**
         * 是否启用quic
         */
        public Builder enableQuic(boolean enableQuic) {
            mEnableQuic = enableQuic;
            return this;
        }

        public Builder useProxyDataSource(boolean useProxyDataSource) {
            mUseProxyDataSource = useProxyDataSource;
            return this;
        }

        /**
         * 设置proxy支持Move to Head
         */
        public Builder setProxySupportMoveUp(boolean proxySupportMoveUp) {
            mProxySupportMoveUp = proxySupportMoveUp;
            return this;
        }

        public Builder permissions(Permissions permissions) {
            mPermissions = permissions;
            return this;
        }

        /**
         * 针对不同的需求，设置动态的运行时参数控制
         */
        public Builder playRuntimeConfig(PlayRuntimeConfig
                                                 playRuntimeConfig) {
            mPlayRuntimeConfig = playRuntimeConfig;
            return this;
        }

        public Builder rangeFetchConfig(RangeFetchConfig config) {
            mRangeFetchConfig = config;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        /**
         * 设置缓存策略
         */
        public Builder cacheControlType(int type) {
            cacheControlType = type;
            return this;
        }

        /**
         * 设置info缓存的范围
         */
        public Builder enableMemInfoRange(int enableMemInfoRange) {
            this.enableMemInfoRange = enableMemInfoRange;
            return this;
        }

        /**
         * 设置是否允许AI控制水位阈值
         *
         * @param aiBufferControl 默认关闭不允许
         */
        public Builder enableAIBufferControl(boolean aiBufferControl) {
            this.aiBufferControl = aiBufferControl;
            return this;
        }

        /**
         * 设置是否使用后台缓存
         *
         * @param userNetIdleCache false 禁用缓存，true 空闲时候缓存
         */
        public Builder enableNetIdleBuffer(boolean userNetIdleCache) {
            this.mEnableNetIdleCache = userNetIdleCache;
            return this;
        }

        /**
         * 设置后台加载级别
         */
        public Builder setNetIdleLevel(int level) {
            this.mNetIdleCacheLevel = level;
            return this;
        }

        public Builder setAIBufferStrategy(String bufferStrategy) {
            this.aiBufferStrategy = bufferStrategy;
            return this;
        }

        /**
         * Stores the provider and params as given. PCDN starts only for a nonzero provider, and
         * the connectivity receiver is used only for provider 1.
         */
        public Builder pcdnProvider(int provider, PCdnSdkManager.PCDNParams params) {
            this.mPcdnProvider = provider;
            this.mPCDNParams = params;
            return this;
        }

        /**
         * Also turns cacheMode on, which init passes to setCacheMode along with the two sizes;
         * there is no way to set the sizes without cache mode.
         */
        public Builder useSeparateCache(long playedCacheSize, long notPlayedCacheSize) {
            this.cacheMode = true;
            this.playedCacheSize = playedCacheSize;
            this.notPlayedCacheSize = notPlayedCacheSize;
            return this;
        }

        public Builder setUseProxy(boolean useProxy) {
            this.mUseProxy = useProxy;
            return this;
        }

        public Builder setRetryWhenFailed(boolean retryWhenFailed) {
            this.retryWhenFailed = retryWhenFailed;
            return this;
        }

        public Builder usePlayerPool(boolean use) {
            this.mUsePlayerPool = use;
            return this;
        }

        public Builder useDataNetwork(boolean dataNetwork) {
            // Each network selector call logs its value through ProxyLog before storing it.
            ProxyLog.debug(TAG, "setUseDataNetwork val: " + dataNetwork);
            this.mUseDataNetwork = dataNetwork;
            return this;
        }

        public Builder useDataNetworkGlobal(boolean dataNetworkGlobal) {
            ProxyLog.debug(TAG, "setUseDataNetworkGlobal val: " + dataNetworkGlobal);
            this.mUseDataNetworkGlobal = dataNetworkGlobal;
            return this;
        }

        public Builder useExtWiFi(boolean extWiFi) {
            ProxyLog.debug(TAG, "setUseExtWiFi val: " + extWiFi);
            this.mUseExtWiFi = extWiFi;
            return this;
        }

        public Builder useExtWiFiGlobal(boolean extWiFiGlobal) {
            ProxyLog.debug(TAG, "setUseExtWiFiGlobal val: " + extWiFiGlobal);
            this.mUseExtWiFiGlobal = extWiFiGlobal;
            return this;
        }

        public Builder sceneConfig(String config) {
            this.sceneConfig = config;
            return this;
        }

        public Builder cacheCount(int count) {
            this.cacheCount = count;
            return this;
        }

        public Builder enableCodecAdaptive(boolean enableAdaptive) {
            mEnableCodecAdaptive = enableAdaptive;
            return this;
        }

        public Builder setCheckRealCostTime(boolean check) {
            mCheckRealCostTime = check;
            return this;
        }

        public Builder setRestartCacheControl(boolean restart) {
            mRestartCacheControl = restart;
            return this;
        }

        public Builder delayStartPcdn(boolean delayStart) {
            mDelayStartPcdn = delayStart;
            return this;
        }

        public Builder setDefaultWaterHigh(boolean defaultWaterHigh) {
            mDefaultWaterHigh = defaultWaterHigh;
            return this;
        }

        public Builder setDefaultThreadMaxPriority(boolean defaultPriority) {
            mEnableThreadMaxPriority = defaultPriority;
            return this;
        }

        public Builder cacheSize(long cacheSize) {
            mCacheSize = cacheSize;
            return this;
        }

        /**
         * Returns an uninitialized context; init(), or a lookup through getCtxByModule after
         * registration, is still required.
         */
        public PlayContext build() {
            return new PlayContext(this);
        }

    }

    public int enableMemInfoRange() {
        return mEnableMemInfoRange;
    }

    /**
     * After init, returns the proxy manager's cache directory. Before init, returns the Builder's
     * directory, or null when none was given.
     */
    public File getCacheDir() {
        if (mVideoProxyCacheManager != null) {
            return mVideoProxyCacheManager.cacheDir();
        }
        return mCacheDir;
    }

    public boolean isCatonCheckWhenStart() {
        return mCatonCheckWhenStart;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public boolean aiBufferControl() {
        return mAIBufferControl;
    }

    public boolean enableNetIdleCache() {
        return mEnableNetIdleCache;
    }

    public int getNetIdleCacheLevel() {
        return mNetIdleCacheLevel;
    }

    public int cacheCount() {
        return mCacheCount;
    }

    public boolean enableDynamicBuffer() {
        return mEnableDynamicBuffer;
    }

    public int getCacheControlType() {
        return mCacheControlType;
    }

    private static final String TAG = "PlayContext";


    public String aiBufferStrategy() {
        return mAIBufferStrategy;
    }

    public boolean checkRealCostTime() {
        return mCheckRealCostTime;
    }

    public boolean reStartCacheControl() {
        return mRestartCacheControl;
    }

    //外部获取AI播放信息
    public int getAIPlayState(String id) {
        // Returns -1 when no listener was set or the id is empty; otherwise it returns whatever
        // the listener reports.
        int result = -1;
        if (mSlideRateListener != null && !TextUtils.isEmpty(id)) {
            result = mSlideRateListener.getAIPlayState(id);
        }
        return result;
    }

    public static Context getAppCtx() {
        return sBaseAppCtx;
    }


    public boolean flowControlState() {
        return mFlowControlState;
    }

    /**
     * Changes only what flowControlState() returns; the proxy builder was given flow control true
     * in init and is not updated here.
     */
    public void setFlowControlState(boolean flowControlState) {
        mFlowControlState = flowControlState;
    }

    /**
     * Stores the application context of the given context, so an Activity passed in is not kept; a
     * null ctx throws NullPointerException. Must run before any init, including one triggered by
     * getCtxByModule.
     */
    public static void setAppCtx(Context ctx) {
        sBaseAppCtx = ctx.getApplicationContext();
    }

    public RangeFetchConfig getRangeFetchConfig() {
        return mRangeFetchConfig;
    }

    public interface AIPlayStateListener {
        /**
         * 获取AI播放状态
         */
        int getAIPlayState(String id);
    }


    /**
     * Resolves through getCtxByModule, so an unknown module gives the default context's manager,
     * and the lookup may run that context's init.
     */
    public static VideoProxyCacheManager getVideoProxyManagerByModule(String module) {
        PlayContext ctx = getCtxByModule(module);
        return ctx.getVideoProxyCacheManager();
    }

    /**
     * An empty module throws; an unknown one falls back to "default_ctx". init() is called on each
     * lookup but returns at once after the first success, and it throws if setAppCtx was never
     * called.
     */
    public static PlayContext getCtxByModule(String module) {
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module is empty");
        }

        PlayContext ctx = mPlayCtxs.get(module);
        if (ctx == null) {
            ctx = mPlayCtxs.get(DEFAULT_CTX);
        }

        return ctx.init();
    }

    /**
     * Acts only for provider 1 and when an app context exists. The null check means repeated
     * calls, such as resume after resume, register one receiver until unRegNetReciver clears it.
     */
    private void registerNetReceiver() {
        if (mPcdnProvider == 1 && sBaseAppCtx != null) {
            if (mNetBroadcastReceiver == null) {
                if (mNetBroadcastReceiver == null) {
                    mNetBroadcastReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if (sBaseAppCtx != null) {
                                // Reports 1 when DateTimeUtils sees a connection and 0 otherwise,
                                // tagged with this context's module.
                                PCdnSdkManager.getInstance().netWorkChange(module, DateTimeUtils.isNetworkConnected(sBaseAppCtx) ? 1 : 0);
                            }
                        }
                    };
                }
                IntentFilter intentFilter = new IntentFilter();
                // Listens for the platform connectivity change broadcast.
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                sBaseAppCtx.registerReceiver(mNetBroadcastReceiver, intentFilter);

                BBKLog.d(TAG, "register net receiver");
            }
        }
    }

    private void unRegNetReciver() {
        if (mPcdnProvider == 1 && sBaseAppCtx != null) {
            // Unregisters only a receiver that exists, then clears the field so the next
            // registerNetReceiver creates a fresh one.
            if (mNetBroadcastReceiver != null) {
                sBaseAppCtx.unregisterReceiver(mNetBroadcastReceiver);
                BBKLog.d(TAG, "unregister net receiver");
            }
            mNetBroadcastReceiver = null;
        }
    }

    public boolean isEnableOptVolume() {
        return mEnableOptVolume;
    }

    public float getBaseAudioVolume() {
        return mBaseAudioVolume;
    }

    public boolean isEnalbeMultiBitrate() {
        return mEnalbeMultiBitrate;
    }

    public boolean isEnableQuic() {
        return mEnableQuic;
    }

    public boolean isUseProxyDataSource() {
        return mUseProxyDataSource;
    }

    public String getQuickHosts() {
        return mQuickHosts;
    }

    public boolean isEnableH2() {
        return mEnableH2;
    }

    public boolean isEnableEvaluateNetworkSpeed() {
        return mEnableEvaluateNetworkSpeed;
    }

    public boolean isEnableKeepAlive() {
        return isEnableKeepAlive;
    }

    public void setCacheActionListener(CacheActionListener listener) {
        mCacheActionListener = listener;
    }

    public Handler getAsyncHandler() {
        return mAsyncHandler;
    }

    public String sceneConfig() {
        return sceneConfig;
    }

    public int getPcdnProvider() {
        return mPcdnProvider;
    }

    public boolean usePlayerPool() {
        return mUsePlayerPool;
    }

    public boolean useDataNetwork() {
        return mUseDataNetwork;
    }

    public boolean useDataNetworkGlobal() {
        return mUseDataNetworkGlobal;
    }

    public boolean useExtWiFi() {
        return mUseExtWiFi;
    }

    public boolean useExtWiFiGlobal() {
        return mUseExtWiFiGlobal;
    }

    public boolean isDelayStartPcdn() {
        return mDelayStartPcdn;
    }

    public boolean isEnableThreadMaxPriority() {
        return mEnableThreadMaxPriority;
    }


    /**
     * Public and static, so a context can be registered before init; getCtxByModule will init it
     * at first lookup. An empty module throws, and an existing entry for the same module is
     * replaced.
     */
    public static void regsiterPlayCtx(PlayContext ctx) {
        String module = ctx.getModule();
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module id empty");
        }
        mPlayCtxs.put(module, ctx);
    }


    //提前加载播放器sdk
    public static void preloadCodec() {
        // Static hook that needs no context instance or init; it only delegates to
        // VivoVideoEngineUtils.preloadPlayerSdk.
        VivoVideoEngineUtils.preloadPlayerSdk();
    }


    static {
        // Runs at class initialization, after mPlayCtxs and DEFAULT_BASE_AUDIO_VOLUME, which come
        // earlier in textual order. The default context is registered but not initialized;
        // getCtxByModule initializes it at first use, which needs setAppCtx. Of the settings
        // applied here, only the keep-alive one differs from the Builder defaults.
        Builder base = new Builder();
        base.enalbeMultiBitrate(false);
        base.enableQuic(false);
        base.enableOptVolume(false);
        base.baseAudioVolume(DEFAULT_BASE_AUDIO_VOLUME);
        base.quickHosts("");
        base.enableH2(true);
        base.isEnableKeepAlive(false);
        base.enablePlayerTimeout(true);
        base.catonTime(1000L);
        base.catonCheckWhenStart(false);
        base.module("default_ctx");
        PlayContext baseCtx = base.build();
        regsiterPlayCtx(baseCtx);
    }

}
