/*
 * Turns each touch gesture made between start() and stop() into one record. At ACTION_DOWN a fresh
 * sample list begins. Every move, and the closing up or cancel, appends a sample that pairs the
 * raw touch point, size and pressure with the latest sensor readings. The up or cancel then packs
 * the list, the video id, the scene and screen facts into lastSlide. The sensor fields are written
 * only by onSensorChanged and read by addSample, so each sample carries whatever values arrived
 * last. start() must come first: touches before it, or after stop(), are ignored.
 */
package com.quadedor.vv.small.videocontainer.secondary.mulphone;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;

/**
 * Packs each slide of the detail pager into a {@link KxkMulPhoneSenorBean}: the touch samples of
 * the gesture together with the motion sensor values at each sample. Sensors are listened to only
 * between start() and stop(). The last finished slide is kept for the caller that reports it.
 */
public class MultiPhoneVideoHelper implements SensorEventListener {

    private final String scene;
    private String videoId;
    private SensorManager sensorManager;
    private boolean started;
    /**
     * Latest three-axis readings, overwritten in place by onSensorChanged; they stay zero until
     * the first event of that sensor type arrives.
     */
    private final float[] gravity = new float[3];
    private final float[] acceleration = new float[3];
    private final float[] gyroscope = new float[3];
    private float light;
    private float distance;
    /**
     * Samples of the gesture in progress; null outside a gesture, so a move or up with no
     * preceding down adds nothing.
     */
    private List<KxkMulPhoneSenorBean.SlideDetailInfo> samples;
    private KxkMulPhoneSenorBean lastSlide;

    public MultiPhoneVideoHelper(String scene) {
        this.scene = scene;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void start() {
        // A second start() while already listening registers nothing more.
        if (started) {
            return;
        }
        Context context = AppContextHolder.getContext();
        sensorManager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service the helper stays unstarted, so onTouchEvent keeps returning
        // early.
        if (sensorManager == null) {
            return;
        }
        started = true;
        register(Sensor.TYPE_GRAVITY);
        register(Sensor.TYPE_ACCELEROMETER);
        register(Sensor.TYPE_GYROSCOPE);
        register(Sensor.TYPE_LIGHT);
        register(Sensor.TYPE_PROXIMITY);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Clearing the samples discards a gesture still in progress, while lastSlide is kept.
        samples = null;
    }

    public void onTouchEvent(MotionEvent event, Activity activity) {
        if (!started || event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new list, so an earlier gesture that never got its up or
                // cancel is dropped here.
                samples = new ArrayList<>();
                addSample(event);
                break;
            case MotionEvent.ACTION_MOVE:
                addSample(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The closing point is sampled before the slide is packed, so a plain tap yields a
                // list of two samples.
                addSample(event);
                finishSlide(activity);
                break;
            default:
                break;
        }
    }

    /** The last finished slide, or null before the first. */
    public KxkMulPhoneSenorBean getLastSlide() {
        return lastSlide;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GRAVITY:
                // Only the first three values are copied into the reused arrays, so no array is
                // allocated per sensor event.
                System.arraycopy(event.values, 0, gravity, 0, 3);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                System.arraycopy(event.values, 0, acceleration, 0, 3);
                break;
            case Sensor.TYPE_GYROSCOPE:
                System.arraycopy(event.values, 0, gyroscope, 0, 3);
                break;
            case Sensor.TYPE_LIGHT:
                // Light and proximity are kept as values[0] only.
                light = event.values[0];
                break;
            case Sensor.TYPE_PROXIMITY:
                distance = event.values[0];
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void register(int type) {
        Sensor sensor = sensorManager.getDefaultSensor(type);
        if (sensor != null) {
            // Sensor types the device lacks are skipped, and their fields then stay zero in the
            // samples.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void addSample(MotionEvent event) {
        if (samples == null) {
            return;
        }
        // Raw coordinates are screen-relative and cut to whole pixels; the timestamp is wall-clock
        // milliseconds.
        samples.add(new KxkMulPhoneSenorBean.SlideDetailInfo(System.currentTimeMillis(),
                (int) event.getRawX(), (int) event.getRawY(), event.getSize(), event.getPressure(),
                gravity[0], gravity[1], gravity[2], acceleration[0], acceleration[1], acceleration[2],
                gyroscope[0], gyroscope[1], gyroscope[2], light, distance));
    }

    private void finishSlide(Activity activity) {
        if (samples == null || samples.isEmpty()) {
            return;
        }
        KxkMulPhoneSenorBean bean = new KxkMulPhoneSenorBean();
        bean.slideId = videoId;
        bean.scene = scene;
        bean.deviceStr = Build.MODEL;
        KxkMulPhoneSenorBean.DeviceInfo info = new KxkMulPhoneSenorBean.DeviceInfo();
        // Without an activity, the width, height and orientation of the device info are left
        // unset.
        if (activity != null) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            info.width = metrics.widthPixels;
            info.height = metrics.heightPixels;
            info.orientation = activity.getResources().getConfiguration().orientation;
        }
        bean.deviceInfo = info;
        // The list itself goes into the bean and samples is cleared, so later touches cannot add
        // to a finished slide.
        bean.slideDetailInfos = samples;
        lastSlide = bean;
        samples = null;
    }
}
