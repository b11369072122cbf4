/*
 * Vertical double-column coupon card for search, identical to its parent except that cover-frame
 * rounding is turned off.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 搜索双列竖版广告
 */
public class KxkSearchDoubleVerticalAdCouponView extends KxkDoubleColumnVerticalAdCouponView {
    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSearchDoubleVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With false, the shared styling still fixes the button width and font weights but leaves any
     * cover frame unrounded.
     */
    @Override
    protected boolean isNeedCoverFrame() {
        // 不需要设置封面
        return false;
    }
}
