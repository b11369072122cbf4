/*
 * Shows a centre-cropped ImageView as the small-image content. Its size comes from
 * PatchAdViewUtils.getSmallDimension, which, unlike the big-image case, also takes the base view's
 * mAdViewHeight. setReversePatchNativeView recomputes that size for the full-screen flag and
 * writes it into the image's existing params.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.patch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.news.advertisement.utils.PatchAdViewUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

/**
 * 小图
 */
public class NewsPatchAdSmallImageView extends NewsPatchBaseAdView {

    private ImageView mSmallImageView;

    public NewsPatchAdSmallImageView(@NonNull Context context) {
        super(context);
    }

    public NewsPatchAdSmallImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPatchAdSmallImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(Context context) {
        mSmallImageView = new ImageView(context);
        mSmallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AccessibilityUtils.INSTANCE.setImportantForAccessibility(mSmallImageView, 2);
        return mSmallImageView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // Returns {width, height}, which also depends on mAdViewHeight. A change in that height
        // only takes effect when the params are rebuilt here or recomputed in
        // setReversePatchNativeView.
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getSmallDimension(context, isLandscapeScreen(), mAdInfo, mAdViewHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    protected ImageView getAdImageView() {
        // Returns null until createContentView has run.
        return mSmallImageView;
    }

    @Override
    public void setReversePatchNativeView(boolean isFullScreen) {
        super.setReversePatchNativeView(isFullScreen);
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getSmallDimension(getContext(), isFullScreen, mAdInfo,  mAdViewHeight);
        if (mSmallImageView != null) {
            // Assumes RelativeLayout params, as createLayoutParams builds; they are edited in
            // place and the view stays centred.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSmallImageView.getLayoutParams();
            lp.width = widthAndHeight[0];
            lp.height = widthAndHeight[1];
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
