/*
 * Shows the ad as a GroupImageView fed with the ad info, sized with
 * PatchAdViewUtils.getGroupDimension and centred. In landscape it gets 16 dp side margins,
 * otherwise none. destroy recycles the group view and then runs the base cleanup.
 * setReversePatchNativeView resizes both the outer params and the group view's internal layout for
 * the full-screen flag.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.patch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.news.advertisement.patchad.view.GroupImageView;
import com.vivo.mirafen.news.advertisement.utils.PatchAdViewUtils;

/**
 * 组图
 */
public class NewsPatchAdGroupImageView extends NewsPatchBaseAdView {

    private GroupImageView mGroupImageView;

    public NewsPatchAdGroupImageView(@NonNull Context context) {
        super(context);
    }

    public NewsPatchAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPatchAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createContentView(Context context) {
        mGroupImageView = new GroupImageView(context);
        // Both calls read mAdInfo as it is when the content is created; later changes to it are
        // not pushed from here.
        mGroupImageView.setData(mAdInfo);
        mGroupImageView.setViewLayoutParams(mAdInfo, isLandscapeScreen());
        return mGroupImageView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getGroupDimension(context, isLandscapeScreen(), mAdInfo);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]);
        if (isLandscapeScreen()) {
            // 16 dp is converted to pixels for the current density. The else branch writes 0
            // explicitly, so both cases set the margins.
            layoutParams.leftMargin = BaseUtils.dpToPx(context, 16);
            layoutParams.rightMargin = BaseUtils.dpToPx(context, 16);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    public void destroy() {
        if (mGroupImageView != null) {
            // Recycles the group view first, then runs the base cleanup.
            mGroupImageView.onViewRecycled();
        }

        super.destroy();
    }

    @Override
    public void setReversePatchNativeView(boolean isFullScreen) {
        super.setReversePatchNativeView(isFullScreen);
        // The size follows the full-screen flag, while the margins below still follow
        // isLandscapeScreen(), so the two can differ when the flags disagree.
        int[] widthAndHeight = PatchAdViewUtils.INSTANCE.getGroupDimension(getContext(), isFullScreen, mAdInfo);
        if (mGroupImageView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGroupImageView.getLayoutParams();
            lp.width = widthAndHeight[0];
            lp.height = widthAndHeight[1];
            if (isLandscapeScreen()) {
                lp.leftMargin = BaseUtils.dpToPx(getContext(), 16);
                lp.rightMargin = BaseUtils.dpToPx(getContext(), 16);
            } else {
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            // After the outer params change, the group view's own child layout is updated with the
            // same flag.
            mGroupImageView.setViewLayoutParams(mAdInfo, isFullScreen);
        }
    }
}
