/*
 * Predicts how far a fling travels, signed like the velocity, from the display density and the
 * platform scroll friction.
 */
package com.vivo.hiboard.news.utils;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * 新闻系统滚动工具类
 */
public class Scroller {
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private static final float INFLEXION = 0.35f;
    private float mFlingFriction = ViewConfiguration.getScrollFriction();
    private float mPhysicalCoeff;
    
    public Scroller(Context context) {
        mPhysicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
    }
    
    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    private double getSplineFlingDistance(int velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Equals friction·coeff·(0.35|v|/(friction·coeff))^k with k =
        // DECELERATION_RATE/(DECELERATION_RATE−1), about 1.74, so distance grows faster than
        // speed.
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    public int getSplineDistance(int velocity) {
        // Zero velocity yields zero: the log becomes negative infinity, exp gives 0, and signum is
        // 0.
        return (int) (getSplineFlingDistance(velocity) * Math.signum(velocity));
    }
}
