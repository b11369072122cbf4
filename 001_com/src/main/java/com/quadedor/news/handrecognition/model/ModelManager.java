/*
 * Rebuilds the hand model from a Java-serialized ModelData asset, copying its centroids,
 * per-feature min/max normalization bounds and left-hand cluster id into a new KMeansModel.
 */
package com.quadedor.news.handrecognition.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.quadedor.news.base.utils.ResourceUtils;

import java.io.Serializable;

import app.log4.LogUtil2;

import ml.cluster.KMeansModel;

public class ModelManager {

    @Keep
    public static class ModelData implements Serializable {
        /**
         * Must match the UID the asset was serialized with; on a mismatch deserialization fails
         * and loadModel returns null.
         */
        private static final long serialVersionUID = 1L;
        public double[][] centroids;
        public double[] featureMin;
        public double[] featureMax;
        public int k;
        public int leftHandCluster;
    }

    public ModelManager(Context context) {
    }

    public KMeansModel loadModel() {
        try {
            ModelData modelData = (ModelData) ResourceUtils.readAssetObject("hand_recognition_model.dat");
            if (modelData == null) {
                return null;
            }

            KMeansModel model = new KMeansModel();
            model.setCentroids(modelData.centroids);
            model.setNormalization(modelData.featureMin, modelData.featureMax);
            model.setClusterId(modelData.leftHandCluster);

            LogUtil2.debug("ModelManager", "Model loaded successfully");
            return model;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }
}
