/*
 * Full-screen variant of the guide popup that slides in from the right. It reuses the parent's
 * container and bus handling, and sets the container width to detailWidth. Its height fills the
 * display, and gestures and configuration handling are turned off. A tap on the space area of its
 * layout dismisses it.
 */
package com.quadedor.vv.baselibrary.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupAnimator;
import com.quadedor.vv.baselibrary.ui.view.popupview.Status.PopupAnimation;
import com.quadedor.vv.baselibrary.ui.view.popupview.TranslateAnimator;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import listener.OnViewClickListener;

@SuppressLint("ViewConstructor")
@SuppressFBWarnings(value = {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD",
        "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "MS_PKGPROTECT"})
public class GuideMoreDetailPopViewFull extends GuideMoreDetailPopView {

    private View mSpaceArea;

    @SuppressFBWarnings(value = {"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "MS_PKGPROTECT"})
    public GuideMoreDetailPopViewFull(@NonNull Context context, View detailView, int detailWidth) {
        // Height 0 is passed because getMaxHeight is overridden to return the display height.
        super(context, detailView, 0);
        if (mGuideContainer != null && mGuideContainer.getLayoutParams() != null) {
            // The width is applied only when the container already has layout params; otherwise
            // the layout's own width stays.
            mGuideContainer.getLayoutParams().width = detailWidth;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.small_guide_more_detail_pop_full;
    }

    @Override
    public int getMaxHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getMaxWidth() {
        return WindowUtils.m(getContext());
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupContentView(), PopupAnimation.TranslateFromRight);
    }

    // Empty override, so configuration changes are ignored whatever the parent would do with them.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected boolean enableGesture() {
        return false;
    }

    @Override
    @SuppressFBWarnings(value =  {"ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD",
            "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    protected void initPopupContent() {
        // The parent's setup runs before the view is moved and before space_area is looked up.
        super.initPopupContent();
        moveViewRight();
        // space_area must exist in small_guide_more_detail_pop_full, because a null here makes the
        // next line throw.
        mSpaceArea = findViewById(R.id.space_area);
        mSpaceArea.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }
}
