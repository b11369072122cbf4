/*
 * Describes a sliding window that preloads videos around the one being exposed or played, together
 * with the resource model it caches. The window pulls its items through a
 * CacheSlidingWindowControl. exposedDataChanged and exposedItem calls move it as the visible or
 * playing position changes. CacheResource is the per-video contract: identity, cache key, address,
 * sizing hints for the factory's size calculation, and an optional notify callback. PreloadItem
 * wraps a resource with a byte size, a rate and an extra callback. CacheResourceResult packages a
 * result code with the video id, cache key and target size for those callbacks.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.model.PlayContext;

import java.util.List;
import java.util.Map;

public interface CacheSlidingWindow {

    String TAG = "CacheSlidingWindow";

    /**
     * Result codes carried in CacheResourceResult.result: started, finished at the size limit,
     * cancelled, or failed.
     */
    int START = 0;
    int LIMIT_FINISH = 1;

    int CANCEL = 2;

    int ERROR = 3;

    /**
     * Declares no retention or target, so it only marks int parameters and fields as holding one
     * of the codes above and enforces nothing.
     */
    @interface CacheResult {

    }

    /**
     * 数据源消费控制
     */
    interface CacheSlidingWindowControl<T extends CacheResource> {


        /**
         * The window calls this to obtain the list it is built from rather than being handed the
         * data.
         */
        List<T> fetchResources();
    }

    /**
     * 更新数据源，相当于初始化
     */
    void exposedDataChanged();

    /**
     * 预缓存指定索引的视频
     */
    void exposedDataChanged(int currentIndex);

    /**
     * 当前播放指定uuid的视频
     */
    void exposedItem(String playUuid);

    /**
     * 当前即将播放index位置的视频，只包含index位置的前后视频
     */
    void exposedItem(int index);

    /**
     * 当前即将播放cacheKey标识的视频，相比方法2，会进行cacheKey的匹配，匹配后再确定index
     */
    void exposedItem(int index, String cacheKey);

    /**
     * 回调接口
     */
    interface Callback<T> {
        void callback(T data);
    }

    /**
     * CacheResource的提供的功能之一就是反馈回调，针对seed、cdn两种情况分别返回对应的情况
     */
    interface CacheResource extends IPlayerContextProvider {
        /**
         * 唯一id，区分视频
         */
        String uuid();

        /**
         * 当前数据源有效性检查
         */
        default void checkValid(CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResource> callback) {
            // By default validation passes at once and synchronously, handing this same resource
            // to the callback; a null callback is simply skipped.
            if (callback != null) {
                callback.callback(this);
            }
        }


        /**
         * 缓存key，区分url的唯一值，最后会变成缓存目录
         */
        String cacheKey();

        /**
         * 实际播放地址，给网络库，可能是seed，也可能是cdn
         */
        String address();

        /**
         * seed地址，默认null
         */
        default String seedAddress() {
            return null;
        }

        /**
         * 拿不到值默认会走另一个逻辑
         */
        default long getPreloadDurationSeconds() {
            // 0 makes the flexible size calculation fall back to the fixed size.
            return 0;
        }

        /**
         * 视频总时长
         */
        default long getVideoDurationSeconds() {
            return 0;
        }

        /**
         * 码率(kbps)
         */
        default long getBitrateKbps() {
            return 0;
        }

        /**
         * true sends the factory down the fixed-size branch, which uses getTargetCacheSize when it
         * is positive.
         */
        default boolean useFixedCacheSize() {
            return true;
        }

        default long durationMs() {
            return -1;
        }

        /**
         * 获取缓存比，会根据当前进度获取需要继续预加载的大小
         */
        default float cacheRate() {
            return 1f;
        }

        /**
         * 目标预加载大小，0 表示使用固定大小
         */
        default long getTargetCacheSize() {
            return 0;
        }

        /**
         * 获取预加载的缓存数量
         *
         * @return 默认5
         */
        default int cacheCount() {
            return PreCacheStrategy.DEFAULT_CACHE_SIZE;
        }


        /**
         * 获取缓存目录
         */
        default String cacheDir() {
            return null;
        }

        /**
         * 是否使用缓存预加载，如果外围要走单独网络库，那就false
         */
        boolean canCache();

        /**
         * 是否支持缓存范围预加载
         */
        default boolean useRangeDownload() {
            return true;
        }

        /**
         * 是否使用pcdn
         */
        default boolean isUsePcdn() {
            return false;
        }

        /**
         * @return 扩展参数
         */
        default Map<String, String> extras() {
            return null;
        }

        /**
         * @return 播放器内核加载此文件码率
         */
        default float bufferRate() {
            return 1f;
        }

        /**
         * 缓存状态监听及数据提取
         */
        default Callback<CacheResourceResult> getNotify() {
            return null;
        }

        /**
         * 浏览器缓存
         */
        String browserReqString();

        /**
         * @return 是否使用动态缓存，用于设置水位
         */
        default boolean dynamicBuffer() {
            return true;
        }
    }


    /**
     * 预缓存项
     */
    class PreloadItem implements CacheResource {

        public CacheResource model;
        public long preloadSize;

        /**
         * Multiplier applied to preloadSize in getTargetCacheSize and to the sizes the factory
         * computes for this item; 1 leaves them unchanged.
         */
        public float rate = 1;
        public Callback<CacheResourceResult> callback;
        public boolean idleCache = false;

        public PreloadItem(CacheResource model, long preloadSize, Callback<CacheResourceResult> callback) {
            // A null model is rejected up front because nearly every method delegates to it.
            if (model == null) {
                throw new IllegalArgumentException("play model is null");
            }
            this.model = model;
            this.preloadSize = preloadSize;
            this.callback = callback;
        }

        @Override
        public String uuid() {
            return model.uuid();
        }

        @Override
        public void checkValid(Callback<CacheResource> callback) {
            model.checkValid(callback);
        }

        @Override
        public String cacheKey() {
            return model.cacheKey();
        }

        @Override
        public String address() {
            return model.address();
        }

        @Override
        public String seedAddress() {
            return model.seedAddress();
        }

        @Override
        public long getPreloadDurationSeconds() {
            return model.getPreloadDurationSeconds();
        }

        @Override
        public long getVideoDurationSeconds() {
            return model.getVideoDurationSeconds();
        }

        @Override
        public long getBitrateKbps() {
            return model.getBitrateKbps();
        }

        @Override
        public boolean useFixedCacheSize() {
            return model.useFixedCacheSize();
        }

        @Override
        public long durationMs() {
            return model.durationMs();
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRate() {
            return rate;
        }

        @Override
        public float cacheRate() {
            return model.cacheRate();
        }

        @Override
        public int cacheCount() {
            return model.cacheCount();
        }

        @Override
        public String cacheDir() {
            return model.cacheDir();
        }

        @Override
        public boolean canCache() {
            return model.canCache();
        }

        @Override
        public boolean useRangeDownload() {
            return model.useRangeDownload();
        }

        @Override
        public boolean isUsePcdn() {
            return model.isUsePcdn();
        }

        @Override
        public Map<String, String> extras() {
            return model.extras();
        }

        @Override
        public Callback<CacheResourceResult> getNotify() {
            // Returns the combined callback rather than the model's, so a result reaches both this
            // item's callback and the model's own notify.
            return complexCallback;
        }

        public void setIdleCache(boolean idleCache) {
            this.idleCache = idleCache;
        }

        /**
         * Reads the callback and model fields when it fires, so it sees their current values; the
         * item's callback runs first, then the model's notify, and either may be null.
         */
        private Callback<CacheResourceResult> complexCallback = new Callback<CacheResourceResult>() {
            @Override
            public void callback(CacheResourceResult data) {
                if (callback != null) {
                    callback.callback(data);
                }
                if (model != null && model.getNotify() != null) {
                    model.getNotify().callback(data);
                }
            }
        };

        @Override
        public PlayContext ctx() {
            return model.ctx();
        }

        @Override
        public String browserReqString() {
            return model.browserReqString();
        }

        @Override
        public float bufferRate() {
            return model.bufferRate();
        }

        @Override
        public long getTargetCacheSize() {
            // Scaled and truncated, e.g. preloadSize 819,200 at rate 0.5 gives 409,600; a rate of
            // 0 makes the target 0.
            return (long) (preloadSize * rate);
        }

        public void setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
        }

        @Override
        public boolean dynamicBuffer() {
            // Always true for an item, even if the wrapped model's dynamicBuffer returns false.
            return true;
        }
    }


    /**
     * 缓存结果
     */
    class CacheResourceResult {
        public @CacheResult
        int result;
        public CacheResourceCallbackInfo callbackInfo;

        /**
         * The resource must be non-null. Its target size is read at this moment, so a later rate
         * change on a PreloadItem does not alter this result. totalSize and localPath stay at 0
         * and null.
         */
        public static CacheResourceResult create(@CacheResult int result, CacheResource resource) {
            CacheResourceResult cr = new CacheResourceResult();
            cr.result = result;
            CacheResourceCallbackInfo info = new CacheResourceCallbackInfo();
            info.videoId = resource.uuid();
            info.cacheKey = resource.cacheKey();
            info.cacheSize = resource.getTargetCacheSize();
            cr.callbackInfo = info;
            return cr;
        }
    }

    /**
     * 预下载完成，需要返回这个数据
     */
    class CacheResourceCallbackInfo {
        public String videoId;
        public String cacheKey;
        public long cacheSize;
        public long totalSize;
        public String localPath;
    }
}
