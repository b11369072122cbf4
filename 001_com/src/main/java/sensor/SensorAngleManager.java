/*
 * A singleton that owns the sensor config, the registered AngleCallbacks, each callback's latest
 * SensorData, and a SensorAngleCalculator wired to an AttitudeForwarder. The forwarder reads
 * callbacks, results, handler and stableRunnable directly. Each attitude update refreshes results
 * and re-arms stableRunnable on the main looper. That check runs 2000 ms after the last update and
 * drops the state of callbacks that report stable, so their next update starts fresh.
 * Unregistering the last callback stops the calculator, cancels the pending check and unregisters
 * the power-save observer.
 */
package sensor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import log.Logger;

import sensor.data.SensorConfig;
import sensor.data.SensorData;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// 管理角度回调，将计算结果分发给各个AngleCallback
public final class SensorAngleManager {
    private final SensorConfig config = new SensorConfig();//传感器配置参数
    /**
     * Copy-on-write lets the forwarder and the stability check iterate while callbacks are added
     * or removed, without ConcurrentModificationException.
     */
    final List<AngleCallback> callbacks = new CopyOnWriteArrayList<>();//用于存储AngleCallback
    /**
     * ConcurrentHashMap rejects null keys, which is why unregisterCallback2 returns early on a
     * null callback.
     */
    final Map<AngleCallback, SensorData> results = new ConcurrentHashMap<>();//每个回调对应的角度数据
    /**
     * Serves as a set of contexts; weak keys let a context be collected without an explicit clear.
     */
    private final Map<Context, Boolean> contexts = new WeakHashMap<>();//弱引用存储Context

    private final SensorAngleCalculator calculator = new SensorAngleCalculator();
    private final AttitudeForwarder listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created once, so removeCallbacks finds the same Runnable instance; a new method reference
     * each time would not match the posted one.
     */
    final Runnable stableRunnable = this::onAngleStable2;//角度稳定回调的Runnable

    //监听省电模式
    private final PowerSaveObserver observer = new PowerSaveObserver(handler);

    // 单例实例
    private static volatile SensorAngleManager instance;



    private SensorAngleManager() {
        listener = new AttitudeForwarder(this);
        calculator.setListener(listener);
        applyDefaultConfig();//默认配置参数
    }

    /** 获取单例实例（双重检查锁定）*/
    public static SensorAngleManager getInstance() {
        if (instance == null) {
            synchronized (SensorAngleManager.class) {
                if (instance == null) {
                    instance = new SensorAngleManager();
                }
            }
        }
        return instance;
    }

    private void applyDefaultConfig() {
        // The defaults also set delay 2, type 66629 and axis 0, so yaw is kept.
        setSensorConfig2(2, 66629, 1, 3, 0);//mode=1, angle=3度
    }

    /**
     * isStable defaults to false, so state is kept unless a callback overrides it; an exception
     * from one callback is logged, and the rest are still checked.
     */
    private void onAngleStable2() {
        Logger.debug("SensorAngleManager", "StableRunnable onAngleStable");
        for(AngleCallback callback : callbacks) {
            try {
                SensorData result = results.get(callback);
                if (result != null && callback.isStable(result)) {
                    results.remove(callback);
                }
            } catch (Exception e) {
                Logger.error("SensorAngleManager", "StableRunnable onAngleStable(): ", e);
            }
        }
    }

    private String describeCallbacks() {
        return "callbackList.size=" + callbacks.size();
    }

    private void stopCalculator2(String tag) {
        Logger.info("SensorAngleManager", "stopCalculator(): from " + tag);
        calculator.stop4();
    }

    /**
     * 设置传感器配置
     *
     * @param delay    延迟 (<0 表示不使用)
     * @param type     传感器类型 (<0 表示不使用)
     * @param mode     配置模式 (<0 表示不使用)
     * @param angle    角度阈值 (<0 表示不使用)
     * @param axis     轴向 (<0 表示不使用) (1 表示偏航角输出为0)
     */
    public void setSensorConfig2(int delay, int type, int mode, int angle, int axis) {
        // Negative arguments leave a field unchanged: setSensorConfig2(-1, -1, -1, 5, -1) changes
        // only the angle threshold, to 5.
        if(delay >= 0) config.setDelay(delay);
        if(type >= 0) config.setType(type);
        if(mode >= 0) config.setMode(mode);
        if(angle >= 0) config.setAngle(angle);
        if(axis >=0 ) config.setAxis(axis);//轴向
        Logger.debug("SensorAngleManager", "setSensorConfig(): delay=" + delay + ", type=" + type + ", mode=" + mode + ", angle=" + angle + ", axis=" + axis);
    }


    public void unregisterCallback2(Context context, AngleCallback callback) {
        if(callback == null)return;
        callbacks.remove(callback);
        results.remove(callback);
        Logger.debug("SensorAngleManager", "unregisterCallback(): context=" + context + ", callback=" + callback + ", " + describeCallbacks());
        if (callbacks.isEmpty()) {//所有回调已注销
            stopCalculator2("unregisterCallback");
            //清理所有StableRunnable
            handler.removeCallbacks(stableRunnable);
            //清除ContentObserver
            if (context != null) {
                // A given context's resolver unregisters the observer; otherwise the first tracked
                // context that is still valid is used. contexts is cleared either way.
                context.getContentResolver().unregisterContentObserver(observer);
                contexts.clear();
            } else {
                for (Context context1 : contexts.keySet()) {
                    if (SensorAngleUtils.isContextValid(context1)) {
                        context1.getContentResolver().unregisterContentObserver(observer);
                        break;
                    }
                }
                contexts.clear();
            }
        }
    }

    /**
     * Passes a power-save flag to the consumer when a URI containing power_save_type changes. It
     * does nothing unless resolver, callback and uri are all non-null, and it logs any exception
     * as a warning.
     */
    private static final class PowerSaveObserver extends ContentObserver {
        private ContentResolver resolver;
        private Consumer<Boolean> callback;

        private PowerSaveObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            try {
                if (resolver == null || callback == null || uri == null) {
                    Logger.warn("SensorAngleManager", "onChange(): return, resolver=" + resolver +  ", powerSaveRunnable=" + ",uri=" + uri);
                    return;
                }
                if(uri.toString().contains("power_save_type")) {
                    callback.accept(SensorAngleUtils.isPowerSaveMode2(resolver));
                }
            } catch (Exception e) {
                Logger.warn("SensorAngleManager", "onChange(): "+e);
            }
        }
    }

    /**
     * Callbacks are keys in results and entries in callbacks, so equals and hashCode decide which
     * state belongs to which callback.
     */
    public interface AngleCallback {
        /**
         * 角度更新时调用
         *
         * @param result 角度数据
         */
        void onAngleUpdate(SensorData result);

        /**
         * 判断当前角度是否稳定
         * <p>
         * 默认实现直接返回false，需要自定义实现
         *
         * @param result 角度数据
         * @return true表示稳定，false表示不稳定
         */
        default boolean isStable(SensorData result) {
            return false;
        }
    }
}
