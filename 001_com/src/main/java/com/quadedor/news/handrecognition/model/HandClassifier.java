/*
 * Labels a touch trace as left hand, right hand or unknown, using a k-means model read from app
 * assets. Construction starts the load: the model is read on the task executor, and then model,
 * modelReady and leftCluster are stored on the main executor. classify answers UNKNOWN until that
 * step has run. After it, the trace's features go to the model and the cluster it returns is
 * mapped to a hand.
 */
package com.quadedor.news.handrecognition.model;

import android.content.Context;

import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.handrecognition.data.FeatureExtractor;
import com.quadedor.news.handrecognition.data.SensorData;

import app.log4.LogUtil2;

import ml.cluster.KMeansModel;

public class HandClassifier {

    private ModelManager modelManager;
    private KMeansModel model;
    private int leftCluster = -1;
    public boolean modelReady;

    public enum HandType { UNKNOWN, LEFT, RIGHT }

    public HandClassifier(Context context) {
        this.modelManager = new ModelManager(context);
        this.modelReady = false;
        loadModelAsync();
    }

    public void loadModelAsync() {
       ThreadUtils2.getTaskExecutor().execute(() -> {     //加载模型文件
            KMeansModel loadedModel = modelManager.loadModel();
           ThreadUtils2.getMainExecutor().execute(() -> {
                // A null model leaves modelReady false, so classify keeps answering UNKNOWN until
                // a later loadModelAsync call succeeds.
                if (loadedModel != null) {
                    model = loadedModel;
                    modelReady = true;
                    leftCluster = model.getClusterId();
                    LogUtil2.debug("HandClassifier", "Model loaded from storage");
                }
            });
        });
    }

    public HandType classify(SensorData.TouchTrace trace) {  //计算特征
        if (!modelReady || model == null) {
            LogUtil2.warn("HandClassifier", "Model not trained");
            return HandType.UNKNOWN;
        }

        double[] features = FeatureExtractor.extractFeatures(trace);
        if (features.length == 0) {
            LogUtil2.error("HandClassifier", "Failed to extract features");
            return HandType.UNKNOWN;
        }

        int prediction = model.predict(features);
        if (prediction == leftCluster) {
            return HandType.LEFT;
        } else if (prediction == 1 - leftCluster) {
            return HandType.RIGHT;
        }

        return HandType.UNKNOWN;
    }
}
