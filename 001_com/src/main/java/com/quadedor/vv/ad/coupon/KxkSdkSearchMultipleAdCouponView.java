/*
 * Coupon card for search results that inflates its own layout and styles itself without the shared
 * double-column routine. It adds text-size adaptation and a wider description margin on screens
 * with many columns.
 */
package com.quadedor.vv.ad.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils;

import device.DeviceUtils;

public class KxkSdkSearchMultipleAdCouponView extends KxkDoubleColumnBaseAdCouponView {
    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context) {
        this(context, null);
    }

    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkSdkSearchMultipleAdCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_search_multiple_ad_coupon_view;
    }

    /**
     * Sets font weights and adapts text size only for the amount, button, tips and description
     * views. The app title and title content keep their layout fonts, and neither the cover frame
     * nor the button width is changed.
     */
    @Override
    protected void setCouponUIStyle() {
        FontTypeFaceUtils.applyFontWeight(mCouponAmount, FontTypeFaceUtils.FontWeight.EXTRA_BOLD_800);
        FontTypeFaceUtils.applyFontWeight(mCouponBtnContent, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        FontTypeFaceUtils.applyFontWeight(mCouponTips, FontTypeFaceUtils.FontWeight.REGULAR_400);
        FontTypeFaceUtils.applyFontWeight(mCouponDesc, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        ViewUtils.adaptTextSize(mCouponAmount);
        ViewUtils.adaptTextSize(mCouponBtnContent);
        ViewUtils.adaptTextSize(mCouponTips);
        ViewUtils.adaptTextSize(mCouponDesc);

        int visionCount = DeviceUtils.getColumnCount(mContext);
        // Only more than three columns moves the description area: with 4 columns its left margin
        // becomes 110dp, while 3 or fewer keep the layout's margin. The change is skipped if the
        // area is missing or its params are not RelativeLayout params.
        if (visionCount > 3) {
            View descArea = findViewById(R.id.kxk_ad_coupon_view_desc_area);
            if (descArea != null
                    && descArea.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descArea.getLayoutParams();
                params.leftMargin = ResourceUtils.dpToPx(110f);
            }
        }
    }
}
