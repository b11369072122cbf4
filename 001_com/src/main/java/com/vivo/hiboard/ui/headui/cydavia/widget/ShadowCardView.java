/*
 * Draws a filled rounded-rectangle card with a blurred shadow behind this FrameLayout's children.
 * initView fills the inset, corner, offset, blur and color fields from attributes or fixed
 * defaults, builds a fill Paint, and calls refresh, which applies the insets as padding and the
 * shadow as a Paint shadow layer. dispatchDraw paints the card rectangle inset by the same four
 * values before the children are drawn, so the children land inside the card. The chained setters
 * only store values: padding and the shadow layer change only when refresh is called afterwards,
 * while corner and inset values are read again on each draw.
 */
package com.vivo.hiboard.ui.headui.cydavia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.vivo.hiboard.R;
import com.vivo.hiboard.AppResourceIds.HealthCardStyleable;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.common.render.ViewUtils;

/**
 * 带阴影的卡片容器
 */
public class ShadowCardView extends FrameLayout {
    /**
     * Reused by every dispatchDraw so no rectangle is allocated per frame.
     */
    private RectF mRectF = new RectF();
    private static final int DEFAULT_VALUE_BACKGROUD_COLOR = R.color.white_color;
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.color_0D000000;
    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;
    /**
     * The four inset defaults are in dp and converted with dp2px in initView; at a density of 3,
     * for example, the left default of 15 becomes 45 px of padding.
     */
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 15;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 24;
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 12;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 3;     //垂直偏移
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 0;
    /**
     * Unlike the inset defaults, this blur value is read with getInteger and passed to
     * setShadowLayer unconverted, so it is not scaled by density.
     */
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 22;    //阴影范围

    /** 卡片背景色 */
    private int shadowCardColor;
    /** 阴影（矩形）圆角 */
    private int shadowRound;
    /** 阴影颜色 */
    private int shadowColor;
    /** 阴影向上的高度 */
    private int shadowTopHeight;
    /** 阴影向右的高度 */
    private int shadowRightHeight;
    /** 阴影向左的高度 */
    private int shadowLeftHeight;
    /**阴影向下的高度*/
    private int shadowBottomHeight;

    /**阴影绘制向垂直方向的偏移量*/
    private int shadowOffsetY;
    /**阴影绘制向水平方向偏移量*/
    private int shadowOffsetX;
    private int shadowRadius;
    /**
     * Fills the card body, and its shadow layer produces the shadow, so this one paint draws both.
     */
    private Paint mShadowPaint;

    public ShadowCardView(Context context) {
        this(context, null);
    }

    public ShadowCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain here, so initView runs once however the view is created
     * or inflated.
     */
    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 赋予初始值
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // The integer arguments below are positions within this styleable array, so reordering
            // its attributes changes which value each field receives. Each call falls back to its
            // default when the attribute is absent.
            typedArray = context.obtainStyledAttributes(attrs, HealthCardStyleable.ShadowCardView);
            shadowRound = typedArray.getDimensionPixelSize(9, DEFAULT_VALUE_SHADOW_ROUND);
            shadowColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), DEFAULT_VALUE_SHADOW_COLOR));
            shadowTopHeight = typedArray.getDimensionPixelSize(10, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_TOP_HEIGHT));
            shadowRightHeight = typedArray.getDimensionPixelSize(8, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
            shadowLeftHeight = typedArray.getDimensionPixelSize(4, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
            shadowBottomHeight = typedArray.getDimensionPixelSize(1, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));
            shadowOffsetY = typedArray.getDimensionPixelSize(6, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_Y));
            shadowOffsetX = typedArray.getDimensionPixelSize(5, BaseUtils.dp2px(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_X));
            shadowRadius = typedArray.getInteger(7, DEFAULT_VALUE_SHADOW_RADIUS);
            shadowCardColor = typedArray.getColor(2, ContextCompat.getColor(getContext(), DEFAULT_VALUE_BACKGROUD_COLOR));
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws; the null
            // check covers obtainStyledAttributes failing before assignment.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // In night mode, both the attribute and default colors are replaced by one fixed color, so
        // the card and its shadow share a color. This check runs only once, at construction.
        if (ThemeManager.getInstance().isNightMode()) {
            shadowColor = Color.parseColor("#FF151515");
            shadowCardColor = Color.parseColor("#FF151515");
        }

        // The paint must exist before refresh, which sets its shadow layer.
        mShadowPaint = new Paint();
        mShadowPaint.setColor(shadowCardColor);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setAntiAlias(true);

        refresh();
    }

    /**
     * 阴影（矩形）圆角
     *
     * @param shadowRound
     */
    public ShadowCardView setShadowRound(int shadowRound) {
        // Like the other setters, this only stores the value and returns this for chaining.
        // dispatchDraw reads it on the next draw, but nothing here triggers a redraw.
        this.shadowRound = shadowRound;
        return this;
    }

    /**
     * 阴影范围
     *
     * @param shadowRadius
     */
    public ShadowCardView setShadowRadius(int shadowRadius) {
        // Stored only; it reaches the paint's shadow layer when refresh is called.
        this.shadowRadius = shadowRadius;
        return this;
    }

    /**
     * 阴影上边距
     *
     * @param shadowTopHeight
     */
    public ShadowCardView setShadowTopHeight(int shadowTopHeight) {
        // The next dispatchDraw uses this directly, but the padding that keeps children inside the
        // card changes only after refresh.
        this.shadowTopHeight = shadowTopHeight;
        return this;
    }

    /**
     * 阴影左边距
     *
     * @param shadowLeftHeight
     */
    public ShadowCardView setShadowLeftHeight(int shadowLeftHeight) {
        this.shadowLeftHeight = shadowLeftHeight;
        return this;
    }

    /**
     * 阴影右边距
     *
     * @param shadowRightHeight
     */
    public ShadowCardView setShadowRightHeight(int shadowRightHeight) {
        this.shadowRightHeight = shadowRightHeight;
        return this;
    }

    /**
     * 阴影下边距
     *
     * @param shadowBottomHeight
     */
    public ShadowCardView setShadowBottomHeight(int shadowBottomHeight) {
        this.shadowBottomHeight = shadowBottomHeight;
        return this;
    }

    /**
     * 阴影绘制向垂直方向的偏移量
     *
     * @param shadowOffsetY
     */
    public ShadowCardView setShadowOffsetY(int shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
        return this;
    }

    /**
     * 阴影绘制向水平方向偏移量
     *
     * @param shadowOffsetX
     */
    public ShadowCardView setShadowOffsetX(int shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
        return this;
    }

    /**
     * 刷新
     */
    public void refresh() {

        // 为阴影预留四周的空间
        setPadding(shadowLeftHeight, shadowTopHeight, shadowRightHeight, shadowBottomHeight);

        //通过 setShadowLayer（）方法来指定阴影区域样式
        mShadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ViewUtils.clearCanvas(canvas, 0);
        //绘制带阴影的卡片背景
        mRectF.left = shadowLeftHeight;
        // On a 300×200 px view with insets left 15, top 5, right 24 and bottom 12, the card spans
        // x 15 to 276 and y 5 to 188, matching the padding set in refresh.
        mRectF.right = getWidth() - shadowRightHeight;
        mRectF.top = shadowTopHeight;
        mRectF.bottom = getHeight() - shadowBottomHeight;
        canvas.drawRoundRect(mRectF, shadowRound, shadowRound, mShadowPaint);
        canvas.save();
        // Children are drawn after the card, so they appear on top of it.
        super.dispatchDraw(canvas);
    }
}
