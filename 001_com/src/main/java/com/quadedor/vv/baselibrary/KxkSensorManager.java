/*
 * Samples device sensors on a repeating timer and packs the latest readings, plus touch points set
 * by callers, into a Base64-encoded JSON string. init reads the sampling interval in seconds from
 * gray configuration, enables sampling only when it is positive and restarts the timer. While the
 * app process is in the foreground, each tick registers one-shot listeners for game rotation
 * vector, orientation and proximity; each stores one reading in the shared dataBean and
 * unregisters itself. getSensorData serializes that same bean, so it returns whatever readings
 * have arrived so far, and null until init has enabled sampling.
 */
package com.quadedor.vv.baselibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.netlibrary.JsonUtils;

import utils.StringUtils2;
import android.util.Base64;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;

import appcontext.AppContextHolder;

/**
 * 类描述：传感器数据管理器
 *
 */
public class KxkSensorManager {

    private static final String TAG = "KxkSensorManager";

    /**
     * Sampling period in seconds, null until init or updateRequestInterval loads it; startTimer
     * multiplies it by 1000 to get milliseconds.
     */
    @SuppressFBWarnings("LI_LAZY_INIT_STATIC")
    private static volatile Integer requestInterval = null;
    private static KxkSensorManager instance = null;
    /**
     * The one bean that sensor callbacks and the touch setters write and getSensorData reads;
     * fields are overwritten in place and never reset.
     */
    private final KxkSensorDataBean dataBean = new KxkSensorDataBean();
    private Timer timer;
    /**
     * Each listener field is non-null while that listener is registered and waiting for its single
     * reading; the callback nulls it after unregistering, which lets a later tick register a fresh
     * one.
     */
    private SensorEventListener rotationListener;
    private SensorEventListener orientationListener;
    private SensorEventListener proximityListener;
    /**
     * Set only by init, true when the interval is positive; it gates both getSensorData and
     * startTimer.
     */
    private boolean sensorEnabled;

    /**
     * Lazily created singleton, built once under the class lock.
     */
    public static KxkSensorManager getInstance() {
        if (instance == null) {
            synchronized (KxkSensorManager.class) {
                if (instance == null) {
                    instance = new KxkSensorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when sampling is disabled, an empty string when JSON encoding yields nothing,
     * otherwise the JSON of dataBean as single-line Base64 (NO_WRAP adds no line breaks).
     */
    public String getSensorData() {
        if (!sensorEnabled) {
            return null;
        }
        Logger.d(TAG, "getSensorDataBean KxkSensorDataBean： " + dataBean);
        String json = JsonUtils.encode(dataBean);
        if (StringUtils2.isEmpty(json)) {
            return "";
        }
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    public void init() {
        // The interval is reloaded only when it was never loaded or the gray config list is empty;
        // otherwise the value already held, for example from updateRequestInterval, is kept.
        if (requestInterval == null || ConfigReader.getGrayConfigs().isEmpty()) {
            requestInterval = ConfigReader.getGrayValue(KxkGrayConfig.sensorRequestInterval);
        }

        if (AppConfig.isDebug()) {
            Logger.d(TAG, "init mSensorRequestInterval： " + requestInterval);
        }

        // Example: an interval of 10 enables sampling every 10 s; 0 or a negative value disables
        // it, so startTimer schedules nothing and getSensorData returns null.
        sensorEnabled = requestInterval > 0;
        // Cancelling first keeps repeated init calls from leaving an earlier timer running next to
        // the new one.
        stopTimer();
        startTimer();
    }

    /**
     * Only refreshes the value; sensorEnabled and the running timer change only on the next init.
     */
    public void updateRequestInterval() {
        requestInterval = ConfigReader.getGrayValue(KxkGrayConfig.sensorRequestInterval);
    }

    private KxkSensorManager() {

    }

    private TimerTask createSensorTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only dispatches; the sensor work of each tick is handed to
                // ThreadUtils2.execute.
                ThreadUtils2.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A tick while the app is not in the foreground does nothing, and
                            // listeners already waiting stay registered.
                            if (!isAppForeground()) {
                                Logger.d(TAG, "isApplicationForeground： false");
                                return;
                            }
                            Context context = AppContextHolder.getContext();
                            if (context == null) {
                                return;
                            }
                            final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                            if (sensorManager == null) {
                                return;
                            }

                            // A listener is registered only if the previous one has already
                            // delivered its reading, so a sensor that has not reported since the
                            // last tick is not registered a second time.
                            if (rotationListener == null) {
                                // 旋转向量数据
                                Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
                                rotationListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent event) {
                                        if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                                            // getRotationMatrixFromVector fills a 3x3 matrix (9
                                            // floats) from the rotation vector, and getOrientation
                                            // turns that matrix into three angles in radians.
                                            float[] rotationMatrix = new float[9];
                                            float[] orientation = new float[3];
                                            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                                            SensorManager.getOrientation(rotationMatrix, orientation);
                                            dataBean.orientationAngles = orientation;

                                            // Unregistering on the first event makes this a
                                            // one-shot sample per tick, even at
                                            // SENSOR_DELAY_FASTEST.
                                            sensorManager.unregisterListener(rotationListener);
                                            rotationListener = null;
                                            Logger.d(TAG, "grSensor KxkSensorDataBean： " + dataBean.toString());
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                                    }
                                };

                                sensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }

                            if (orientationListener == null) {
                                // 屏幕旋转方向数据
                                Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                                orientationListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent event) {
                                        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                                            dataBean.screenOrientation = event.values[0];
                                            sensorManager.unregisterListener(orientationListener);
                                            orientationListener = null;
                                            Logger.d(TAG, "orientationSensor KxkSensorDataBean： " + dataBean.toString());
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                                    }
                                };

                                sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }

                            if (proximityListener == null) {
                                Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                                proximityListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent event) {
                                        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                                            dataBean.distance = event.values[0];
                                            sensorManager.unregisterListener(proximityListener);
                                            proximityListener = null;
                                            Logger.d(TAG, "proximitySensor KxkSensorDataBean： " + dataBean.toString());
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                                    }
                                };

                                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }
                        } catch (Exception e) {
                            // An exception in one tick is logged and goes no further; the next
                            // tick tries again.
                            Logger.logException(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Counts as foreground only when a running process named exactly like the package has
     * IMPORTANCE_FOREGROUND; a process with any other name does not match, and a null context or
     * process list gives false.
     */
    private boolean isAppForeground() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show up in
     * getSensorData output.
     */
    public void setLastTouchDownPoint(float[] point) {
        dataBean.lastTouchDownPoint = point;
    }

    public void setLastTouchUpPoint(float[] point) {
        dataBean.lastTouchUpPoint = point;
    }

    /**
     * Does nothing when sampling is disabled; otherwise creates a new Timer whose first tick runs
     * at once (delay 0).
     */
    public void startTimer() {
        if (!sensorEnabled) {
            return;
        }

        timer = new Timer();
        // The 1000L makes the product a long; for example 30 gives a 30000 ms period.
        timer.schedule(createSensorTask(), 0, requestInterval * 1000L);
    }

    /**
     * cancel stops future ticks only; work already handed to ThreadUtils2 and listeners already
     * registered are not affected.
     */
    public void stopTimer() {
        if (timer == null) {
            return;
        }

        timer.cancel();
    }

    /**
     * Serialized by getSensorData; the floats stay 0 and the arrays stay null until a reading or
     * touch point arrives.
     */
    @Keep
    public static class KxkSensorDataBean {
        /**
         * 设备方向 - 方向角度（弧度）
         * <p>
         * 0，绕Z轴旋转角度
         * 1，绕X轴旋转角度
         * 2，绕Y轴旋转角度
         */
        public float[] orientationAngles;

        /**
         * 方向传感器的方位角（0-359）
         */
        public float screenOrientation;

        /**
         * 距离传感器读数
         */
        public float distance;

        /**
         * 上一次按下的触摸点
         * <p>
         * 0，按下点的X坐标
         * 1，按下点的Y坐标
         */
        public float[] lastTouchDownPoint;

        /**
         * 上一次松开触摸的点
         * <p>
         * 0，松开点的X坐标
         * 1，松开点的Y坐标
         */
        public float[] lastTouchUpPoint;

        /**
         * Arrays.toString prints a null array as "null", so this works before any reading arrives.
         */
        @Override
        public String toString() {
            return "KxkSensorDataBean{" +
                    "orientationAngles=" + Arrays.toString(orientationAngles) +
                    ", screenOrientation=" + screenOrientation +
                    ", distance=" + distance +
                    ", lastTouchDownPoint=" + Arrays.toString(lastTouchDownPoint) +
                    ", lastTouchUpPoint=" + Arrays.toString(lastTouchUpPoint) +
                    '}';
        }
    }
}
