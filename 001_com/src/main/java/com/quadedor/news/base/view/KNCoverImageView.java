/*
 * An image view whose height can follow its width through a width-to-height ratio, while the width
 * still comes from the parent layout. Applying resources also refreshes the no-picture mode after
 * the parent's resources are applied.
 */
package com.quadedor.news.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 使用方法见 setRatioW2H 注释
 *
 */

@SuppressLint("AppCompatCustomView")
public class KNCoverImageView extends KNSafeImageView {
    private float ratioW2H;

    public KNCoverImageView(@NonNull Context context) {
        super(context);
    }

    public KNCoverImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KNCoverImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyResource() {
        super.applyResource();
        updateNoPictureMode();
    }

    /**
     * 代理View的onMeasure函数，ratioW2H大于0时根据宽度和ratioW2H计算高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a positive ratio, the height spec becomes an exact size equal to the width spec
        // size divided by the ratio. For example, 300 px at ratio 1.5 gives 200 px. Otherwise the
        // parent's height spec is used.
        super.onMeasure(widthMeasureSpec, ratioW2H > 0 ? View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(widthMeasureSpec) / ratioW2H), View.MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * 设置宽高比，高度由宽度和该比例计算，宽度仍然由外部布局决定
     * 比例不大于0时按原有高度测量
     *
     * @param ratioW2H 指定宽高比
     */
    public void setRatioW2H(float ratioW2H) {
        if (this.ratioW2H != ratioW2H) {
            this.ratioW2H = ratioW2H;
            int width = getMeasuredWidth();
            if (width > 0 && this.ratioW2H > 0) {
                // If the view was already measured, the new height is set at once so it is correct
                // before the requested layout runs.
                setMeasuredDimension(width, Math.round(width / this.ratioW2H));
            }
            requestLayout();
        }
    }
}
