/*
 * One trail sample: its canvas position, its creation time in milliseconds checked against
 * pointLifetime, and its distance along the path, which drives coloring.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.PointF;

/**
 * 点包装类，带时间戳和路径信息
 */
public class TrailPoint {
    public PointF position;    // 点在画布上的位置
    public Long timestamp;     // 点的生成时间
    public float distance;    // 累计距离（用于颜色计算）

    public TrailPoint(PointF position, Long timestamp, float distance) {
        this.position = position;
        this.timestamp = timestamp;
        this.distance = distance;
    }
}
