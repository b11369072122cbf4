/*
 * Defines the preload cache control contract. Callers queue resources as they play or finish
 * caching, start or cancel preload tasks, and report completion, errors and buffer water-level
 * changes back to it. In return the control reports a hit rate and can stop its consumer threads.
 * It extends the play component lifecycle, so implementations are driven by that lifecycle too.
 * The nested ProduceStrategy is the pluggable queue behind it: offer inserts resources, poll hands
 * a batch to a player, and its default gate methods let production proceed except preloading the
 * next item while playing.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.preload.v1.CacheControlV1;
import com.vivo.playersdk.common.Constants;

import java.util.ArrayList;
import java.util.List;

public interface CacheControl extends PlayComponentLifecycle {

    /**
     * 默认预加载大小（固定大小）
     */
    default long getDefaultPreoloadSize(CacheSlidingWindow.CacheResource resource) {
        // Always the factory's fixed size, so bitrate, duration and any target size on the
        // resource are ignored here; the factory's getDefaultPreloadSize is the method that weighs
        // those.
        return CacheControlFactory.getFixedPreloadSize(resource);
    }

    /**
     * 入队列
     * 1. 没有播放的节点会将最新的加到队首</br>
     * 2. 没有播放/ 最后播放的节点入队会按照前后关系添加</br>
     * 3. 同uuid的节点重复添加会更新源数据
     */
    void addPlayVideoId(CacheSlidingWindow.CacheResource playVideoId);

    /**
     * 添加结束缓存的视频id
     */
    void addFinishCacheVideoId(CacheSlidingWindow.CacheResource playVideoId);

    /**
     * 添加预缓存任务
     */
    boolean addPreloadTask(CacheSlidingWindow.CacheResource playVideoId);

    /**
     * 添加预缓存任务
     *
     * @param checkTimeoutValid 校验超时
     */
    boolean addPreloadTask(CacheSlidingWindow.CacheResource playVideoId, boolean checkTimeoutValid);

    /**
     * 取消预缓存任务
     */
    void cancelPreload(CacheSlidingWindow.CacheResource preloadId);
    /**
     * 缓存完成
     */
    void notifyPreload(String appId, String uuid, String cacheKey, boolean isSuccess);
    /**
     * Error counterpart to notifyPreload, carrying the requested address and an integer error code
     * instead of a success flag.
     */
    void notifyPreloadWithError(String appId, String uuid, String address, String cacheKey, int errorCode);

    /**
     * 通知水位控制
     */
    void notifyWaterLevel(String appId, String backupId, Constants.BufferLevelState state);

    /**
     * 拉取资源 (只推荐引擎端调用，如果需要本地生产资源才调用)
     */
    void pullResource(String appId);

    /**
     * 计算命中率
     *
     * @return 命中率
     */
    CacheControlV1.HitResult calHitRate();

    /**
     * 停止所有的消费线程
     */
    void stopAllTask();

    /**
     * 生产策略接口(分发策略)
     */
    interface ProduceStrategy {
        /**
         * 入队列
         * 1. 没有播放的节点会将最新的加到队首</br>
         * 2. 没有播放的节点入队会按照前后关系添加</br>
         * 3. 同uuid的节点重复添加会更新源数据
         */
        void offer(CacheSlidingWindow.CacheResource resource, boolean playing);

        /**
         * 消费
         * 不同的优先级策略调用会有不同的处理逻辑
         */
        List<CacheSlidingWindow.CacheResource> poll(String playerId);

        /**
         * 移除指定资源
         */
        void remove(CacheSlidingWindow.CacheResource resource);

        /**
         * 从指定位置移除节点
         */
        CacheSlidingWindow.CacheResource removeFromIndex(String uuid);

        /**
         * @return 队列长度
         */
        int size();

        /**
         * 经过策略命中后，是否可以开启下次预缓存
         *
         * @param playerId  窗口ID
         * @param isPlaying 是否正在播放
         */
        default boolean canProduceWithNotify(String playerId, boolean isPlaying) {
            // The default never holds back production after a hit, whatever the player id or
            // playing state.
            return true;
        }

        /**
         * 经过策略命中后，是否可以开启下次预缓存
         *
         * @return true 拿到资源消费，false 开启自旋锁
         */
        default boolean canProduceWithoutNotify() {
            return true;
        }

        /**
         * 预缓存完成之后，是否可以马上的开启下次预缓存
         */
        default boolean canPreloadNext(String playerId, boolean isPlaying) {
            // With the default, a finished preload starts the next one only when nothing is
            // playing, so the next preload waits while playback is active.
            return !isPlaying;
        }


        /**
         * 每移除一个节点记下对应的uuid
         *
         * @param resource 视频资源
         */
        default void onConsumeResource(CacheSlidingWindow.CacheResource resource) {

        }

        /**
         * 包装资源
         */
        default List<CacheSlidingWindow.CacheResource> wrap(CacheSlidingWindow.CacheResource media) {
            // A null resource yields null rather than an empty list, so a poll built on wrap can
            // return null to mean there is nothing to consume.
            if (media == null) {
                return null;
            }
            // Capacity 1 because the default wrapping always holds exactly one element; strategies
            // that batch several resources override wrap.
            List<CacheSlidingWindow.CacheResource> list = new ArrayList<>(1);
            list.add(media);
            return list;
        }

        /**
         * 对窗口内的视频进行缓存控制
         */
        default void notifyWaterControl(String uuid, Constants.BufferLevelState state) {

        }

        /**
         * 停止指定预缓存任务
         */
        default void cancelPreload(String uuid) {

        }

        /**
         * 停止所有预缓存任务
         */
        default void stopAllTask() {
        }

        /**
         * 扫描缓存中预缓存任务是否有超时的
         */
        default void onCheckPlayerCallbackTimeout() {
        }
    }
}
