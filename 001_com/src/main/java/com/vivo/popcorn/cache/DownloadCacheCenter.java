/*
 * Keeps download bookkeeping in static state that all threads share: CDN and PCDN download
 * counters, counts of running play and preload downloads, high-water flags per tag, and whether
 * PCDN holds each resource. sendPcdnResource checks a PCDN proxy URL on a task thread with a small
 * request and records whether it answered with a 2xx status, which hasPcdnResource later reads.
 * Callers report each download task with reportDownloadCount once with true and once with false,
 * so that getDownloadCount reflects the tasks still running.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import app.popcorn.PopcornConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 缓存中心 | 下载中心
 */
public class DownloadCacheCenter {

  private static final String TAG = "DownloadCacheCenter";

  /**
   * Keyed by the disk id of the video URL. An entry is set to false as soon as a probe starts and
   * becomes true only after a 2xx answer, so the key being present marks a resource as already
   * probed.
   */
  private static Map<String, Boolean> sPcnResources
      = new ConcurrentHashMap<>();

  /**
   * Holds at most 10 tags. The least recently used tag is dropped, after which isHighWater reports
   * false for it.
   */
  private static LruCache<String, Boolean> sWaterManager
      = new LruCache<>(10);

  /**
   * Pcdn下载计数
   */
  private static AtomicInteger sPcdn_Downlaod_Count = new AtomicInteger(0);

  /**
   * Cdn下载计数
   */
  private static AtomicInteger sCdn_Downlaod_Count = new AtomicInteger(0);

  /**
   * 播放中任务数（数据下载）
   */
  private static AtomicInteger sPlayDownloadCount = new AtomicInteger();

  /**
   * 预加载中任务数（数据下载）
   */
  private static AtomicInteger sPreloadDownloadCount = new AtomicInteger();

  public static void addCdnCount() {
    sCdn_Downlaod_Count.addAndGet(1);
  }

  public static void addPcdnCount() {
    sPcdn_Downlaod_Count.addAndGet(1);
  }

  public static void dumpInfo() {
    LogEx.i(TAG,
        "download pcdn count:"
            + sPcdn_Downlaod_Count.get() + ",cnd count:" + sCdn_Downlaod_Count.get());
  }

  /**
   * 获取任务下载数目
   *
   * @param isPreloadTask 是否预加载任务
   * @return 获取数目
   */
  public static int getDownloadCount(boolean isPreloadTask) {
    AtomicInteger count = isPreloadTask ? sPreloadDownloadCount : sPlayDownloadCount;
    return count.get();
  }

  public static boolean hasPcdnResource(String resId) {
    Boolean status = sPcnResources.get(resId);
    // A resource that was never probed counts as having no PCDN copy.
    if (status == null) {
      return false;
    }

    return status;
  }

  /**
   * 任务是否达到水位线
   * @param tag 水位线key
   * @return 是否达到水位线
   */
  public static boolean isHighWater(String tag) {
    if (TextUtils.isEmpty(tag)) {
      return false;
    }

    Boolean status = sWaterManager.get(tag);
    if (status == null) {
      return false;
    }

    return status;
  }

  /**
   * 上报下载任务计数
   *
   * @param increment 是否+1
   * @param isPreloadTask 是否预加载任务
   */
  public static void reportDownloadCount(boolean increment, boolean isPreloadTask) {
    AtomicInteger count = isPreloadTask ? sPreloadDownloadCount : sPlayDownloadCount;
    // Each task adds 1 when it starts and subtracts 1 when it ends. For example, two play tasks
    // started and one finished leave the play count at 1.
    count.addAndGet(increment ? 1 : -1);
  }

  /**
   * 发送Pcdn资源请求
   *
   * @param appId 项目id
   * @param videoUrl 视频url
   * @param originalUrl 原始url
   */
  public static void sendPcdnResource(final String appId, final String videoUrl,
      final String originalUrl) {

    // 参数无效不用探测
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(originalUrl)) {
      return;
    }

    if (TextUtils.isEmpty(videoUrl)) {
      return;
    }

    // 检测地址是否有效
    if (!originalUrl.startsWith("http")) {
      return;
    }

    PCDNService pcdnService = PCdnSdkManager.getInstance().getPcdnService(appId);
    // Probes only when PCDN is on for this app and a registered service can sniff; otherwise
    // returns.
    if (!canUsePcdn(appId) || pcdnService == null || !pcdnService.supportSniffer()) {
      return;
    }

    // The probe runs off the caller's thread, so this method returns before any result is stored.
    ThreadUtils.getTaskThread().execute(() -> {
      String resId = Utils.makeDiskId(videoUrl);
      BBKLog.d(TAG, "send request pcdn:" + resId);
      // 同一个资源只请求一次
      if (sPcnResources.get(resId) != null) {
        return;
      }

      // Storing false before the probe makes a later call for the same id return early, even when
      // this probe finds nothing or throws.
      sPcnResources.put(resId, false);

      String value = pcdnService.getProxyUrl(originalUrl);

      // 代理地址无效
      if (TextUtils.isEmpty(value)) {
        return;
      }

      HttpDataSource dataSource = DataSourceFactory.http();
      try {
        HttpDataSpec builder = DataSourceFactory.Specs.http(appId);
        builder.addHeader(new ValuePair("User-Agent",
            PlaySDKConfig.getInstance().getDefaultUserAgent(
            PopcornConfig.getInstance(appId).getRealAppId())));
        // Asks for only a tiny range from offset 0, enough to learn the status code without
        // fetching the video.
        builder.setUrl(value).setOffset(0, 1);
        // Redirects are not followed, so a 3xx answer falls outside the 200 to 299 check and
        // leaves the resource marked false.
        builder.setIgnoreRedirect(true);
        dataSource.open(builder, false);
        final int code = dataSource.info().statusCode();
        if (code >= 200 && code <= 299) {
          BBKLog.d(TAG, "pcdn has res, id:" + resId + ",code:" + code + ",url:" + value);
          sPcnResources.put(resId, true);
        } else {
          BBKLog.d(TAG, "pcdn no res, id:" + resId + ",url:" + value);
        }
      } finally {
        // Closing in finally releases the source even when open throws. The exception then leaves
        // the task, and the id stays false.
        dataSource.close();
      }
    });
  }

  public static void setWater(String tag, boolean isHigh) {
    if (TextUtils.isEmpty(tag)) {
      return;
    }

    // A later call for the same tag overwrites the earlier flag.
    sWaterManager.put(tag, isHigh);
  }

  public static boolean canUsePcdn(String appId) {
    return PCdnSdkManager.getInstance().isUsePCdn(appId);
  }
}
