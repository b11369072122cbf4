/*
 * Records single-finger swipes together with the latest motion and environment sensor readings,
 * and reports them in the background when a gesture ends above its start point. registerSensors
 * checks a strategy switch, then on the task executor checks that the app is in the foreground and
 * registers this object as listener. onSensorChanged keeps each sensor's newest reading in fields.
 * handleTouchEvent clears the samples on down, appends one sample per move point stamped with
 * those fields, and on up or cancel may pass them to reportSlideData. Sensor fields read 0 until
 * their sensor delivers a value.
 */
package com.quadedor.news.mulphone;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.mulphone.KNMulPhoneSenorBean.SlideDetailInfo;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.report.KnReporter;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class MulPhoneSensorManager implements SensorEventListener {

    /**
     * 触控监听 Manager定义
     *
     */
    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * Copied into every report, together with hostEntrance.
     */
    private String slideId;
    private String hostEntrance;
    /**
     * Written by handleTouchEvent and iterated by reportSlideData. Copy-on-write iteration walks a
     * snapshot, so an add during iteration cannot throw ConcurrentModificationException, at the
     * cost of copying the array on each add.
     */
    private List<SlideDetailInfo> slideDetails = new CopyOnWriteArrayList<>();

    /**
     * Read once at construction and again on each registerSensors call; handleTouchEvent records
     * nothing while it is false.
     */
    private boolean calEnabled = StrategyConfigManager.getInstance().isMulPhoneCalSwitch();

    // 传感器
    private Sensor gravitySensor;
    private Sensor gyroscope;
    private Sensor accelerometer;
    private Sensor lightSensor;
    private Sensor proximitySensor;
    /**
     * Looked up once in the registration task, together with the five sensors, and reused by later
     * registrations and by unregisterSensors.
     */
    private SensorManager sensorManager;
    // Guards sensorsWanted and listener registration, so that registering and unregistering do not
    // interleave.
    private final Object sensorLock = new Object();
    // True between registerSensors and unregisterSensors.
    private boolean sensorsWanted;
    // 按下时的触控Y坐标
    private int startY;
    // 传感器参数
    private float gravityX;
    private float gravityY;
    private float gravityZ;

    /**
     * Each sensor field holds the newest value from onSensorChanged and stays 0 until that
     * sensor's first event. Samples copy these fields as they are when the touch event is handled,
     * not when each point was touched.
     */
    private float gyroX;
    private float gyroY;
    private float gyroZ;

    private float accelX;
    private float accelY;
    private float accelZ;

    private float lightValue;
    private float proximityValue;


    /**
     * Only stores the identifiers copied into every report; no sensors are registered until
     * registerSensors runs.
     */
    public MulPhoneSensorManager(String slideId, String hostEntrance) {
        this.slideId = slideId;
        this.hostEntrance = hostEntrance;
    }

    /**
     * 应用进程是否在前台
     */
    private boolean isAppInForeground() {
        try {
            Context mContext = AppContextHolder.getAppContext();
            if (mContext == null) {
                return false;
            }
            ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();

            if (appProcesses == null) {
                return false;
            }

            String packageName = BaseLib.getPackageName();
            // Only a process whose name equals the package name counts, so a process with any
            // other name never makes this true; the first foreground match returns true.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any failure, including a missing ActivityManager service, ends in false.
            LogUtil2.warnThrowable(e);
        }
        return false;
    }

    /**
     * 上报数据
     */
    private static void uploadReport(KNMulPhoneSenorBean report) {
        try {
            // The two object fields are turned into JSON strings for the device and slide keys and
            // then nulled, so the posted report holds each part only in its string form.
            report.deviceStr = JsonUtils2.toJson(report.deviceInfo);
            report.slideStr = JsonUtils2.toJson(report.slideDetailInfos);
            report.deviceInfo = null;
            report.slideDetailInfos = null;
            KnReporter.postSingleEvent("99038|203", report);
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }


    /**
     * 上报数据
     */
    private void reportSlideData() {
        try {
            // A tap with no move samples sends nothing.
            if (CollectionUtils.isCollectionEmpty(slideDetails)) {
                return;
            }
            KNMulPhoneSenorBean report = new KNMulPhoneSenorBean();
            report.slideId = slideId;
            report.hostEntrance = hostEntrance;
            report.scene = "1";
            KNMulPhoneSenorBean.DeviceInfo deviceInfo = new KNMulPhoneSenorBean.DeviceInfo();
            deviceInfo.width = ResourceUtils.getScreenWidth();
            deviceInfo.height = ResourceUtils.getScreenHeight();
            deviceInfo.orientation = 2;
            report.deviceInfo = deviceInfo;
            // Samples are copied into a new list so the background upload works on its own
            // objects. A later ACTION_DOWN clearing slideDetails, or new moves adding to it,
            // cannot change what is serialized.
            List<SlideDetailInfo> tmpList = new ArrayList<>();
            for (SlideDetailInfo slideDetail : slideDetails) {
                SlideDetailInfo slideDetailInfo = new SlideDetailInfo(slideDetail);
                tmpList.add(slideDetailInfo);
            }
            report.slideDetailInfos = tmpList;
            // Serialization and posting run through ThreadUtils2.runInBackground rather than
            // inside the touch callback.
            ThreadUtils2.runInBackground(() -> uploadReport(report));
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Returns early on a null event or while calEnabled is false. Every throwable is logged and
     * swallowed, so this method never throws into touch dispatch.
     */
    public void handleTouchEvent(MotionEvent event) {
        try {
            if (event == null) {
                if (LogUtil2.debugEnabled) {
                    LogUtil2.debug("KNMulPhoneSensorManager", "handleTouchEvent event is null");
                }
                return;
            }
            if (!calEnabled) {
                if (LogUtil2.debugEnabled) {
                    LogUtil2.debug("KNMulPhoneSensorManager", "handleTouchEvent not CalEnable");
                }
                return;
            }

            // getAction() keeps the pointer index bits, so secondary-pointer down and up actions
            // do not match these cases and fall to default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture discards the previous gesture's samples, whether or not they
                    // were reported.
                    slideDetails.clear();
                    startY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves with two or more pointers add no samples, but samples gathered before
                    // the extra finger arrived are kept.
                    if (event.getPointerCount() == 1) {
                        // Batched historical points are added first, oldest first, then the
                        // current point, so timestamps stay in order. Historical points reuse the
                        // current area, pressure and sensor values.
                        int cnt = event.getHistorySize();
                        for (int i = 0; i < cnt; i++) {
                            int moveX = (int) event.getHistoricalX(i);
                            int moveY = (int) event.getHistoricalY(i);
                            long eventTime = event.getHistoricalEventTime(i);
                            float area = event.getSize(0);
                            float pressure = event.getPressure(0);
                            SlideDetailInfo slideDetailInfo = new SlideDetailInfo(eventTime, moveX, moveY, area, pressure, gravityX, gravityY, gravityZ, accelX,
                                    accelY, accelZ, gyroX, gyroY, gyroZ, lightValue, proximityValue);
                            slideDetailInfo.pressure = pressure;
                            slideDetails.add(slideDetailInfo);
                        }
                        long eventTime = event.getEventTime();
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        float area = event.getSize(0);
                        float pressure = event.getPressure(0);
                        SlideDetailInfo slideDetailInfo = new SlideDetailInfo(eventTime, moveX, moveY, area, pressure, gravityX, gravityY, gravityZ, accelX,
                                accelY, accelZ, gyroX, gyroY, gyroZ, lightValue, proximityValue);
                        slideDetails.add(slideDetailInfo);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Screen y grows downward, so a negative delta means the finger ended above
                    // its start. Start 800, end 300 gives -500 and a report; end 900 gives 100 and
                    // no report. Cancel is treated like up.
                    float deltaY = event.getY() - startY;
                    if (deltaY < 0) {
                        reportSlideData();
                    }
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Three-axis sensors store values[0..2], while light and proximity store only
            // values[0]; events of other sensor types are ignored.
            if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                gravityX = event.values[0];
                gravityY = event.values[1];
                gravityZ = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyroX = event.values[0];
                gyroY = event.values[1];
                gyroZ = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelX = event.values[0];
                accelY = event.values[1];
                accelZ = event.values[2];
            } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                lightValue = event.values[0];
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                proximityValue = event.values[0];
            }

        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    /**
     * Accuracy changes are ignored; the method exists because SensorEventListener requires it.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 注册传感器监听
     */
    public void registerSensors() {
        // The switch is re-read on every call, so turning it off also stops handleTouchEvent from
        // recording. When it is off, sensorsWanted is left unchanged and nothing is registered.
        calEnabled = StrategyConfigManager.getInstance().isMulPhoneCalSwitch();
        if (!calEnabled) {
            if (LogUtil2.debugEnabled) {
                LogUtil2.debug("KNMulPhoneSensorManager", "registerMulPhoneCalSensor not CalEnable");
            }
            return;
        }
        // The flag is set before the task is posted. An unregisterSensors call that arrives before
        // the task runs clears it, and the task then registers nothing.
        synchronized (sensorLock) {
            sensorsWanted = true;
        }
        // The foreground check and sensor lookup run on the task executor, so this call returns at
        // once.
        ThreadUtils2.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An app that is not in the foreground gets no registration and no retry; a
                    // later registerSensors call is needed.
                    if (!isAppInForeground()) {
                        if (LogUtil2.debugEnabled) {
                            LogUtil2.debug("KNMulPhoneSensorManager", "registerMulPhoneCalSensor not isProcessesInForeground");
                        }
                        return;
                    }
                    // The manager and sensors are looked up only on the first successful pass. A
                    // null context leaves sensorManager null, so the next call tries again.
                    if (sensorManager == null) {
                        Context mContext = AppContextHolder.getAppContext();
                        if (mContext == null) {
                            if (LogUtil2.debugEnabled) {
                                LogUtil2.debug("KNMulPhoneSensorManager", "registerMulPhoneCalSensor context is null");
                            }
                            return;
                        }
                        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                        if (sensorManager != null) {
                            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                            if (LogUtil2.debugEnabled) {
                                LogUtil2.debug("KNMulPhoneSensorManager", "registerMulPhoneCalSensor create mSensorManager");
                            }
                        }
                    }
                    // Only the gravity sensor is checked before all five are registered, all at UI
                    // rate. Nothing is registered if unregisterSensors ran in the meantime.
                    synchronized (sensorLock) {
                        if (sensorsWanted && sensorManager != null && gravitySensor != null) {
                            sensorManager.registerListener(MulPhoneSensorManager.this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
                            sensorManager.registerListener(MulPhoneSensorManager.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                            sensorManager.registerListener(MulPhoneSensorManager.this, lightSensor, SensorManager.SENSOR_DELAY_UI);
                            sensorManager.registerListener(MulPhoneSensorManager.this, proximitySensor, SensorManager.SENSOR_DELAY_UI);
                            sensorManager.registerListener(MulPhoneSensorManager.this, gyroscope, SensorManager.SENSOR_DELAY_UI);
                            if (LogUtil2.debugEnabled) {
                                LogUtil2.debug("KNMulPhoneSensorManager", "registerMulPhoneCalSensor registerListener");
                            }
                        }
                    }
                } catch (Throwable e) {
                    LogUtil2.warnThrowable(e);
                }
            }
        });
    }

    /**
     * Clears sensorsWanted under the same lock the registration task uses, then removes this
     * listener from every sensor it is registered for. The cached readings and recorded samples
     * stay as they are.
     */
    public void unregisterSensors() {
        try {
            synchronized (sensorLock) {
                sensorsWanted = false;
                if (sensorManager != null) {
                    if (LogUtil2.debugEnabled) {
                        LogUtil2.debug("KNMulPhoneSensorManager", "unRegisterMulPhoneCalSensor unregisterListener");
                    }
                    sensorManager.unregisterListener(this);
                }
            }
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }
}
