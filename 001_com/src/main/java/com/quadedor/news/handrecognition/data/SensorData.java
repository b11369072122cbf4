/*
 * Plain data holders for one touch gesture: the screen size, the touch points in order, and the
 * motion samples recorded alongside them.
 */
package com.quadedor.news.handrecognition.data;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SensorData {
    public static class TouchTrace {
        public int screenWidth;
        public int screenHeight;
        public List<TouchPoint> touchPoints = new ArrayList<>();
        /**
         * Both lists start empty and are appended to in arrival order, and FeatureExtractor reads
         * the first and last touch point by position.
         */
        public List<MotionSample>  motionSamples= new ArrayList<>();

        public void addMotionSample (MotionSample motionSample) {
            motionSamples.add(motionSample);
        }
        public void addTouchPoint(TouchPoint point) {
            touchPoints.add(point);
        }

    }

    public static class MotionSample {
        /**
         * A sample may carry only one sensor's readings, with the other three fields left at 0.
         */
        public float accelX, accelY, accelZ;
        public float gyroX, gyroY, gyroZ;
        /**
         * When filled by TouchDataCollector, this is wall-clock milliseconds on the same clock as
         * TouchPoint.timestamp.
         */
        public long timestamp;

        public MotionSample(float ax, float ay, float az, float gx, float gy, float gz, long ts) {
            this.accelX = ax;
            this.accelY = ay;
            this.accelZ = az;
            this.gyroX = gx;
            this.gyroY = gy;
            this.gyroZ = gz;
            this.timestamp = ts;
        }
    }

    public static class TouchPoint {
        public float x, y;
        public float size;
        public long timestamp;

        public TouchPoint(float x, float y, float size, long timestamp) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.timestamp = timestamp;
        }
    }
}
