/*
 * Chooses a buffer-duration range for one RealPlayer and applies it. init picks one of four modes
 * from the model in a fixed order (rate, then AI, then dynamic, then base), computes a range for
 * position 0 and pushes it to the engine. startListen starts a one-second loop on the main looper
 * for AI and dynamic modes, or for any mode when the net-idle cache level is above 1. Each tick of
 * that loop tells the model's idle preload handler whether buffering has reached the end and
 * reapplies a range for the current position. The loop runs until stopListen removes the callback.
 * Static helpers clamp sizes scaled by a rate and classify models.
 */
package com.vivo.playengine.engine.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.playengine.engine.RealPlayer;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.preload.CacheSlidingWindow;

/**
 * 网络播放控制策略（一旦调用就会在内部判断当前需不需要进行动态缓冲，满足所需要求才会做动态缓冲响应）
 */
public class BufferControl {
    public static final String TAG = "BufferControl";

    public final static int PLAY_ORIGINAL = -1; // 原片
    public final static int PLAY_LONG = 0; // 长
    public final static int PLAY_SHORT = 1; // 短
    public static final int BUFFER_INTERVAL = 3000; // 缓冲间隔区间

    private IPlayModel mModel; // 数据模型
    private RealPlayer mEngine; // 播放控制引擎

    private String mId; // id，用于打印阅读

    private Handler mHandler; //定时器循环

    /**
     * Held in a field so that startListen, stopListen and listenPosition post and remove the same
     * instance; a new lambda would not match removeCallbacks.
     */
    private Runnable mCheckPositionRunnable = () -> listenPosition();

    private BufferControlType mBufferType = BufferControlType.BASE; // 默认用基础控制
    private BufferStrategy mStrategy; // 缓冲策略
    /**
     * Stays PLAY_ORIGINAL unless AI mode is chosen, so dynamic mode always looks up the strategy's
     * original entry.
     */
    private int mPlayState = -1; // 播放类型状态


    private int mMinBuffer = 0; // 最小缓冲
    private int mMaxBuffer = 0; // 最大缓冲
    private float mRate = 1; // 缓冲比率
    /**
     * True when the context's net-idle cache level exceeds 1; it keeps the loop running even in
     * base or rate mode, where the range never changes with position.
     */
    private boolean mNetIdleCache = false;

    /**
     * 缓冲控制类型
     */
    public enum BufferControlType {
        BASE,     // 基础缓冲设置，固定m，M值
        RATE,    // 基于系数的缓冲，M，m值*缓冲系数
        DYNAMIC, // 动态缓冲，基于播放位置的动态缓冲
        AI       // 网络智能化缓冲，基于网络AI缓冲模型的动态缓冲
    }

    /**
     * 获取缓冲区间
     *
     * @param type     策略模型
     * @param state    播放类型状态
     * @param position 播放位置
     * @param min      默认最小缓冲
     * @param max      默认最大缓冲
     */
    public Pair<Integer, Integer> getBufferRange(BufferControlType type, int state, int position, int duration, int min, int max, float rate) {
        // Base returns the defaults unchanged, and rate scales them through getBufferSizeWithRate.
        // Dynamic and AI both ask mStrategy for a range by state and position, and fall back to
        // the defaults when no strategy was built.
        if (type == BufferControlType.BASE) {
            return new Pair<>(min, max);
        } else {
            if (type == BufferControlType.RATE) {
                return getBufferSizeWithRate(min, max, rate);
            } else if (type == BufferControlType.DYNAMIC) {
                return mStrategy != null ? mStrategy.getBuffer(state, position) : new Pair<>(min, max);
            } else if (type == BufferControlType.AI) {
                return mStrategy != null ? mStrategy.getBuffer(state, position) : new Pair<>(min, max);
            } else {
                return new Pair<>(min, max);
            }
        }
    }

    /**
     * Runs on the main looper while listening. It reschedules itself before it computes the range,
     * so the loop continues until stopListen removes the callback.
     */
    @SuppressLint("DefaultLocale")
    private void listenPosition() {
        if (mEngine == null) {
            return;
        }

        int duration = mEngine.getDuration();
        int pos = mEngine.getCurrentPosition();
        int buffer = mEngine.getBufferedPosition(); // 获取缓冲位置
        // Buffering counts as done when less than 1000 of the duration is left unbuffered. For
        // example, duration 60000 with buffered 59200 leaves 800 and reports true. A duration or
        // buffer of 0 reports false.
        if (mModel != null) {
            if (mModel.ctx() != null) {
                mModel.ctx().getPreloadWhenIdleHandler()
                        .setBufferDone(duration > 0 && buffer > 0 && (duration - buffer) < 1000);
            }
        }
        mHandler.postDelayed(mCheckPositionRunnable, 1000);

        // Base and rate modes return the same range on every tick, so only dynamic and AI modes
        // move it as playback advances.
        Pair<Integer, Integer> buffers = getBufferRange(mBufferType, mPlayState, pos, duration, mMinBuffer, mMaxBuffer, mRate);
        mEngine.setBufferDurationRange(buffers.first, buffers.second);
        BBKLog.i(TAG, String.format("listen: %s, %s, [%d-%d] -> [%d-%d], %d/%d, buffer = %d, rate = %.2f, %s",
                mBufferType, getPlayStateDesc(mPlayState), mMinBuffer / 1000, mMaxBuffer / 1000, buffers.first / 1000, buffers.second / 1000, pos, duration, mEngine.getBufferedPosition() - pos, mRate, mId));
    }

    /**
     * 初始化，在需要播放准备前调用
     */
    @SuppressLint("DefaultLocale")
    public void init(RealPlayer engine, IPlayModel model, int min, int max, String id) {
        // Any null argument returns before any field is written, so the previous mode and range
        // stay in effect.
        if (engine == null || model == null || model.ctx() == null) {
            return;
        }

        mModel = model;
        mId = id;

        // 初始化设置
        mEngine = engine;
        mMinBuffer = min;
        mMaxBuffer = max;
        // mRate is only applied in rate mode, but it is logged in every mode.
        mRate = model.bufferRate();
        mNetIdleCache = model.ctx().getNetIdleCacheLevel() > 1;

        // A model rate away from 1 takes priority over everything else. Otherwise the order is AI
        // control in the context, then the dynamic flag on both context and model, then base. Both
        // strategy modes parse the same strategy text from the context.
        if(isRateBuffer(model)) {
            mBufferType = BufferControlType.RATE;
        } else {
            if (model.ctx().aiBufferControl()) {
                mBufferType = BufferControlType.AI;
                mPlayState = getPlayState(model);
                mStrategy = new BufferStrategy(model.ctx().aiBufferStrategy(), min, max);
            } else if (isDynamicBuffer(model)) {
                mBufferType = BufferControlType.DYNAMIC;
                mStrategy = new BufferStrategy(model.ctx().aiBufferStrategy(), min, max);
            } else {
                mBufferType = BufferControlType.BASE;
            }
        }

        // Uses position 0, so dynamic and AI modes start with the strategy's first entry, e.g.
        // rate 0.3 of the default minimum for short content.
        Pair<Integer, Integer> buffers = getBufferRange(mBufferType, mPlayState, 0, 0, min, max, model.bufferRate());
        engine.setBufferDurationRange(buffers.first, buffers.second);
        BBKLog.i(TAG, String.format("init: %s, %s, [%d-%d] -> [%d-%d], %d/%d, buffer = %d, rate = %.2f, %s",
                mBufferType, getPlayStateDesc(mPlayState), mMinBuffer / 1000, mMaxBuffer / 1000, buffers.first / 1000, buffers.second / 1000, 0, 0, engine.getBufferedPosition(), mRate, mId));
    }

    /**
     * 是否启动循环控制
     */
    public void startListen() {
        // Base and rate ranges never depend on position, so polling is skipped for them unless the
        // idle-cache report is needed.
        if((mBufferType == BufferControlType.BASE || mBufferType == BufferControlType.RATE) && !mNetIdleCache) {
            return;
        }
        // Created lazily on the main looper, so listenPosition always runs on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // 避免重复投递
        mHandler.removeCallbacks(mCheckPositionRunnable);
        mHandler.postDelayed(mCheckPositionRunnable, 1000);
        BBKLog.i(TAG, "start listenPosition");
    }

    /**
     * 停止循环
     */
    public void stopListen() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mCheckPositionRunnable);
        }
        BBKLog.i(TAG, "stop listenPosition");
    }


    // 数量限制在1-20之间，非正数时使用默认值
    public static int calcCacheCount(int min, int duration) {
        // A non-positive duration returns min unchanged. Otherwise the result is the duration
        // capped at 20, e.g. 35 gives 20 and 7 gives 7.
        if (duration <= 0) {
            return min;
        }
        return duration > 20 ? 20 : duration;
    }

    /**
     * Scales a byte size by rate and clamps it to 300 KiB to 20 MiB; a rate of 0 or less returns
     * minSize without clamping. For example, 1048576 * 0.2 = 209715, which is raised to 307200.
     */
    public static long getCacheSizeWithRate(long minSize, float rate) {
        if (rate <= 0) {
            return minSize;
        }
        long result = (long) (minSize * rate);
        return result < 300 * 1024 ? 300 * 1024 : (result > 20 * 1024 * 1024 ? 20 * 1024 * 1024 : result);
    }

    /**
     * Scales both bounds by rate, clamps the minimum to 5000..150000 and keeps the maximum at 5000
     * or more. When the two meet or cross, max becomes min + 3000. For example, 20000 and 20000 at
     * rate 1.5 give 30000 and 30000, so the result is (30000, 33000). A rate of 0 or less returns
     * the inputs unchanged.
     */
    public static Pair<Integer, Integer> getBufferSizeWithRate(int min, int max, float rate) {
        if (rate <= 0) {
            return new Pair(min, max);
        }
        int minSize = (int) (min * rate);
        int maxSize = (int) (max * rate);

        minSize = minSize < 5000 ? 5000 : (minSize > 150000 ? 150000 : minSize);
        maxSize = maxSize < 5000 ? 5000 : maxSize;
        if (minSize >= maxSize) {
            maxSize = minSize + 3000;
        }

        return new Pair(minSize, maxSize);
    }

    /**
     * Any value other than PLAY_SHORT or PLAY_LONG is described as original, including unknown
     * values.
     */
    public static String getPlayStateDesc(int playState) {
        return playState == PLAY_SHORT ? "short" : playState == PLAY_LONG ? "long" : "original";
    }


    // 获取视频播放类型
    public static int getPlayState(CacheSlidingWindow.CacheResource cacheResource) {
        // Returns PLAY_ORIGINAL when the resource, its context or its uuid is missing, or when AI
        // buffer control is off; otherwise the context decides per uuid.
        int playState = PLAY_ORIGINAL;
        if (cacheResource != null && cacheResource.ctx() != null && !TextUtils.isEmpty(cacheResource.uuid())) {
            if (cacheResource.ctx().aiBufferControl()) {
                playState = cacheResource.ctx().getAIPlayState(cacheResource.uuid());
            }
        }
        return playState;
    }

    // 判断是否使用动态缓冲
    public static boolean isDynamicBuffer(IPlayModel model) {
       // The context switch and the model's own flag must both be on.
       return model != null && model.ctx() != null && model.ctx().enableDynamicBuffer() && model.dynamicBuffer();
    }

    // 判断是否采用系数控制缓冲
    public static boolean isRateBuffer(IPlayModel model) {
        // True only for rates above 0.1 that lie outside 0.99..1.01. So 1.0 and 0.05 both mean no
        // rate control, while 0.5 or 1.5 turn it on.
        return model != null && !(model.bufferRate() <= 0.1f) && (model.bufferRate() < 0.99f || model.bufferRate() > 1.01f);
    }
}
