/*
 * Wraps a shared player service's proxy cache behind one manager per app id: get() hands out the
 * instance, Build collects options into a VideoCacheConfig, and initConfig pushes that config once
 * into the service's cache and network settings. Callers then start and stop preload tasks keyed
 * by a disk id derived from a cache key or URL, query cache paths, lengths and completion, and
 * delete cached directories. setGlobalProxyCacheListener hooks task events and turns them into
 * numbered info maps that notifyProxyCacheInfo posts to the stored listener through the notify
 * handler. Byte counts and times from forced-refresh successes feed the global bandwidth meter
 * read by getBitrateEstimate().
 */
package com.vivo.mediacache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Log;
import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediacache.listener.IProxyCacheListener;
import com.vivo.network.okhttp3.vivo.networkquality.BandwidthEvaluateManager;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkQualityOutParameter;
import com.vivo.mediacache.okhttp.NetworkConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheUser;
import com.vivo.popcorn.export.settings.RangeFetchConfig;

import util.DateTimeUtils;

import app.proxycache.ResourceInfo;

import bandwidth.BandwidthMeter2;
import bandwidth.BandwidthEstimator;

import events.ConnectionChangedListener;

import fetch.FetchRequest;
import fetch.TaskListener;

import network.CronetManager;

import player.log.ProxyLog;

import scheduler.DragController;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoProxyCacheManager {
  private static final String TAG = "VideoProxyCacheManager";

  /**
   * Returns the single manager for an app id, creating it on first use; an empty or null id maps
   * to the default id, so get(null) and get("") return the same instance as the default. The map
   * is read once without the lock and again inside it, so two racing first calls still create only
   * one manager per id.
   */
  public static VideoProxyCacheManager get(String appId) {
    if (TextUtils.isEmpty(appId)) {
      appId = "com.vivo.popcorn";
    }
    VideoProxyCacheManager manager = sManagers.get(appId);
    if (manager == null) {
      synchronized (VideoProxyCacheManager.class) {
        manager = sManagers.get(appId);
        if (manager == null) {
          manager = new VideoProxyCacheManager(appId);
          sManagers.put(appId, manager);
        }
      }
    }
    return manager;
  }

  private VideoProxyCacheManager(String appId) {
    // Field initializers run before this body, so mAppId already holds the default id when the
    // empty-id branch keeps it.
    mAppId = TextUtils.isEmpty(appId) ? mAppId : appId;
  }

  private String mAppId = "com.vivo.popcorn";

  /**
   * Fluent collector of cache and network options; every setter only stores its value and returns
   * this, and nothing is checked until buildConfig copies the fields into a VideoCacheConfig.
   */
  public static class Build {
    private Context mContext;

    public Build(Context context) {
      mContext = context;
    }

    private File mCacheRoot;

    private boolean mFlowControl = false;

    private boolean mAutoClean = false;

    private boolean mSupportRedirect = false;

    private boolean mCacheMode = false;

    private long mPlayedCacheSize = 0L;

    private long mNotPlayedCacheSize = 0L;

    private boolean mRetryWhenFailed = false;

    /**
     * Default maximum cache size of 2 GiB (1024 * 1024 * 1024 * 2 = 2147483648 bytes); the
     * trailing L makes the product a long, so it does not overflow int.
     */
    private long mCacheSize = 1024 * 1024 * 1024 * 2L;

    private int mReadTimeOut = 60000;

    private int mConnTimeOut = 60000;

    private int mSocketTimeOut = 60000;

    /**
     * Default expiry of one day in milliseconds: 1000 * 60 * 60 * 24 = 86400000.
     */
    private long mExpiredTime = 1000 * 60 * 60 * 24L;

    /**
     * Default preload limit of 2 MiB (2097152 bytes), used when a task's params carry no
     * cache_size.
     */
    private long mLimitBufferSize = 1024 * 1024 * 2L;

    private int mPort = 5555;

    private boolean mUseOkHttp = true;

    private boolean mIgnoreHeader = false;

    private boolean mMp4Enable = false;

    private boolean mUseBlockingProxy = false;

    private boolean mSupportHttp2 = true;

    private boolean mSupportQuic = false;

    private boolean mSupportProxy = true;

    //is enabled retry httpdns when hostname resolved failed
    private boolean mSupportDnsResolveFailedRetry = false;

    private String mHttpdnsAccountId = "";

    // The time interval is periodically detected between the local client and the server.
    private int mPingInterval = -1;

    //Flow control window size of HTTP/2 connection and Quic stream.
    private int mStreamWindowSize = -1;

    private boolean mEvaluateNetworkSpeedEnable = false;

    /**
     * Default range-fetch settings are an anonymous subclass with no overrides, so the base class
     * behavior applies unless setRangeFetchConfig replaces it.
     */
    private RangeFetchConfig mRangeFetchConfig = new RangeFetchConfig() {
    };

    private boolean mUseDataNetwork = false;

    private boolean mUseDataNetworkGlobal = false;

    private boolean mUseExtWiFi = false;

    private boolean mUseExtWiFiGlobal = false;

    public Build setEvaluateNetworkSpeedEnable(boolean evaluateNetworkSpeedEnable) {
      this.mEvaluateNetworkSpeedEnable = evaluateNetworkSpeedEnable;
      return this;
    }

    public Build setSupportDnsResolveFailedRetry(boolean supportDnsResolveFailedRetry) {
      this.mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
      return this;
    }

    public Build setHttpdnsAccountId(String httpdnsAccountId) {
      this.mHttpdnsAccountId = httpdnsAccountId;
      return this;
    }

    public Build setPingInterval(int pingInterval) {
      mPingInterval = pingInterval;
      return this;
    }

    public Build setStreamWindowSize(int streamWindowSize) {
      mStreamWindowSize = streamWindowSize;
      return this;
    }

    public Build setSupportQuic(boolean supportQuic) {
      this.mSupportQuic = supportQuic;
      return this;
    }

    public Build setSupportProxy(boolean supportProxy) {
      mSupportProxy = supportProxy;
      return this;
    }

    public Build setSupportHttp2(boolean supportHttp2) {
      this.mSupportHttp2 = supportHttp2;
      return this;
    }

    public Build setCacheSize(long size) {
      this.mCacheSize = size;
      return this;
    }

    public Build setFlowControl(boolean flowControl) {
      this.mFlowControl = flowControl;
      return this;
    }

    public Build setCacheRoot(File root) {
      this.mCacheRoot = root;
      return this;
    }

    public Build setExpiredTime(long expiredTime) {
      this.mExpiredTime = expiredTime;
      return this;
    }

    public Build setMp4Enable(boolean enable) {
      mMp4Enable = enable;
      return this;
    }

    public Build setUseOkHttp(boolean useOkHttp) {
      this.mUseOkHttp = useOkHttp;
      return this;
    }

    public Build setLimitBufferSize(long limitBufferSize) {
      mLimitBufferSize = limitBufferSize;
      return this;
    }

    public Build setTimeOut(int readTimeOut, int connTimeOut, int socketTimeOut) {
      this.mReadTimeOut = readTimeOut;
      this.mConnTimeOut = connTimeOut;
      this.mSocketTimeOut = socketTimeOut;
      return this;
    }

    public Build setAutoClean(boolean autoClean) {
      this.mAutoClean = autoClean;
      return this;
    }

    public Build setSupportRedirect(boolean supportRedirect) {
      this.mSupportRedirect = supportRedirect;
      return this;
    }

    public Build setPort(int port) {
      this.mPort = port;
      return this;
    }

    public Build setUseBlockingProxy(boolean enable) {
      mUseBlockingProxy = enable;
      return this;
    }

    public Build setIgnoreHeader(boolean enable) {
      this.mIgnoreHeader = enable;
      return this;
    }

    public Build setCacheMode(boolean cacheMode) {
      mCacheMode = cacheMode;
      return this;
    }

    public Build setPlayedCacheSize(long playedCacheSize) {
      mPlayedCacheSize = playedCacheSize;
      return this;
    }

    public Build setNotPlayedCacheSize(long notPlayedCacheSize) {
      mNotPlayedCacheSize = notPlayedCacheSize;
      return this;
    }

    public Build setRangeFetchConfig(RangeFetchConfig rangeFetchConfig) {
      mRangeFetchConfig = rangeFetchConfig;
      return this;
    }

    public Build setRetryWhenFailed(boolean retryWhenFailed) {
      mRetryWhenFailed = retryWhenFailed;
      return this;
    }

    // For data network control
    public Build setUseDataNetwork(boolean useDataNetwork) {
      ProxyLog.debug(TAG, "setUseDataNetwork useDataNetwork: " + useDataNetwork);
      mUseDataNetwork = useDataNetwork;
      return this;
    }

    // For data network control
    public Build setUseDataNetworkGlobal(boolean useDataNetworkGlobal) {
      ProxyLog.debug(TAG, "setUseDataNetwork useDataNetworkGlobal: " + useDataNetworkGlobal);
      mUseDataNetworkGlobal = useDataNetworkGlobal;
      return this;
    }

    // For ext-WiFi network control
    public Build setUseExtWiFi(boolean useExtWiFi) {
      ProxyLog.debug(TAG, "setUseDataNetwork mUseExtWiFi: " + useExtWiFi);
      mUseExtWiFi = useExtWiFi;
      return this;
    }

    // For ext-WiFi network control
    public Build setUseExtWiFiGlobal(boolean useExtWiFiGlobal) {
      ProxyLog.debug(TAG, "setUseExtWiFiGlobal useExtWiFiGlobal: " + useExtWiFiGlobal);
      mUseExtWiFiGlobal = useExtWiFiGlobal;
      return this;
    }

    /**
     * Each call builds a new config from the current field values, so the builder can be changed
     * and reused afterwards without affecting configs already built.
     */
    public VideoCacheConfig buildConfig() {
      return new VideoCacheConfig(mContext, mCacheRoot, mCacheSize, mFlowControl, mAutoClean, mSupportRedirect,
          mReadTimeOut, mConnTimeOut, mSocketTimeOut, mExpiredTime, mLimitBufferSize, mPort, mUseOkHttp,
          mIgnoreHeader, mMp4Enable, mUseBlockingProxy, mSupportHttp2, mSupportProxy,
          mSupportDnsResolveFailedRetry,
          mHttpdnsAccountId,
          mPingInterval,
          mStreamWindowSize,
          mSupportQuic, mEvaluateNetworkSpeedEnable, mRangeFetchConfig, mPlayedCacheSize,
          mNotPlayedCacheSize, mCacheMode, mRetryWhenFailed,
          mUseDataNetwork, mUseDataNetworkGlobal, mUseExtWiFi, mUseExtWiFiGlobal);
    }
  }

  /**
   * Registry of managers by app id, filled only by get().
   */
  private static final Map<String, VideoProxyCacheManager> sManagers = new HashMap<>();

  private VideoCacheConfig mCacheConfig;

  private IProxyCacheListener mGlobalProxyCacheListener;

  /**
   * Handler on which listener notifications are delivered; it is read each time
   * notifyProxyCacheInfo posts, so setting it affects only later notifications.
   */
  private Handler mNotifyHandler;

  public void setNotifyHandler(Handler notifyHandler) {
    mNotifyHandler = notifyHandler;
  }

  /**
   * Get cache directory
   */
  public File cacheDir() {
    return PlayerService.get(mAppId).proxyCache().cacheDir();
  }

  /**
   * Removes the whole directory that holds a URL's cached file, not just the file, and does
   * nothing when the URL is empty, no path is known or the file is absent.
   */
  public void deleteCache(String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    String path = getCachePath(url);
    if (TextUtils.isEmpty(path)) {
      return;
    }
    File file = new File(path);
    if (!file.exists()) {
      return;
    }

    // The parent directory is the path up to the last separator, e.g. "/data/cache/abc/video"
    // deletes "/data/cache/abc"; an index of 0 or -1 (a file at the root or a bare name) stops
    // here, so the root is never deleted.
    int index = path.lastIndexOf(File.separator);
    if (index <= 0) {
      return;
    }
    String dirPath = path.substring(0, index);
    File dirFile = new File(dirPath);
    DateTimeUtils.deleteFile(dirFile);
    Log.i(TAG, "delete a invalid cache: " + dirPath);
  }

  // Deletes the given file or directory after the given delay.
  public void clearCache(File path, int delayMills) {
    // The deletion runs later on the drag controller's handler, so the files still exist when this
    // method returns.
    DragController.getInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        DateTimeUtils.deleteFile(path);
      }
    }, delayMills);
  }

  public boolean isCacheCompleted(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    // URLs are turned into disk ids with the same makeDiskId call used everywhere in this class,
    // so a URL and the cache key it was preloaded under only match if they produce the same id.
    String disk = Utils.makeDiskId(url);
    return PlayerService.get(mAppId).proxyCache().cache(disk, false).complete();
  }

  /**
   * Returns the cache entry itself rather than a flag, so callers can read completion, path or
   * length from one lookup; unlike isCacheCompleted it does not guard against an empty URL.
   */
  public CacheUser isCacheCompletedByComplex(String url) {
    String disk = Utils.makeDiskId(url);
    return PlayerService.get(mAppId).proxyCache().cache(disk, false);
  }

  public String getCachePath(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    String key = Utils.makeDiskId(url);
    return PlayerService.get(mAppId).proxyCache().cache(key, false).path();
  }

  /**
   * Falls back to 800 KiB (819200 bytes) when initConfig has not run, which is smaller than the
   * builder's 2 MiB default.
   */
  public long getLimitBufferSize() {
    if (mCacheConfig != null) {
      return mCacheConfig.getLimitBufferSize();
    }
    return 800 * 1024L;
  }

  /**
   * Starts a preload of the first limit bytes of a URL, keyed by params' cache_key; synchronized
   * so the exists check and the task start are not interleaved by a second call for the same URL.
   */
  public synchronized void startCacheTask(String url, Map<String, String> headers, Map<String, Object> params, Map<String, Object> bundles) {
    String key = getCacheKey(params);
    if (TextUtils.isEmpty(key)) {
      return;
    }
    // The disk id comes from the cache key, not from the URL, so stopCacheTask must be given the
    // same key to find this task.
    String disk = Utils.makeDiskId(key);
    // A size of 0, meaning absent or not a Long, falls back to getLimitBufferSize(); e.g. no
    // cache_size before initConfig gives 819200.
    long limitBufferSize = getCacheSize(params);
    if (limitBufferSize == 0) {
      limitBufferSize = getLimitBufferSize();
    }
    // A true result means a task for this URL already exists and its alert position was moved to
    // the new limit, so no second task is started.
    boolean updateResult = PlayerService.get(mAppId).proxyCache().updateAlertPositionByUrl(url, limitBufferSize);
    ProxyLog.info(TAG, " startCacheTask  diskId = " + disk + " update = " + updateResult);
    if (updateResult) {
      // task exists
      return;
    }
    // The preload fetches the segment from byte 0 to the limit and carries headers, transport
    // bundles and the preload params, which later reappear in the info maps built by
    // transferCacheInfoToMap.
    PlayerService.get(mAppId).proxyCache().cache(disk)
        .setUri(url)
        .preload()
        .setHeaders(headers)
        .setTransParams(bundles)
        .setPreloadParams(params)
        .setSegment(new Segment(0, limitBufferSize))
        .setCacheKey(key)
        .setLimitBufferSize(limitBufferSize)
        .start();

  }

  /**
   * Reads cache_key from the map; a missing key, a null map or a non-String value all give null,
   * which makes startCacheTask return without doing anything.
   */
  public static String getCacheKey(Map<String, Object> bundles) {
    if (bundles == null) {
      return null;
    }
    Object cacheKey = bundles.get("cache_key");
    if (cacheKey instanceof String) {
      return (String) cacheKey;
    }
    return null;
  }

  /**
   * Reads cache_size only when it is boxed as a Long; an Integer such as 2097152 fails the
   * instanceof test and yields 0, which triggers the default limit.
   */
  public static long getCacheSize(Map<String, Object> bundles) {
    if (bundles == null) {
      return 0L;
    }
    Object cacheSize = bundles.get("cache_size");
    if (cacheSize instanceof Long) {
      return (Long) cacheSize;
    }
    return 0L;
  }

  public void setCapturePrivateInfoEnable(boolean enable) {
    NetworkConfig.setCapturePrivateInfoEnable(enable);
  }

  /**
   * Records, in the service's settings, a resource description for the URL built from the from and
   * hostCount values.
   */
  public void setKeepAliveSwitch(String url, int from, int hostCount) {
    ResourceInfo resourceInfo = new ResourceInfo(url);
    resourceInfo.update(from, hostCount);
    PlayerService.get(mAppId).settings().putSource(url, resourceInfo);

  }

  public boolean hasCacheConfig() {
    return mCacheConfig != null;
  }

  /**
   * Only the first config is applied; later calls return at once even if they pass a different
   * config, and hasCacheConfig() reports whether one is set.
   */
  public void initConfig(@NonNull VideoCacheConfig config) {
    if (mCacheConfig != null) {
      return;
    }
    mCacheConfig = config;
    // The QUIC manager is initialized only when QUIC support is enabled, before the network
    // settings that may use it are written.
    if (mCacheConfig.supportQuic()) {
      CronetManager.getInstance().init(mCacheConfig.getContext()); //初始化CronetManager
    }
    PlayerService.get(mAppId).settings()
        .getCacheConfig()
        .setMaxSize(mCacheConfig.getCacheSize())
        .setSeparateClean(mCacheConfig.getCacheMode())
        .setPlayedCacheSize(mCacheConfig.getPlayedCacheSize())
        .setNotPlayedCacheSize(mCacheConfig.getNotPlayedCacheSize())
        .setCacheDir(mCacheConfig.getCacheRoot())
        .setExpireTime(mCacheConfig.getExpiredTime());
    PlayerService.get(mAppId).settings().getSettings()
        .setTimeouts(mCacheConfig.getReadTimeOut(), mCacheConfig.getConnTimeOut())
        .setSupportHttp2(mCacheConfig.supportHttp2())
        .setUseDataNetwork(mCacheConfig.useDataNetwork())
        .setUseDataNetworkGlobal(mCacheConfig.useDataNetworkGlobal())
        .setUseExtWiFi(mCacheConfig.useExtWiFi())
        .setUseExtWiFiGlobal(mCacheConfig.useExtWiFiGlobal())
        .setPingInterval(mCacheConfig.getPingInterval())
        .setStreamWindowSize(mCacheConfig.getStreamWindowSize())
        .setSupportDnsResolveFailedRetry(mCacheConfig.supportDnsResolveFailedRetry())
        .setHttpdnsAccountId(mCacheConfig.httpdnsAccountId())
        .setDebug(false)
        .setSupportProxy(mCacheConfig.supportProxy())
        .setRetryWhenFailed(mCacheConfig.retryWhenFailed())
        .setEvaluateNetworkSpeedEnable(mCacheConfig.isEvaluateNetworkSpeedEnabled())
        .setRangeFetchConfig(mCacheConfig.getRangeFetchConfig());
    // The cache root is created after the settings are pushed; mkdir creates only the last
    // directory level, so its parent has to exist already.
    if (!config.getCacheRoot().exists()) {
      config.getCacheRoot().mkdir();
    }

  }

  /**
   * Each call stores the listener and adds another TaskListener to the service, and every
   * registered TaskListener forwards to the listener stored last. Codes sent: 212 on start, 6 when
   * the preload limit is reached, 7 on error, 8 when the cache is complete.
   */
  public void setGlobalProxyCacheListener(@NonNull IProxyCacheListener listener) {
    mGlobalProxyCacheListener = listener;
    PlayerService.get(mAppId).listeners().addListener(new TaskListener() {
      @Override
      public void onStart(FetchRequest request) {
        if (request == null) {
          return;
        }

        notifyProxyCacheInfo(212, transferCacheInfoToMap(request));
      }

      @Override
      public void onProgressChanged(FetchRequest request) {
        if (request == null) {
          return;
        }
        if (request.getTailSegment() == null
            || request.getRangeSegment() == null) {
          return;
        }
        long limitSize = request.getLimitBufferSize();
        // The limit is stored as the request's duration, which transferCacheInfoToMap reports as
        // cache_size.
        request.setDuration(limitSize);
        // Fires when the range has reached the limit while the tail segment is still below it;
        // e.g. with a limit of 2097152, a tail end of 2000000 and a range end of 2100000, code 6
        // is sent.
        if (request.getTailSegment().end < limitSize
            && request.getRangeSegment().end >= limitSize) {
          notifyProxyCacheInfo(6, transferCacheInfoToMap(request));
          ProxyLog.info(TAG, " limit cache finished !!! " + request.getTag());
        }
      }

      @Override
      public void onFinish(FetchRequest request) {
        if (request == null || request.getRangeSegment() == null) {
          return;
        }
        ProxyLog.info(TAG, "onFinish disk = " + request.getTag() + " range = " + request.getRangeSegment().start + "  - " + request.getRangeSegment().end);
      }

      @Override
      public void onStop(FetchRequest request) {
      }

      @Override
      public void onError(FetchRequest request) {
        if (request == null) {
          return;
        }
        notifyProxyCacheInfo(7, transferCacheInfoToMap(request));
        ProxyLog.info(TAG, " cache error !!! " + request.getTag());
      }

      @Override
      public void onSuccess(FetchRequest request) {
        if (request == null) {
          return;
        }

        if (request.isComplete()) {
          Map<String, Object> info = transferCacheInfoToMap(request);
          notifyProxyCacheInfo(8, info);
        }
        if (request.isForceRefresh()) {
          // Segment ends are inclusive, so a range from 0 to 204799 is 204800 bytes.
          long fileSize = request.getRangeSegment().end - request.getRangeSegment().start + 1;
          long costTime = request.getMaxAge();
          // Only ranges over 100 KiB with a positive time become bandwidth samples; e.g. 204800
          // bytes qualify, while 51200 bytes or a time of 0 are ignored.
          if (fileSize > 102400L && costTime > 0) {
            BandwidthMeter2.getInstance().addSample(new BandwidthEstimator.BandwidthSample(costTime, fileSize));
          }
        }
      }
    });
  }

  /**
   * Stops the preload fetcher for the disk id derived from the cache key; an empty key is logged
   * with a new Throwable so the log holds the caller's stack.
   */
  public synchronized void stopCacheTask(String cacheKey) {
    if (TextUtils.isEmpty(cacheKey)) {
      ProxyLog.errorWithException(TAG, " cacheKey is empty !!!!", new Throwable());
      return;
    }
    String disk = Utils.makeDiskId(cacheKey);
    ProxyLog.info(TAG, "stopCacheTask == " + disk);
    PlayerService.get(mAppId).proxyCache().cache(disk, false).preload().stopFetcher();
  }

  /**
   * Builds the map handed to the listener: the request's params come first so the fixed keys
   * written afterwards replace any params with the same names.
   */
  private Map<String, Object> transferCacheInfoToMap(FetchRequest request) {
    Map<String, Object> info = new HashMap<>();
    if (request.getParams() != null) {
      info.putAll(request.getParams());
    }
    info.put("cache_size", request.getDuration());
    info.put("url", request.getUri());
    info.put("cache_key", request.getCacheKey());
    info.put("total_length", request.getTotalSize());
    // Error text and code are added only for state codes of 1001 or more, so lower codes carry no
    // cache_err_* entries.
    if (request.getStateDetail() != null && request.getStateDetail().code() >= 1001) {
      info.put("cache_err_msg", request.getStateDetail().message());
      info.put("cache_err_code", request.getStateDetail().code());
    }
    if (!TextUtils.isEmpty(request.getExtra())) {
      info.put("protocol", request.getExtra());
    }
    info.put("ts", System.currentTimeMillis());
    info.put("cache_path", PlayerService.get(mAppId).proxyCache().cache(request.getTag(), false).path());
    // Overwrites the total_length set above with the cache entry's length for the request's tag.
    info.put("total_length", PlayerService.get(mAppId).proxyCache().cache(request.getTag(), false).length());
    return info;
  }

  /**
   * Posts the delivery so the listener runs on the notify handler, not on the fetch thread; the
   * listener is read when the runnable executes, and the event is dropped if none is set by then.
   */
  public void notifyProxyCacheInfo(final int code, final Map<String, Object> info) {
    WorkerThreadHandler.runOnThread(new Runnable() {
      @Override
      public void run() {
        IProxyCacheListener listener = mGlobalProxyCacheListener;
        if (listener != null) {
          listener.onProxyCacheInfo(code, info);
        }
      }
    }, mNotifyHandler);

  }

  public void setQuicHostList(List<String> hostList) {
    CronetManager.getInstance().setQuicHints(hostList);
  }

  public void preconnect(String protocal, String host) throws Exception {
    PlayerService.get(mAppId).netsdk().preconnect(protocal, host);
  }

  public void addConnectionListener(ConnectionChangedListener connectionListener) {
    PlayerService.get(mAppId).netsdk().addConnectionListener(connectionListener);
  }

  /**
   * Returns the length reported by the cache entry, or -1 for an empty URL.
   */
  public long getVideoCacheSize(String url) {
    if (TextUtils.isEmpty(url)) {
      return -1;
    }

    String disk = Utils.makeDiskId(url);
    return PlayerService.get(mAppId).proxyCache().cache(disk, false).length();
  }

  public String getVideoCacheSegment(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }

    String disk = Utils.makeDiskId(url);
    return PlayerService.get(mAppId).proxyCache().cache(disk, false).segment();
  }

  /**
   * Measures the cached file on disk: -1 for an empty URL, -3 when the entry has no path, -2 when
   * the path does not exist, otherwise the file's length in bytes.
   */
  public long getVideoCacheFileSize(String url) {
    if (TextUtils.isEmpty(url)) {
      return -1;
    }

    String disk = Utils.makeDiskId(url);
    String path = PlayerService.get(mAppId).proxyCache().cache(disk, false).path();
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      if (file.exists()) {
        return file.length();
      } else {
        return -2;
      }
    } else {
      return -3;
    }

  }

  /**
   * Returns the current estimate of the global bandwidth meter, which is fed by the samples added
   * in onSuccess.
   */
  public long getBitrateEstimate() {
    return BandwidthMeter2.getInstance().getBitrateEstimate();
  }

  /**
   * Looks up the speed recorded for one play id, converted to a disk id the same way cache URLs
   * are, for the given history type.
   */
  public NetworkQualityOutParameter getBitrateEstimate(String playId, int historyType) {
    String diskId = Utils.makeDiskId(playId);
    return BandwidthEvaluateManager.getInstance().getCallNetworkSpeed(diskId, historyType);
  }

  /**
   * Returns the global network speed for the given history type, without any per-play id lookup.
   */
  public NetworkQualityOutParameter getBitrateEstimate(int historyType) {
    return BandwidthEvaluateManager.getInstance().getGlobalNetworkSpeed(historyType);
  }
}
