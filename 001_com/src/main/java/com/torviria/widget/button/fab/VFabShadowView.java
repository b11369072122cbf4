/*
 * Draws a soft circular drop shadow for a FAB: a circle with transparent fill whose paint carries
 * a shadow layer. Drawing happens only once a non-zero size is known, from onSizeChanged or
 * setFabSize, and the shadow has been enabled by setEnableFabShadow or showFabShadow.
 * setDefaultOffsetXY tunes the blur proportion and the offsets.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;

/**
 * Fab按钮阴影
 */
public class VFabShadowView extends View {

    private static final String TAG = "VFabShadowView";

    private Paint shadowPaint;

    private float circleRadius;//宽度的一半

    private int defaultOffsetY;
    private int defaultOffsetX;

    private boolean isShowShadow = false;

    /**
     * 阴影颜色
     */
    private int mShadowColor;

    private Context mContext;
    private float fabShadowWidth;
    private float fabShadowHeight;

    private float shadowRadiusProportional;

    public VFabShadowView(Context context) {
        this(context, null);
    }

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The defaults shift the shadow 1 dp right and 6 dp down, with a blur of 0.3 times the
        // radius.
        defaultOffsetY = DensityUtils2.dp2px(6f);
        defaultOffsetX = DensityUtils2.dp2px(1f);
        shadowRadiusProportional = 0.3f;
        initView(context, attrs, defStyleAttr);
    }

    private void initShadowRom15Paint() {
        shadowPaint = new Paint();
        // 抗锯齿
        shadowPaint.setAntiAlias(true);
        //设置为填充模式,避免阴影区域出现边线
        shadowPaint.setStyle(Paint.Style.FILL);
        // The fill is transparent, so the circle body adds no colour of its own and the shadow
        // layer supplies the visible result.
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        initShadowRom15Paint();
    }

    /**
     * Maps 0–100 onto alpha 0–255 and keeps the RGB channels, e.g. 40 gives round(102.0) = 102.
     */
    public int changeOpacity(int color, int value) {
        //0~100 就是0~255
        int shadowAlpha = (int) Math.round(value * 2.55);
        //左边是透明度的值，右边是颜色
        return Color.argb(shadowAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fabShadowWidth > 0 && fabShadowHeight > 0 && isShowShadow) {
            // The blur is circleRadius times the proportion, e.g. width 112 gives radius 56 and
            // blur 16.8 at the default 0.3. The shadow uses mShadowColor at opacity value 40. The
            // circle is centred at (r, r), with r taken from the width alone.
            shadowPaint.setShadowLayer(circleRadius * shadowRadiusProportional, defaultOffsetX, defaultOffsetY, changeOpacity(mShadowColor, 40));
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the stored size and radius in step with the layout, so onDraw's size check passes.
        setFabSize(w, h);
    }

    /**
     * 设置阴影半径比例及偏移（dp）
     */
    public void setDefaultOffsetXY(float radiusProportional, int xDp, int yDp) {
        shadowRadiusProportional = radiusProportional;
        // The integer dp values are converted to pixels and replace the 1 dp and 6 dp defaults.
        this.defaultOffsetX = DensityUtils2.dp2px(xDp);
        this.defaultOffsetY = DensityUtils2.dp2px(yDp);
        invalidate();
    }

    public void setEnableFabShadow(boolean isEnableShadow) {
        this.isShowShadow = isEnableShadow;
        invalidate();
    }

    /**
     * Does not invalidate. The radius comes from the width only, e.g. 112 by 100 gives radius 56.
     */
    public void setFabSize(int width, int height) {
        this.fabShadowWidth = width;
        this.fabShadowHeight = height;
        this.circleRadius = width / 2f;
    }

    /**
     * Sets the colour and enables the shadow in one call, then redraws.
     */
    public void showFabShadow(int color) {
        this.mShadowColor = color;
        this.isShowShadow = true;
        invalidate();
    }
}
