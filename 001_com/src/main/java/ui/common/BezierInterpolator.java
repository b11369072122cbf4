/*
 * Maps animation progress onto a cubic Bézier curve with fixed ends (0,0) and (1,1).
 * getInterpolation scans a 4096-step grid of t for the first x(t) that reaches the input, then
 * returns y at that t. It resumes the scan from the last index found.
 */
package ui.common;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 为实现贝塞尔曲线， 通过三次贝塞尔当前进度值，求出当前进度的实际值
 */
public class BezierInterpolator implements Interpolator {
	private final PointF control1 = new PointF();
	private final PointF control2 = new PointF();
	private int cachedIndex = 0;

	public BezierInterpolator(float controlX1,
							  float controlY1, float controlX2, float controlY2) {
		this.control1.x = controlX1;
		this.control1.y = controlY1;
		this.control2.x = controlX2;
		this.control2.y = controlY2;
	}

	public static double cubicBezier(double t, double v1, double v2) {
		double rt = (1 - t);
		return rt * rt * 3 * t * v1 + rt * 3 * t * t * v2 + t * t * t;
	}

	@Override
	public float getInterpolation(float input) {
		if(input == 0) {
			cachedIndex = 0;
		}
		// If an earlier grid point already reaches the input, progress went backwards, so the scan
		// restarts from 0. With control points (1/3,1/3,2/3,2/3), x(t)=t, so input 0.5 stops at
		// index 2048 and returns 0.5.
		if (cachedIndex > 0 && cubicBezier((cachedIndex - 1) * (1.0f / 4096), control1.x, control2.x) >= input) {
			cachedIndex = 0;
		}
		double t = input;
		for (int i = cachedIndex; i < 4096; i++) {
			t = (i) * (1.0f / 4096);
			double x = cubicBezier(t, control1.x, control2.x);
			if (x >= input) {
				cachedIndex = i;
				break;
			}
		}

		double value = cubicBezier(t, control1.y, control2.y);

        if(input == 1) {
            cachedIndex = 0;
            value = 1;
        }

		return (float) value;
	}
}
