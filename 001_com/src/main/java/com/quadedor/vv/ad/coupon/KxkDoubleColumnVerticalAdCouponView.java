/*
 * Double-column vertical coupon card that differs from the horizontal one only in the layout it
 * inflates; its styling comes from the shared double-column routine.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class KxkDoubleColumnVerticalAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkDoubleColumnVerticalAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // With the cover frame enabled, this layout must contain the cover-frame ImageView that
        // the shared styling casts and rounds.
        return R.layout.kxk_sdk_ad_double_column_vertical_coupon_view;
    }

    @Override
    protected void setCouponUIStyle() {
        doubleColumnUIStyle();
    }
}
