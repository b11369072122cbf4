/*
 * Image view whose height follows its measured width and the width-to-height ratio given to the
 * two-size constructor, keeping that aspect ratio.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.adsdk.ads.view.BaseRoundImageView;

public class WHBaseRoundImageView extends BaseRoundImageView {

    private int mWidth;
    private int mHeight;

    public WHBaseRoundImageView(Context context, int w, int h) {
        super(context);
        mWidth = w;
        mHeight = h;
    }

    public WHBaseRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WHBaseRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is width times mHeight over mWidth and is forced EXACTLY. Example: w=16, h=9 with
        // a width of 320 gives a height of 180.
        int height = (int) (width * 1.0f * mHeight / mWidth);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
