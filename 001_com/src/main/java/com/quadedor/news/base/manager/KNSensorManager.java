/*
 * Singleton that periodically samples device sensors and keeps the latest readings, plus touch
 * points supplied by callers, in one KxkSensorDataBean that can be exported as Base64-encoded
 * JSON. init reads an interval from StrategyConfigManager; a positive value enables sampling and
 * starts a Timer. Each tick moves to a background thread, returns early unless the app process is
 * in the foreground, then registers one-shot listeners for the game rotation vector, orientation
 * and proximity sensors. Each listener stores its first reading, unregisters itself and clears its
 * field so a later tick registers it again. getEncodedSensorData reports whatever values the bean
 * holds at that moment.
 */
package com.quadedor.news.base.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Keep;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.Base64Utils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class KNSensorManager {
    private static KNSensorManager instance;
    /**
     * Fields are overwritten in place and keep their last value until replaced; arrays never set
     * stay null in the exported JSON.
     */
    private final KxkSensorDataBean sensorData = new KxkSensorDataBean();
    /**
     * Replaced on each startSensorTimer call; stopSensorTimer cancels it but does not clear the
     * field.
     */
    private Timer sensorTimer;
    /**
     * Seconds between ticks, since the timer period is 1000L times this value; zero or negative
     * disables sampling.
     */
    private int sensorRequestInterval;
    private boolean sensorEnabled;
    /**
     * A non-null listener means a registration is still waiting for its first event, so later
     * ticks skip that sensor.
     */
    private SensorEventListener rotationListener;
    private SensorEventListener orientationListener;
    private SensorEventListener proximityListener;

    private KNSensorManager() {
    }

    public static KNSensorManager getInstance() {
        if (instance == null) {
            synchronized (KNSensorManager.class) {
                if (instance == null) {
                    instance = new KNSensorManager();
                }
            }
        }
        return instance;
    }

    @Keep
    public static class KxkSensorDataBean {
        /**
         * Azimuth, pitch and roll in radians, as produced by SensorManager.getOrientation.
         */
        public float[] orientationAngles;
        /**
         * values[0] of the orientation sensor, the azimuth in degrees.
         */
        public float screenOrientation;
        /**
         * Proximity reading in centimetres; some sensors only report a near or far value.
         */
        public float distance;
        public float[] lastTouchDownPoint;
        public float[] lastTouchUpPoint;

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

    private TimerTask createSensorTask() {
        // The tick only posts its work to ThreadUtils2.runInBackground, so sensor registration
        // runs off the Timer thread.
        return new TimerTask() {
            @Override
            public void run() {
                ThreadUtils2.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A tick in the background does nothing; listeners already waiting
                            // stay registered.
                            if (!isAppInForeground()) {
                                LogUtil2.debug("KxkSensorManager", "isApplicationForeground： " + false);
                                return;
                            }
                            Context appContext = AppContextHolder.getAppContext();
                            if (appContext == null) {
                                return;
                            }
                            final SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
                            if (sensorManager == null) {
                                return;
                            }
                            //方向传感器 game_rotation_vector
                            if (rotationListener == null) {
                                // If the device has no such sensor, no event ever arrives, so the
                                // listener field stays non-null and later ticks never register
                                // this sensor again.
                                final Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
                                rotationListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent sensorEvent) {
                                        if (sensorEvent.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                                            // New arrays are allocated per event so the array
                                            // already held by the bean is replaced, not mutated.
                                            float[] mRotationMatrix = new float[9];
                                            float[] mOrientationAngles = new float[3];
                                            // The rotation vector becomes a 3x3 matrix (9 floats),
                                            // from which the three orientation angles are taken.
                                            SensorManager.getRotationMatrixFromVector(mRotationMatrix, sensorEvent.values);
                                            SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
                                            sensorData.orientationAngles = mOrientationAngles;
                                            // Unregistering after the first event makes each
                                            // registration yield exactly one sample per tick.
                                            sensorManager.unregisterListener(rotationListener);
                                            rotationListener = null;
                                            LogUtil2.debug("KxkSensorManager", "grSensor KxkSensorDataBean： " + sensorData);
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int i) {

                                    }
                                };
                                // SENSOR_DELAY_FASTEST makes the first event arrive as soon as
                                // possible, which is all the one-shot listener needs.
                                sensorManager.registerListener(rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }
                            //屏幕方向传感器 orientation
                            if (orientationListener == null) {
                                final Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                                orientationListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent sensorEvent) {
                                        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                                            // Only the first value is kept.
                                            sensorData.screenOrientation = sensorEvent.values[0];
                                            sensorManager.unregisterListener(orientationListener);
                                            orientationListener = null;
                                            LogUtil2.debug("KxkSensorManager", "orientationSensor KxkSensorDataBean： " + sensorData);
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int i) {

                                    }
                                };
                                sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }

                            //距离传感器 proximity
                            if (proximityListener == null) {
                                final Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                                proximityListener = new SensorEventListener() {
                                    @Override
                                    public void onSensorChanged(SensorEvent sensorEvent) {
                                        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                                            // Only the first value is kept.
                                            sensorData.distance = sensorEvent.values[0];
                                            sensorManager.unregisterListener(proximityListener);
                                            proximityListener = null;
                                            LogUtil2.debug("KxkSensorManager", "proximitySensor KxkSensorDataBean： " + sensorData);
                                        }
                                    }

                                    @Override
                                    public void onAccuracyChanged(Sensor sensor, int i) {

                                    }
                                };
                                sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
                            }
                        } catch (Exception e) {
                            // Failures are logged and the Timer keeps scheduling later ticks.
                            LogUtil2.warnThrowable(e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Counts as foreground only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; other processes of the app do not count.
     */
    private boolean isAppInForeground() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        String packageName = BaseLib.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when sampling is disabled and "" when serialization yields nothing, so callers
     * can tell the two cases apart.
     */
    public String getEncodedSensorData() {
        if (!sensorEnabled) {
            return null;
        }
        LogUtil2.debug("KxkSensorManager", "getSensorDataBean KxkSensorDataBean： " + sensorData);
        String jsonStr = JsonUtils2.toJson(sensorData);
        if (StringUtils2.isEmpty(jsonStr)) {
            return "";
        }
        // The JSON bytes are taken in the platform default charset, which is UTF-8 on Android.
        return Base64Utils.encodeBase64(jsonStr.getBytes());
    }

    public void init() {
        // The interval is re-read on every init, so calling it again applies a changed
        // configuration.
        sensorRequestInterval = StrategyConfigManager.getInstance().getSensorRequestInterval();
        LogUtil2.debug("KxkSensorManager", "init mSensorRequestInterval： " + sensorRequestInterval);
        sensorEnabled = sensorRequestInterval > 0;
        // The timer is stopped before it is restarted so repeated init calls never leave two
        // timers running; if sampling became disabled, the old timer is still cancelled and
        // startSensorTimer returns early.
        stopSensorTimer();
        startSensorTimer();
    }

    /**
     * The array is stored by reference, so later changes by the caller show up in the exported
     * data.
     */
    public void setLastTouchDownPoint(float[] lastTouchDownPoint) {
        this.sensorData.lastTouchDownPoint = lastTouchDownPoint;
    }

    public void setLastTouchUpPoint(float[] lastTouchUpPoint) {
        this.sensorData.lastTouchUpPoint = lastTouchUpPoint;
    }

    public void startSensorTimer() {
        if (!sensorEnabled) {
            return;
        }
        sensorTimer = new Timer();
        // The first run starts immediately; an interval of 5 gives a period of 5000 ms, and the
        // long multiplication avoids int overflow for large intervals.
        sensorTimer.schedule(createSensorTask(), 0, 1000L * sensorRequestInterval);
    }

    public void stopSensorTimer() {
        if (sensorTimer == null) {
            return;
        }
        // Cancelling stops future ticks only; listeners already registered stay until their first
        // event.
        sensorTimer.cancel();
    }
}
