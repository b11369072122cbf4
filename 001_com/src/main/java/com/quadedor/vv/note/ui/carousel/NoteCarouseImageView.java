/*
 * Fits a carousel image to the view by choosing between FIT_CENTER and a custom
 * scale-and-translate matrix. A new drawable or a changed layout leads to adjustMatrix, which
 * posts the work to run after the current pass. The work runs only once setResourceReady(true) has
 * been called, the drawable and view have positive sizes, and the optional listener's canAdjust
 * accepts the position set by setPosition. The listener also supplies the bottom limit that
 * decides whether the image is shifted vertically.
 */
package com.quadedor.vv.note.ui.carousel;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;

import logging.Logger;

public class NoteCarouseImageView extends KxkImageView {

    /**
     * Starts true so the first layout adjusts the matrix even when onLayout reports no change.
     */
    private boolean mIsLayoutPending = true;

    public void setResourceReady(boolean resourceReady) {
        this.mResourceReady = resourceReady;
    }

    /**
     * Gates adjustMatrix. Setting it does not trigger an adjustment; the next layout or an
     * explicit adjustMatrix call does.
     */
    private boolean mResourceReady = false;

    public void setListener(SpeedItemDelegate.NoteCarouselDetailListener listener) {
        mListener = listener;
    }

    private SpeedItemDelegate.NoteCarouselDetailListener mListener;

    public NoteCarouseImageView(Context context) {
        super(context);
    }

    public NoteCarouseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteCarouseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * -1 until setPosition is called. This is the value passed to canAdjust.
     */
    private int mPosition = -1;

    /**
     * 主动调用刷新方法
     */
    public void adjustMatrix(final Drawable drawable) {
        // Posting defers the work until after the current layout, so the measured sizes read below
        // are the ones from that layout.
        post(() -> {
            if (drawable == null || !mResourceReady) {
                return;
            }
            try {
                final float intrinsicWidth = drawable.getIntrinsicWidth();
                final float intrinsicHeight = drawable.getIntrinsicHeight();
                final float measuredWidth = NoteCarouseImageView.this.getMeasuredWidth();
                final float measuredHeight = NoteCarouseImageView.this.getMeasuredHeight();
                if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || measuredWidth <= 0 || measuredHeight <= 0) {
                    return;
                }
                if (mListener != null) {
                    if (!mListener.canAdjust(mPosition)) {
                        return;
                    }
                }
                // Equal aspect ratios within 0.0001 need no cropping. Example: 1080x1920 in
                // 1080x1920 gives 0.5625 on both sides, so FIT_CENTER is used.
                if (Math.abs(intrinsicWidth / intrinsicHeight - measuredWidth / measuredHeight) < 0.0001f) {
                    NoteCarouseImageView.this.setScaleType(ScaleType.FIT_CENTER);
                } else {
                    NoteCarouseImageView.this.setScaleType(ScaleType.MATRIX);
                    final Matrix matrix = new Matrix();
                    // Scales to the view width, so any height mismatch shows as overflow or a gap.
                    float scale = measuredWidth / intrinsicWidth;
                    float scaleHeight = scale * intrinsicHeight;
                    // 这里是图片高度与控件高度仅差1到2个像素时，图片上下会空出2px,导致上下黑边,此处为图片拉伸补丁
                    if (measuredHeight - scaleHeight < 2 && measuredHeight - scaleHeight > 1) {
                        scale = measuredHeight / intrinsicHeight;
                        scaleHeight = scale * intrinsicHeight;
                    }
                    matrix.setScale(scale, scale);
                    // Half of the height difference. It is negative when the image is shorter than
                    // the view, so the translate below then moves it down. Example: image
                    // 1080x1440 in 1080x1920 gives v = -240, which centres it.
                    float v = (scaleHeight - measuredHeight) / 2;
                    int realBottom = mListener != null ? mListener.getRealBottom() : (int) measuredHeight;
                    // Without the listener, realBottom is the view height. Otherwise the image
                    // stays top-aligned unless the full-detail flag is set or it ends above
                    // realBottom.
                    if (NoteImageSetScaleLayout.sFullDetailStatus || scaleHeight < realBottom) {
                        matrix.postTranslate(0, -v);
                    }
                    NoteCarouseImageView.this.setImageMatrix(matrix);
                }
            } catch (Throwable throwable) {
                Logger.printStackTrace(throwable);
            }
        });
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-adjusts only when bounds changed or a new drawable arrived, and then clears the
        // pending flag.
        if (changed || mIsLayoutPending) {
            adjustMatrix(getDrawable());
            mIsLayoutPending = false;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Marks the drawable as unadjusted and forces a layout pass, so onLayout recomputes the
        // matrix even when the view size has not changed.
        mIsLayoutPending = true;
        requestLayout();
    }
}
