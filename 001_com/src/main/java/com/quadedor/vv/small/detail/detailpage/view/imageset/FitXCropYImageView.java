/*
 * Image view that scales its drawable to fill the content width and centers it vertically, so tall
 * images are cut at the top and bottom and short ones get space above and below. Every constructor
 * switches to MATRIX scaling, and the matrix is rebuilt after each size change and each layout
 * request.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按宽度缩放、纵向居中裁剪的 ImageView
 */
public class FitXCropYImageView extends AppCompatImageView {

    public FitXCropYImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitXCropYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FitXCropYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * The width sets the scale for both axes, and dy centers the scaled height. For example, a
     * 1080x1920 content area and a 540x1200 drawable give scale 2.0 and a scaled height of 2400,
     * so dy = (1920 - 2400) * 0.5 = -240 and 240 px are cut at the top and the bottom.
     */
    private void handleScaleTypeMatrix() {
        // Does nothing unless the scale type is still MATRIX and a drawable is set.
        if (getScaleType() == ImageView.ScaleType.MATRIX && getDrawable() != null) {
            final int dwidth = getDrawable().getIntrinsicWidth();
            final int dheight = getDrawable().getIntrinsicHeight();
            final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
            float scale;
            float dx = 0, dy = 0;
            scale = (float) vwidth / (float) dwidth;
            Matrix mMatrix = new Matrix();
            mMatrix.setScale(scale, scale);
            dy = (vheight - dheight * scale) * 0.5f;
            // dx stays 0 because the width fits exactly, and the offsets are rounded to whole
            // pixels.
            mMatrix.postTranslate(Math.round(dx), Math.round(dy));
            setImageMatrix(mMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handleScaleTypeMatrix();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Rebuilds the matrix on every layout request as well, not only on a size change, so the
        // matrix is refreshed even when the view size stays the same.
        handleScaleTypeMatrix();
    }
}
