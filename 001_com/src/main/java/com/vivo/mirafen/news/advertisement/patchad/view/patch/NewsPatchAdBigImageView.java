/*
 * Supplies a centre-cropped ImageView as the big-image content, sizes it with
 * PatchAdViewUtils.getVBigDimension and centres it in a RelativeLayout parent.
 * setReversePatchNativeView recomputes the same size for the new full-screen flag and writes it
 * into the image's existing layout params.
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
 * 大图
 */
public class NewsPatchAdBigImageView extends NewsPatchBaseAdView {

    private ImageView mBigImageView;

    public NewsPatchAdBigImageView(@NonNull Context context) {
        super(context);
    }

    public NewsPatchAdBigImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPatchAdBigImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(Context context) {
        // Kept in a field so that getAdImageView and setReversePatchNativeView reach the same
        // view.
        mBigImageView = new ImageView(context);
        mBigImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AccessibilityUtils.INSTANCE.setImportantForAccessibility(mBigImageView, 2);
        return mBigImageView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        // The util returns {width, height}, chosen from the landscape flag and the ad info.
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getVBigDimension(context, isLandscapeScreen(), mAdInfo);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    protected ImageView getAdImageView() {
        return mBigImageView;
    }

    @Override
    public void setReversePatchNativeView(boolean isFullScreen) {
        // The base class applies its own change first; after that only the image's params change
        // here.
        super.setReversePatchNativeView(isFullScreen);
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getVBigDimension(getContext(), isFullScreen, mAdInfo);
        if (mBigImageView != null) {
            // The cast holds only while the image carries RelativeLayout params, as
            // createLayoutParams builds. The params object is edited in place, not replaced.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBigImageView.getLayoutParams();
            lp.width = widthAndHeight[0];
            lp.height = widthAndHeight[1];
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }
}
