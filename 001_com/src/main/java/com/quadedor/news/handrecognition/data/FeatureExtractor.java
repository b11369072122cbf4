/*
 * Turns a recorded touch trace into fifteen numeric features and offers min-max scaling for such
 * vectors. extractFeatures first divides the first and last touch positions by the trace's screen
 * size. From these it derives direction, straight-line distance, average speed, mean turning and
 * touch-size spread, followed by the mean, standard deviation and peak of accelerometer and
 * gyroscope magnitudes. The private helpers each read one aspect of the trace and return 0 or
 * zeros when there is too little data. A trace with fewer than two touch points gives an empty
 * array instead.
 */
package com.quadedor.news.handrecognition.data;

import java.util.ArrayList;
import java.util.List;

import app.log4.LogUtil2;

 public class FeatureExtractor {


    /**
     * Takes the magnitude of each acceleration vector, then its population mean, standard
     * deviation and maximum. For magnitudes 3 and 5 this gives mean 4, std sqrt(17 − 16) = 1 and
     * max 5.
     */
    private static double[] computeAccelStats(SensorData.TouchTrace trace) {
        double sum = 0, squareSum = 0, max = 0;
        int count = 0;
        for (SensorData.MotionSample sample : trace.motionSamples) {
            double magnitude = Math.sqrt(
                    sample.accelX * sample.accelX +
                            sample.accelY * sample.accelY +
                            sample.accelZ * sample.accelZ
            );
            sum += magnitude;
            squareSum += magnitude * magnitude;
            max = Math.max(max, magnitude);
            count++;
        }
        if (count == 0) return new double[]{0, 0, 0};

        double mean = sum / count;
        // E[m²]−mean² can come out slightly negative from rounding, so it is clamped at 0 before sqrt.
        double std = Math.sqrt(Math.max(0, squareSum / count - mean * mean));
        return new double[]{mean, std, max};
    }

    /**
     * Direction in radians from the first point to the second, computed with atan2, so the result
     * lies in −π..π with 0 pointing along +x.
     */
    private static double computeAngle(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.atan2(dy, dx);
    }

    /**
     * Mean absolute turn sine over every interior point, using screen-normalized coordinates. At
     * least three points are needed for one interior point, so shorter traces return 0.
     */
    private static double computeCurvature(SensorData.TouchTrace trace) {
        if (trace.touchPoints.size() < 3) return 0;

        double sumAngleChanges = 0;
        int count = 0;

        for (int i = 1; i < trace.touchPoints.size() - 1; i++) {
            SensorData.TouchPoint p1 = trace.touchPoints.get(i - 1);
            SensorData.TouchPoint p2 = trace.touchPoints.get(i);
            SensorData.TouchPoint p3 = trace.touchPoints.get(i + 1);

            // Each coordinate is divided by its own screen dimension, so on a non-square screen
            // the turn is measured in stretched space rather than in pixels.
            double angleChange = computeTurnSine(p1.x/trace.screenWidth, p1.y/trace.screenHeight,
                                                p2.x/trace.screenWidth, p2.y/trace.screenHeight,
                                                p3.x/trace.screenWidth, p3.y/trace.screenHeight);

            // The absolute value makes left and right turns add up instead of cancelling.
            sumAngleChanges += Math.abs(angleChange);
            count++;
        }

        return count > 0 ? sumAngleChanges / count : 0;
    }

    /**
     * Same computation as computeAccelStats, applied to the gyroscope vector.
     */
    private  static double[] computeGyroStats(SensorData.TouchTrace trace) {
        double sum = 0, squareSum = 0, max = 0;
        int count = 0;
        for (SensorData.MotionSample sample : trace.motionSamples) {
            double magnitude = Math.sqrt(
                    sample.gyroX * sample.gyroX +
                            sample.gyroY * sample.gyroY +
                            sample.gyroZ * sample.gyroZ
            );
            sum += magnitude;
            squareSum += magnitude * magnitude;
            max = Math.max(max, magnitude);
            count++;
        }
        if (count == 0) return new double[]{0, 0, 0};

        double mean = sum / count;
        double std = Math.sqrt(Math.max(0, squareSum / count - mean * mean));
        return new double[]{mean, std, max};
    }

    /**
     * Difference between the largest and smallest touch size. extractFeatures calls this only with
     * at least two points, so the loop always runs.
     */
    private static double computeSizeRange(SensorData.TouchTrace trace) {
        float minSize = Float.MAX_VALUE;
        float maxSize = Float.MIN_VALUE;

        for (SensorData.TouchPoint point : trace.touchPoints) {
            minSize = Math.min(minSize, point.size);
            maxSize = Math.max(maxSize, point.size);
        }
        return maxSize - minSize;
    }

    // Sine of the turn at the middle point: cross product of both segments over their lengths.
    private static double computeTurnSine(double x1, double y1, double x2, double y2, double x3, double y3) {
        // For points (0,0), (1,0), (1,1) the segments are (1,0) and (0,1), giving cross 1, lengths
        // 1 and result 1, while collinear points give 0. A 150° turn gives 0.5, the same as a 30°
        // turn.
        double a = x2 - x1;
        double b = y2 - y1;
        double c = x3 - x2;
        double d = y3 - y2;

        double cross = a * d - b * c;
        double lengths = Math.sqrt(a * a + b * b) * Math.sqrt(c * c + d * d);
        // A repeated point makes one segment zero-length, and returning 0 avoids dividing by zero.
        if (lengths == 0.0) {
            return 0.0;
        }
        return cross / lengths;
    }

    public static double[] extractFeatures(SensorData.TouchTrace trace) {
        // With fewer than two points there is no start and end to compare, so callers get an empty
        // array and must check its length.
        if (trace.touchPoints.size() < 2) {
            LogUtil2.debug("FeatureExtractor", "Not enough touch points for feature extraction");
            return new double[0];
        }

        List<Double> features = new ArrayList<>();

        // Positions are divided by the screen size, so they run roughly from 0 to 1 across the
        // screen.
        double startX = trace.touchPoints.get(0).x / trace.screenWidth;
        double startY = trace.touchPoints.get(0).y / trace.screenHeight;
        features.add(startX);
        features.add(startY);

        double endX = trace.touchPoints.get(trace.touchPoints.size() - 1).x / trace.screenWidth;
        double endY = trace.touchPoints.get(trace.touchPoints.size() - 1).y / trace.screenHeight;
        features.add(endX);
        features.add(endY);

        double angle = computeAngle(startX, startY, endX, endY);
        features.add(angle);
         LogUtil2.debug("FeatureExtractor", "angle:" + angle);
        // Euclidean distance in those normalized units; for example, from (0.2, 0.8) to (0.5, 0.4)
        // gives 0.5.
        double distance = Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
        features.add(distance);
        LogUtil2.debug("FeatureExtractor", "distance:" + distance);
        long duration = trace.touchPoints.get(trace.touchPoints.size() - 1).timestamp -
                trace.touchPoints.get(0).timestamp;
        // Timestamps are in milliseconds, so multiplying by 1000 gives normalized units per
        // second: 0.5 over 250 ms yields 2.0. A zero duration, such as every point in the same
        // millisecond, yields 0.
        double avgSpeed = duration > 0 ? (distance / duration * 1000) : 0;
        features.add(avgSpeed);
        LogUtil2.debug("FeatureExtractor", "avgSpeed:" + avgSpeed);
        double curvature = computeCurvature(trace);
        features.add(curvature);
        LogUtil2.debug("FeatureExtractor", "curvature:" + curvature);

        double sizeRange = computeSizeRange(trace);
        features.add(sizeRange);

        // When there are no motion samples, three zeros are still appended, so the vector keeps
        // its length and each feature keeps its position.
        if (!trace.motionSamples.isEmpty()) {
            double[] accelStats = computeAccelStats(trace);
            for (double stat : accelStats) {
                features.add(stat);
            }
        } else {
            features.add(0.0);
            features.add(0.0);
            features.add(0.0);
        }


        if (!trace.motionSamples.isEmpty()) {
            double[] gyroStats = computeGyroStats(trace);
            for (double stat : gyroStats) {
                features.add(stat);
            }
        } else {
            features.add(0.0);
            features.add(0.0);
            features.add(0.0);
        }


        // Final order: startX, startY, endX, endY, angle, distance, avgSpeed, curvature,
        // sizeRange, accel mean, std and max, then gyro mean, std and max.
        double[] featureArray = new double[features.size()];
        for (int i = 0; i < features.size(); i++) {
            featureArray[i] = features.get(i);
        }

        return featureArray;
    }

    // Min-max scaling per feature; a feature with no range becomes 0.
    public static double[] normalize(double[] features, double[] mins, double[] maxs) {
        // mins and maxs must be at least as long as features. Values outside the given range land
        // outside 0..1 rather than being clipped.
        double[] normalized = new double[features.length];
        for (int i = 0; i < features.length; i++) {
            // For example, feature 5 with min 0 and max 10 becomes 0.5.
            if (maxs[i] > mins[i]) {
                normalized[i] = (features[i] - mins[i]) / (maxs[i] - mins[i]);
            } else {
                normalized[i] = 0;
            }
        }
        return normalized;
    }
}
