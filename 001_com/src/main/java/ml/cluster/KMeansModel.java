/*
 * Assigns a point to the nearest preloaded k-means centroid: predict normalizes it with the stored
 * mean and scale via FeatureExtractor, then takes the closest centroid by Euclidean distance. Set
 * centroids and normalization before predict; clusterId is only stored.
 */
package ml.cluster;

import com.quadedor.news.handrecognition.data.FeatureExtractor;

import app.log4.LogUtil2;

public class KMeansModel {

    private double[][] centroids = null;

    private double[] mean = null;
    private double[] scale = null;

    private int clusterId = -1;



    /**
     * Loops over v1's length, so v2 must be at least as long.
     */
    private double euclideanDistance(double[] v1, double[] v2) {
        double sum = 0;
        for (int i = 0; i < v1.length; i++) {
            double diff = v1[i] - v2[i];
            sum += diff * diff;
        }
        return Math.sqrt(sum);
    }

    /**
     * Ties keep the lower index because the comparison is strict; an empty centroid array returns
     * 0. Example: centroids {0,0} and {3,4}, point {3,3}: distances about 4.24 and 1, so 1.
     */
    public int nearestCentroid(double[] v) {
        double minDist = Double.MAX_VALUE;
        int bestIndex = 0;
        for (int i = 0; i < centroids.length; i++) {
            double dist = euclideanDistance(v, centroids[i]);
            if (dist < minDist) {
                minDist = dist;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    public int getClusterId() {
        return clusterId;
    }

    public int predict(double[] rawPoint) {
        if (centroids == null) {
            LogUtil2.error("KMeansModel", "Model not trained yet");
            return -1;
        }
        double[] normalizedRawPoint = FeatureExtractor.normalize(rawPoint, mean, scale);
        return nearestCentroid(normalizedRawPoint);
    }

    public void setCentroids(double[][] centroids) {
        this.centroids = centroids;
    }

    public void setNormalization(double[] mean, double[] scale) {
        this.mean = mean;
        this.scale = scale;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }
}
