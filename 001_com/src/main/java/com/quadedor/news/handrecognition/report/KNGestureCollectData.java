/*
 * Holds running counts of left-hand, right-hand and unknown swipes, plus the hand type of the last
 * swipe.
 */
package com.quadedor.news.handrecognition.report;

import androidx.annotation.Keep;

import com.quadedor.news.handrecognition.model.HandClassifier;

/**
 * 手势采集数据
 */
@Keep
public class KNGestureCollectData {
    // 左右手滑动计数器
    public int leftCount;
    public int rightCount;
    public int unknownCount;
    // 上一次滑动手型
    public HandClassifier.HandType lastHandType;


    /**
     * Resets only the three counters; lastHandType keeps its value.
     */
    public void clearData() {
        leftCount = 0;
        rightCount = 0;
        unknownCount = 0;
    }
}
