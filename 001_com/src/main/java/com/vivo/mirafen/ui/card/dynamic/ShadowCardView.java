/*
 * Provides a FrameLayout that pads itself on each side and paints a filled rounded rectangle
 * inside that padding before drawing its children. All styled attributes are read once in the
 * constructor, with dp defaults turned into pixels by dp2px, and the padding is set from the four
 * side sizes. The fill color is picked at construction from a theme check and is not updated
 * later. dispatchDraw draws the rectangle from the current size and the padding values, so
 * children appear on top of it.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.R;
import com.vivo.mirafen.util.CommonUtils;

import compat.ColorResources;

/**
 * 卡片外层容器：四周留出 padding，并在 padding 内绘制圆角卡片背景
 */

public class ShadowCardView extends FrameLayout {
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color;
    private static final int DEFAULT_VALUE_BACKGROUD_COLOR = R.color.my_color_card_bg;
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 2;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 2;
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 8;
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 0;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 2;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 0;
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 10;
    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;
    public ShadowCardView(Context context) {
        this(context, null);
    }

    public ShadowCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
    /**
     * Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 plus 0.5, which is 6.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density+ 0.5F);
    }


    /**
     * Corner radius in pixels used for both axes of the rounded rectangle; the default of 0 gives
     * square corners.
     */
    private int shadowRound;
    private int shadowColor;
    private int shadowCardColor;
    /**
     * 4个方向上的阴影高度
     */
    private int shadowTopHeight;
    private int shadowRightHeight;
    private int shadowLeftHeight;
    private int shadowBottomHeight;
    /**
     * 垂直方向上y轴的偏移量
     */
    private int shadowOffsetY;
    /**
     * 水平方向上x轴的偏移量
     */
    private int shadowOffsetX;
    /**
     * ShadowView的模糊半径
     */
    private int shadowRadius;
    private Paint mShadowPaint;

    private boolean mIsNightMode = false;
    private void initView(Context context, AttributeSet attrs) {
        // The array must be recycled only after every attribute has been read, as happens below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowCardView);
        // 阴影圆角半径大小
        shadowRound = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowRound,
                DEFAULT_VALUE_SHADOW_ROUND);
        // 阴影颜色
        shadowColor = typedArray.getColor(R.styleable.ShadowCardView_shadowColor,
            ColorResources.getColor(getContext(),DEFAULT_VALUE_SHADOW_COLOR));
        // 四个边栏宽度
        shadowTopHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowTopHeight,
                dp2px(getContext(),DEFAULT_VALUE_SHADOW_TOP_HEIGHT));

        shadowRightHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowRightHeight,
                dp2px(getContext(),DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
        shadowLeftHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowLeftHeight,
                dp2px(getContext(),DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
        shadowBottomHeight = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowBottomHeight,
                dp2px(getContext(),DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));
        // Y OffSet
        shadowOffsetY  = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowOffsetY, dp2px(getContext(),DEFAULT_VALUE_SHADOW_OFFSET_Y));
        // x offset
        shadowOffsetX = typedArray.getDimensionPixelSize(R.styleable.ShadowCardView_shadowOffsetX,dp2px(getContext(),DEFAULT_VALUE_SHADOW_OFFSET_X));

        // 模糊半径
        shadowRadius = typedArray.getInteger(R.styleable.ShadowCardView_shadowRadius,DEFAULT_VALUE_SHADOW_RADIUS);

        shadowCardColor = typedArray.getColor(R.styleable.ShadowCardView_shadowCardColor,ColorResources.getColor(getContext(), DEFAULT_VALUE_BACKGROUD_COLOR));
        typedArray.recycle();
        // set padding
        setPadding(shadowLeftHeight, shadowTopHeight, shadowRightHeight, shadowBottomHeight);
        this.mIsNightMode = CommonUtils.isNightMode();
       boolean  mIsSystemDarkMode = VThemeIconUtils.s(context);
       // The paint color comes from this choice, not from the shadowCardColor attribute read
       // earlier.
       this.shadowCardColor = context.getResources().getColor((mIsSystemDarkMode) ? R.color.my_color_card_bg : R.color.card_bg,null);
        // 创建ShadowPaint
        mShadowPaint = new Paint();
        mShadowPaint.setColor(shadowCardColor);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 左/右/上/下
        RectF rectF = new RectF(shadowLeftHeight, shadowTopHeight, getWidth() - shadowRightHeight,
                getHeight() - shadowBottomHeight);
        canvas.drawRoundRect(rectF, shadowRound, shadowRound, mShadowPaint);
        canvas.save();
        // Runs after the background fill, so the children are painted over the card.
        super.dispatchDraw(canvas);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
