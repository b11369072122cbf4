/*
 * A FrameLayout that draws a filled rounded rectangle, with an optional shadow layer, behind its
 * children. Each side's inset is set as padding, and the rectangle is drawn inset by the same
 * amounts, which leaves room for the shadow. initView reads these values from styled attributes,
 * with dp defaults. refresh sets both colors from the night-mode state and rebuilds the paint. The
 * side setters only store their values: dispatchDraw uses them on the next draw, but the padding,
 * offsets and radius take effect only after refresh.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

public class ShadowCardView extends FrameLayout {
    /**
     * Resource ids read only when the layout omits the color attributes.
     */
    private static final int DEFAULT_VALUE_SHADOW_COLOR = R.color.color_0D000000;
    private static final int DEFAULT_VALUE_BACKGROUD_COLOR = R.color.white_color;

    private static final int DEFAULT_VALUE_SHADOW_ROUND = 0;
    /**
     * Used as the blur radius in pixels as-is; unlike the side insets, it is not passed through
     * dpToPx.
     */
    private static final int DEFAULT_VALUE_SHADOW_RADIUS = 22;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_X = 0;
    private static final int DEFAULT_VALUE_SHADOW_OFFSET_Y = 3;
    /**
     * Default side insets, passed through BaseUtils.dpToPx when the attribute is missing.
     */
    private static final int DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 12;
    private static final int DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 15;
    private static final int DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5;
    private static final int DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 24;

    /**
     * Shadow corner.
     */
    private int shadowRound;
    /**
     * Shadow color.
     */
    private int shadowColor;
    /**
     * Shadow card color
     */
    private int shadowCardColor;

    /**
     * Shadow top height.
     */
    private int shadowTopHeight;
    /**
     * Shadow right height.
     */
    private int shadowRightHeight;
    /**
     * Shadow left height.
     */
    private int shadowLeftHeight;
    /**
     * Shadow bottom height.
     */
    private int shadowBottomHeight;
    /**
     * Shadow X-axis displacements.
     */
    private int shadowOffsetX;
    /**
     * Shadow Y-axis displacements.
     */
    private int shadowOffsetY;
    /**
     * Shadow blur radius.
     */
    private int shadowRadius;
    /**
     * Paint used to draw the card and its shadow.
     */
    private Paint mShadowPaint;
    /**
     * shadow control
     */
    private boolean isNeedShadow = true;
    /**
     * Reused on each draw to avoid allocating during drawing.
     */
    private RectF mRectF = new RectF();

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
     * Every other constructor chains to this one, so initView runs exactly once per instance.
     */
    public ShadowCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.ShadowCardView);
            shadowRound = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowRound, DEFAULT_VALUE_SHADOW_ROUND);
            shadowColor = attributes.getColor(R.styleable.ShadowCardView_os_shadowColor, ContextCompat.getColor(getContext(), DEFAULT_VALUE_SHADOW_COLOR));
            shadowTopHeight = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowTopHeight, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_TOP_HEIGHT));
            shadowRightHeight = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowRightHeight, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT));
            shadowLeftHeight = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowLeftHeight, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_LEFT_HEIGHT));
            shadowBottomHeight = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowBottomHeight, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT));
            shadowOffsetY = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowOffsetY, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_Y));
            shadowOffsetX = attributes.getDimensionPixelSize(R.styleable.ShadowCardView_os_shadowOffsetX, BaseUtils.dpToPx(getContext(), DEFAULT_VALUE_SHADOW_OFFSET_X));
            shadowRadius = attributes.getInteger(R.styleable.ShadowCardView_os_shadowRadius, DEFAULT_VALUE_SHADOW_RADIUS);
            shadowCardColor = attributes.getColor(R.styleable.ShadowCardView_os_shadowCardColor, ContextCompat.getColor(getContext(), DEFAULT_VALUE_BACKGROUD_COLOR));
        } finally {
            if (null != attributes) {
                attributes.recycle();
            }
        }
        // refresh, called just below, sets both colors again in every case, so the colors from
        // attributes and this assignment do not reach the paint.
        if (NightModeManager.getInstance().isNightMode()) {
            shadowColor = Color.parseColor("#FF151515");
            shadowCardColor = Color.parseColor("#FF151515");
        }
        mShadowPaint = new Paint();
        refresh();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        ReflectUtils2.setCanvasNightMode(canvas, 0);
        // The rectangle is inset by the side heights. For example, width 300 with left 15 and
        // right 24 spans from 15 to 276.
        mRectF.left = shadowLeftHeight;
        mRectF.right = getWidth() - shadowRightHeight;
        mRectF.top = shadowTopHeight;
        mRectF.bottom = getHeight() - shadowBottomHeight;
        canvas.drawRoundRect(mRectF, shadowRound, shadowRound, mShadowPaint);
        canvas.save();
        super.dispatchDraw(canvas);
    }

    /**
     * Refresh colors, padding and paint
     */
    public void refresh() {
        if (NightModeManager.getInstance().isNightMode()) {
            shadowColor = Color.parseColor("#FF151515");
            shadowCardColor = Color.parseColor("#FF151515");
        } else {
            shadowColor = Color.parseColor("#0D000000");
            shadowCardColor = Color.parseColor("#FFFFFF");
        }
        setPadding(shadowLeftHeight, shadowTopHeight, shadowRightHeight, shadowBottomHeight);
        // Resetting the paint clears any earlier shadow layer, so with isNeedShadow false the card
        // draws with no shadow.
        mShadowPaint.reset();
        mShadowPaint.setColor(shadowCardColor);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setAntiAlias(true);
        if (isNeedShadow) {
            mShadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
        }
    }

    /**
     * need shadow control.
     * if true, shadow needed
     */
    public void setNeedShadow(boolean isNeedShadow) {
        this.isNeedShadow = isNeedShadow;
        refresh();
        invalidate();
    }

    /**
     * These setters return this for chaining and do not call refresh or invalidate.
     */
    public ShadowCardView setShadowBottomHeight(int shadowBottomHeight) {
        this.shadowBottomHeight = shadowBottomHeight;
        return this;
    }

    public ShadowCardView setShadowLeftHeight(int shadowLeftHeight) {
        this.shadowLeftHeight = shadowLeftHeight;
        return this;
    }

    public ShadowCardView setShadowOffsetX(int shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
        return this;
    }

    public ShadowCardView setShadowOffsetY(int shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
        return this;
    }

    public ShadowCardView setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public ShadowCardView setShadowRightHeight(int shadowRightHeight) {
        this.shadowRightHeight = shadowRightHeight;
        return this;
    }

    public ShadowCardView setShadowRound(int shadowRound) {
        this.shadowRound = shadowRound;
        return this;
    }

    public ShadowCardView setShadowTopHeight(int shadowTopHeight) {
        this.shadowTopHeight = shadowTopHeight;
        return this;
    }
}
