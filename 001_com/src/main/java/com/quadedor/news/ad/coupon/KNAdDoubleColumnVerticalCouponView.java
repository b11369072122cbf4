/*
 * Shows a double-column coupon card in the vertical layout, with the shared double-column styling.
 */
package com.quadedor.news.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.bundle.R;

/**
 * 广告卡券View - 双列
 */
public class KNAdDoubleColumnVerticalCouponView extends KNAdBaseCouponView {

    /**
     * Each constructor passes on to the three-argument form, which leaves inflation and styling to
     * the base class.
     */
    public KNAdDoubleColumnVerticalCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KNAdDoubleColumnVerticalCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KNAdDoubleColumnVerticalCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Called from the base constructor; returning a constant keeps it independent of subclass
        // state that is not yet set.
        return R.layout.kn_ad_layout_double_column_vertical_coupon_view;
    }

    /**
     * 设置UI样式
     */
    @Override
    protected void setCouponUIStyle() {
        // Applies the same button width and font weights as the horizontal variant. The two cards
        // differ only in their layout.
        doubleColumnUIStyle();
    }
}
