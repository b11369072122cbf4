/*
 * Detects playback stalls with a main-thread timer. Each onFrameUpdate cancels and re-posts a
 * delayed message, so if no frame arrives within cartonCheckTime milliseconds the message fires,
 * records the time, increments the count and calls onCartonHappen. If that callback returned true,
 * the next onFrameUpdate also calls onFirstFrameAfterCarton once. startCartonCheck arms the first
 * timer and stopCartonCheck cancels it and zeroes the state. Instances come only from the Builder,
 * which requires a positive interval and a callback.
 */
package com.vivo.playengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

/**
 * 卡顿检测任务类
 */
public class CartonCheckTask {
    //卡顿检测时间间隔
    private long cartonCheckTime;
    //是否在开始时进行卡顿检测
    private boolean checkWhenStart;
    //callback接口调用类
    private CartonCheckCallback callback;

    /**
     * Wall-clock time of the latest re-arm in onFrameUpdate; it is 0 after a stop.
     */
    private long cartonCheckStartTime;

    private long cartonHappenTime;

    /**
     * Holds onCartonHappen's return value and is cleared once onFirstFrameAfterCarton has been
     * sent.
     */
    private boolean mUpperCartonHappen;

    /**
     * Counts timer firings since the last stop. One long stall counts once, because the message is
     * re-posted only by the next onFrameUpdate.
     */
    private int catonCount = 0;

    public interface CartonCheckCallback {

        /**
         * 发生卡顿时触发，返回true时会在下一次帧更新时回调{@link #onFirstFrameAfterCarton}
         */
        boolean onCartonHappen(CartonCheckTask task);

        void onFirstFrameAfterCarton(CartonCheckTask task);
    }

    private void onNotifyCarton() {
        catonCount++;
        if (callback != null) {
            mUpperCartonHappen = callback.onCartonHappen(this);
        }
    }

    private void onNotifyFirstFrameAfterCaton() {
        if (callback != null) {
            callback.onFirstFrameAfterCarton(this);
        }
    }

    private CartonCheckTask(Builder builder) {
        this.cartonCheckTime = builder.cartonCheckTime;
        this.checkWhenStart = builder.checkWhenStart;
        this.callback = builder.callback;

        // These checks run after the fields are copied, so a Builder left with its default
        // interval of 0, or without a callback, makes build() throw IllegalArgumentException.
        if (this.cartonCheckTime <= 0) {
            throw new IllegalArgumentException("cartonCheckTime <= 0");
        }
        if (this.callback == null) {
            throw new IllegalArgumentException("carton callback == null");
        }
    }

    /**
     * The handler is bound to the main looper, so stall callbacks run on the main thread whichever
     * thread calls onFrameUpdate.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cartonHappenTime = System.currentTimeMillis();
            onNotifyCarton();
        }
    };

    /**
     * 开始卡顿检测，如需要停止卡顿检测，可调用{@link #stopCartonCheck}
     */
    public void startCartonCheck() {
        onFrameUpdate();
    }

    /**
     * 当前帧更新，此接口会记录完成帧渲染时的时间，不触发卡顿
     */
    public void onFrameUpdate() {
        // Removing the pending message first keeps at most one timer armed; otherwise every frame
        // would add another timeout.
        mHandler.removeMessages(0);
        cartonCheckStartTime = System.currentTimeMillis();
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 0), cartonCheckTime);
        // Example with cartonCheckTime 500: frames stop, and 500 ms later onCartonHappen returns
        // true. The next frame re-arms the timer and then reports the first frame after the stall.
        if (mUpperCartonHappen) {
            onNotifyFirstFrameAfterCaton();
            mUpperCartonHappen = false;
        }
    }

    /**
     * 停止卡顿检测，并清除数据
     */
    public void stopCartonCheck() {
        // Clears every message and callback on this handler, then resets the times, the flag and
        // the count.
        mHandler.removeCallbacksAndMessages(null);
        resetInfo();
    }

    public boolean isCheckWhenStart() {
        return checkWhenStart;
    }

    public long getCartonCheckTime() {
        return cartonCheckTime;
    }

    public long getCartonCheckStartTime() {
        return cartonCheckStartTime;
    }

    public long getCartonHappenTime() {
        return cartonHappenTime;
    }

    public int getCatonCount() {
        return catonCount;
    }

    private void resetInfo() {
        cartonCheckStartTime = 0;
        cartonHappenTime = 0;
        mUpperCartonHappen = false;
        catonCount = 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality and hash use only cartonCheckTime, so two tasks with the same interval but
        // different callbacks count as equal, for example in a HashSet.
        if (obj instanceof CartonCheckTask) {
            return this.cartonCheckTime == (((CartonCheckTask) obj)).cartonCheckTime;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) this.cartonCheckTime;
    }

    public static final class Builder {
        private long cartonCheckTime;
        private boolean checkWhenStart;
        private CartonCheckCallback callback;


        /**
         * 根据配置新建一个卡顿检测任务
         */
        public CartonCheckTask build() {
            return new CartonCheckTask(this);
        }

        /**
         * 必填项，指定卡顿检测间隔时间。
         * 代表当连续cartonCheckTime毫秒内没有{@link CartonCheckTask#onFrameUpdate}，会被认定为发生了卡顿。
         *
         * @param cartonCheckTime, 检测时间间隔
         */
        public Builder cartonCheckTime(long cartonCheckTime) {
            this.cartonCheckTime = cartonCheckTime;
            return this;
        }

        /**
         * 选填项，指定是否在播放开始时进行卡顿检测
         */
        public Builder checkWhenStart(boolean checkWhenStart) {
            this.checkWhenStart = checkWhenStart;
            return this;
        }

        /**
         * 必填项，指定发生卡顿时，或恢复时的callback事件
         */
        public Builder callback(CartonCheckCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
