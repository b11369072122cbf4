/*
 * Maps a linear time fraction to eased progress on a cubic Bézier curve running from (0,0) to
 * (1,1), shaped by the two control points given to the constructor. getInterpolation searches a
 * 4096-step grid of the curve parameter t for the first step whose x reaches the input, then
 * returns y at that same t. cachedIndex remembers that step, so rising inputs resume the scan
 * instead of restarting it.
 */
package animation5;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 三次贝塞尔插值器。用于实现非线性动画效果。
 */
public class CubicBezierInterpolator implements Interpolator {

    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();

    // 缓存区间索引，加速插值计算
    private int cachedIndex = 0;

    /**
     * 构造插值器，传入四个控制点坐标。
     *
     * @param x1 控制点1 X
     * @param y1 控制点1 Y
     * @param x2 控制点2 X
     * @param y2 控制点2 Y
     */
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    /**
     * 三次贝塞尔函数求值。
     *
     * @param t   归一化时间参数 [0,1]
     * @param p1  控制点1
     * @param p2  控制点2
     * @return 插值结果
     */
    public static double bezier(double t, double p1, double p2) {
        // Example with p1=0.25, p2=0.75, t=0.5: 0.09375 + 0.28125 + 0.125 = 0.5.
        return (3 * 1 * t * p1 * (1 - t) * (1 - t))
                + (3 * 1 * p2 * t * t * (1 - t))
                + (1 * t * t * t);
    }

    @Override
    public float getInterpolation(float input) {
        if (input == 0) {
            cachedIndex = 0;
        }
        int i = cachedIndex;
        // Restart the scan from zero when the input lies at or below the x of the step before the
        // cached one, meaning it moved backwards.
        if (i > 0 && bezier((i - 1) * (1.0f / 4096), controlPoint1.x, controlPoint2.x) >= input) {
            i = 0;
        }
        float t = 0;

        // 快速查找输入时间所在区间
        for (; i < 4096; ++i) {
            t = i * (1.0f / 4096);
            double x = bezier(t, controlPoint1.x, controlPoint2.x);
            if (x >= input) {
                cachedIndex = i;
                break;
            }
        }

        double value = bezier(t, controlPoint1.y, controlPoint2.y);

        // 归零补偿
        if (input == 1) {
            cachedIndex = 0;
            value = 1;
        }

        return (float) value;
    }
}
