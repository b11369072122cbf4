/*
 * Shows an image whose zoom, matrix and click listeners are handled by PhotoViewTouchEventHelper.
 * The view's own scale type stays MATRIX, while the scale type callers ask for is kept in the
 * helper, or held in pendingScaleType if it arrives during the superclass constructor. Each change
 * of image or frame calls the helper's update so it can rework the matrix for the new content or
 * size.
 */
package com.vivo.mirafen.news.widget.picviewer.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * AppCompatImageView的子类，缩放与矩阵变换交由辅助类处理
 */
public class PhotoView extends AppCompatImageView {

    // 辅助类，负责触摸事件、缩放与图片矩阵
    private PhotoViewTouchEventHelper touchHelper;
    // Scale type set by the superclass constructor before the helper exists; no initializer, so
    // the value survives field initialization.
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor, which may already have called setScaleType and
     * setImageDrawable while touchHelper was still null; the held scale type is handed to the
     * helper here.
     */
    private void init() {
        touchHelper = new PhotoViewTouchEventHelper(this);
        if (pendingScaleType != null) {
            touchHelper.setScaleType(pendingScaleType);
        }
        // Calls the superclass directly, skipping this class's override, so the ImageView itself
        // draws using the helper's matrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    public Matrix getImageMatrix() {
        return touchHelper.getImageMatrix();
    }

    public float getScale() {
        return touchHelper.getScale();
    }

    public ScaleType getScaleType() {
        return touchHelper.getScaleType();
    }

    public void resetScale() {
        touchHelper.setScale(1.0f);
    }

    /**
     * Only a real change of bounds triggers update; no null check is made because layout runs
     * after construction has finished.
     */
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            touchHelper.update();
        }
        return changed;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // 图片变化后通知helper更新
        if (touchHelper != null) {
            touchHelper.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // 图片变化后通知helper更新
        if (touchHelper != null) {
            touchHelper.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // 图片变化后通知helper更新
        if (touchHelper != null) {
            touchHelper.update();
        }
    }

    /**
     * The listener is handed to the helper rather than to the View's own click handling.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        touchHelper.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        touchHelper.setOnLongClickListener(l);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (touchHelper != null) {
            touchHelper.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

}
