/*
 * Records each touch gesture as a trace while collection is on, attaches accelerometer and
 * gyroscope readings that arrive while a trace is open, and classifies each finished trace with
 * HandClassifier. onTouch opens a trace on down, extends it on move and closes it on up or cancel.
 * onSensorChanged appends to the same currentTrace, so the two callbacks share it. Per-hand counts
 * accumulate in gestureData and go to GestureUploader once the number of classified gestures
 * reaches the configured report count. Nothing is recorded until start is called, and stop ends
 * collection.
 */
package com.quadedor.news.handrecognition.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.handrecognition.model.HandClassifier;
import com.quadedor.news.handrecognition.report.KNGestureCollectData;

import app.log4.LogUtil2;
import gesture.GestureUploader;

public class TouchDataCollector implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private SensorData.TouchTrace currentTrace;
    private boolean collecting = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Running hand counts, which this class never resets; only gestureCount is zeroed after a
     * successful upload.
     */
    private final KNGestureCollectData gestureData = new KNGestureCollectData();
    /**
     * Number of gestures classified since the last successful upload.
     */
    private int gestureCount;

    private HandClassifier handClassifier;

    public TouchDataCollector(Context context) {

        // Screen size is read once here, so a later rotation or display change does not update the
        // values stored in new traces.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device that lacks that sensor.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        handClassifier = new HandClassifier(context);
    }

    public void onTouch(MotionEvent event) {
        if (!collecting) return;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new down discards any trace that was left open without an up or cancel.
                currentTrace = new SensorData.TouchTrace();
                currentTrace.screenWidth = screenWidth;
                currentTrace.screenHeight = screenHeight;
                currentTrace.addTouchPoint(new SensorData.TouchPoint(
                    event.getX(),
                    event.getY(),
                    event.getSize(),
                    System.currentTimeMillis()));
                LogUtil2.debug("DataCollector", "size:" + event.getSize());

                break;

            case MotionEvent.ACTION_MOVE:
                if (currentTrace != null) {
                    currentTrace.addTouchPoint(new SensorData.TouchPoint(
                        event.getX(),
                        event.getY(),
                        event.getSize(),
                        System.currentTimeMillis()));

                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At least three points are required, so taps and very short drags are dropped
                // without being classified or counted.
                if (currentTrace != null && currentTrace.touchPoints.size() > 2) {
                    HandClassifier.HandType handType = handClassifier.classify(currentTrace);

                    gestureData.lastHandType = handType;
                    switch (handType) {
                        case LEFT:
                            gestureData.leftCount ++;
                            break;
                        case RIGHT:
                            gestureData.rightCount ++;
                            break;
                        default:
                            gestureData.unknownCount ++;
                    }

                    gestureCount ++;

                    // If the upload fails, gestureCount stays at or above the threshold, so every
                    // following classified gesture tries again.
                    if(gestureCount >= StrategyConfigManager.getInstance().getGestureCollectReportCount()){
                        flushGestureData();
                    }

                }
                // Clearing the trace also makes onSensorChanged ignore readings until the next
                // down.
                currentTrace = null;
                break;
        }
    }

    public void start() {
        try {
            // Repeated calls while running return early, so the listener is not registered twice.
            if (collecting) return;
            collecting = true;
            // SENSOR_DELAY_GAME asks for a faster event rate than the default.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    public void flushGestureData() {
        if (GestureUploader.upload(gestureData)) {
            gestureCount = 0;
        }
    }

    public void stop() {
        try {
            collecting = false;
            // Removes this listener from every sensor it was registered with.
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings are kept only while a trace is open, that is, between a down and the matching
        // up or cancel.
        if (!collecting || currentTrace == null) return;
        try {

            long currentTime = System.currentTimeMillis();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    if (!CollectionUtils.isCollectionEmpty(currentTrace.motionSamples)) {
                        SensorData.MotionSample last = currentTrace.motionSamples.get(currentTrace.motionSamples.size()-1);
                        // Readings within 50 ms of the last sample's creation time are merged into
                        // it, so accelerometer and gyroscope values arriving close together share
                        // one sample. The timestamp is not moved on merge: for a sample created at
                        // t=1000, an event at 1030 fills it, but one at 1060 starts a new sample.
                        // A second reading from the same sensor inside the window overwrites the
                        // first.
                        if (Math.abs(last.timestamp - currentTime) < 50) {
                            last.accelX = event.values[0];
                            last.accelY = event.values[1];
                            last.accelZ = event.values[2];
                        } else {
                            // A new accelerometer-only sample keeps its gyro values at 0 unless a
                            // gyroscope reading arrives within 50 ms, and any remaining zeros
                            // count toward the gyroscope statistics.
                            currentTrace.addMotionSample(new SensorData.MotionSample(
                                event.values[0], event.values[1], event.values[2],
                                0, 0, 0,
                                currentTime));
                        }
                    } else {
                        currentTrace.addMotionSample(new SensorData.MotionSample(
                            event.values[0], event.values[1], event.values[2],
                            0, 0, 0,
                            currentTime));
                    }
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    if (!CollectionUtils.isCollectionEmpty(currentTrace.motionSamples)) {
                        SensorData.MotionSample last = currentTrace.motionSamples.get(currentTrace.motionSamples.size()-1);
                        // Same 50 ms merge rule as for the accelerometer, filling the gyro fields
                        // instead.
                        if (Math.abs(last.timestamp - currentTime) < 50) {
                            last.gyroX = event.values[0];
                            last.gyroY = event.values[1];
                            last.gyroZ = event.values[2];
                            LogUtil2.debug("DataCollector", "gyroX:" + event.values[0] + "gyroY:"
                                     + event.values[1] +"gyroZ:" + event.values[2]);
                        } else {
                            currentTrace.addMotionSample(new SensorData.MotionSample(
                                0, 0, 0,
                                event.values[0], event.values[1], event.values[2],
                                currentTime));
                        }
                    } else {
                        currentTrace.addMotionSample(new SensorData.MotionSample(
                            0, 0, 0,
                            event.values[0], event.values[1], event.values[2],
                            currentTime));
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }


    /**
     * Accuracy changes are ignored, so samples are recorded whatever accuracy the sensor reports.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
