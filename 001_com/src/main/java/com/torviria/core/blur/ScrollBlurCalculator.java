/*
 * Turns a scroll offset into blur progress between 0 and 1 for a top bar and a bottom bar and
 * passes it to a ScrollBlurCallback. A positive offset drives only the bottom value; a zero or
 * negative offset drives the top value and, when it stays exactly zero, resets the bottom value to
 * 0. When isScrollBlurInverted is true, each fraction is snapped to 0 or 1.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;

public class ScrollBlurCalculator {


    /**
     * 是否反转模糊进度
     */
    private static final boolean isScrollBlurInverted = OsVersionUtils.isNewRomVersion(OsVersionUtils.getCurrentRomVersion());

    public static void dispatchScrollBlur(float hideTopViewScrollY, int bottomViewReservedHeight, float mCriticalValue, float topBlurAlpha, float bottomBlurAlpha ,
                                          ScrollBlurCallback callback) {
        if (hideTopViewScrollY > 0) {//dispatch bottom view blur alpha
            if (bottomViewReservedHeight <= 0) {
                return;
            }
            int bottomDistance = bottomViewReservedHeight;
            float distance = hideTopViewScrollY;
            float bottomBlurProgress = 0;

            // bottomScrollY works out to height - offset + critical and scrollYFromCritical to
            // offset - height; with height 100, critical 50 and offset 125 both are 25, so
            // progress is 25 / 50 = 0.5. Offsets below 100 leave 0, and offsets above 150 give 1.
            float bottomScrollY = bottomDistance - distance + mCriticalValue;
            float scrollYFromCritical = mCriticalValue - bottomScrollY;
            if (LogUtils2.isDebug) {
                LogUtils2.debug("BaseScrollBlur", "bottomDistance =" + bottomDistance
                        + ", scrollY=" + distance + ", bottomScrollY =  " + bottomScrollY + ", mCriticalValue = "
                        + mCriticalValue);
            }

            if (bottomDistance > 0 && 0 <= bottomScrollY && bottomScrollY <= mCriticalValue) {
                // Rounds to two decimals, so 0.456 becomes 0.46.
                bottomBlurProgress = (float) (Math.round(scrollYFromCritical / mCriticalValue * 100.0) / 100.0);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("BaseScrollBlur", "底部view模糊百分比：" + bottomBlurProgress);
                }
            } else if (bottomScrollY < 0) {
                bottomBlurProgress = 1;
            }

            if (callback != null) {
                // When inverted, anything short of 1 is reported as 0, so 0.9 becomes 0.
                callback.onScrollBottomCalculated(isScrollBlurInverted ? (bottomBlurProgress < 1 ? 0 : 1) : bottomBlurProgress);
            }
        } else {
            if (topBlurAlpha <= 1) {
                // 滚动距离在此被更新，下方的底部判断使用更新后的值
                hideTopViewScrollY = Math.abs(hideTopViewScrollY) + topBlurAlpha * mCriticalValue;
                // With offset -20, topBlurAlpha 0.5 and critical 50: 20 + 25 = 45, and min(45, 50)
                // / 50 = 0.9; the min caps the result at 1.
                float topBlurProgress = (float) (Math.round(Math.min(Math.abs(hideTopViewScrollY), mCriticalValue) / mCriticalValue * 100.0) / 100.0);
                if (LogUtils2.isDebug) {
                    LogUtils2.debug("BaseScrollBlur", "顶部view模糊百分比：" + topBlurProgress);
                }
                if (callback != null) {
                    callback.onScrollTopCalculated(isScrollBlurInverted ? (topBlurProgress < 1 ? 0 : 1) : topBlurProgress);
                }
            }
            if (bottomViewReservedHeight > 0 && hideTopViewScrollY == 0) {
                if (callback != null) {
                    callback.onScrollBottomCalculated(0);
                }
            }
        }
    }

}
