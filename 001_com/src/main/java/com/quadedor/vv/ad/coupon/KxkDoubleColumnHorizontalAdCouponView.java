/*
 * Double-column horizontal coupon card that supplies its own layout and uses the shared
 * double-column styling, so the cover frame is rounded unless a subclass disables it.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

/**
 * 双列横版广告
 */
public class KxkDoubleColumnHorizontalAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkDoubleColumnHorizontalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Because the cover frame is enabled here, this layout needs an ImageView with the
        // cover-frame id.
        return R.layout.kxk_sdk_ad_double_column_coupon_view;
    }

    @Override
    protected void setCouponUIStyle() {
        doubleColumnUIStyle();
    }
}
