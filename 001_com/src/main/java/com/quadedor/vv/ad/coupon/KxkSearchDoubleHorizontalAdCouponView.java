/*
 * Horizontal double-column coupon card for search that reuses its parent's layout and styling but
 * turns off cover-frame rounding.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 搜索双列横版广告
 */
public class KxkSearchDoubleHorizontalAdCouponView extends KxkDoubleColumnHorizontalAdCouponView {
    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSearchDoubleHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false skips the cover-frame lookup and cast, so the layout does not have to
     * contain a cover-frame ImageView.
     */
    @Override
    protected boolean isNeedCoverFrame() {
        // 不需要设置封面
        return false;
    }
}
