/*
 * Draws a horizontal progress bar: a full-width background rectangle with a gradient-filled
 * rectangle on top whose width is a percentage of the view width. setColor picks the begin and end
 * colors for three color types (indices 0, 1 and 2 into mBeginColors and mEndColors). The choice
 * depends on the installed package version and IqooSecureUtils.isAltStyle, and the background
 * color follows night mode. onSizeChanged and setProgress both rebuild the fill rectangle and its
 * LinearGradient shader, and onDraw only reads them. A setProgress call before the first layout
 * gives a zero-width fill until onSizeChanged recomputes it from mCurProgress.
 */
package com.vivo.hiboard.card.staticcard.customcard.iqoosecure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.ColorPalette;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.IqooSecureUtils;
import com.vivo.hiboard.common.log.Logger;

public class CardProgressView extends View {
    private static final String TAG = "CardProgressView";
    private RectF mBgRectF;
    private RectF mProgressRectF;
    private int mBeginNormalColor;
    private int mBeginWarningColor;
    private int mBeginRiskColor;
    private int mEndNormalColor;
    private int mEndWarningColor;
    private int mEndRiskColor;
    /**
     * Built while the six color fields are still zero, so both arrays hold only zeros until
     * setColor replaces them; each constructor calls setColor before any shader is built.
     */
    private int[] mBeginColors = {mBeginNormalColor, mBeginWarningColor, mBeginRiskColor};
    private int[] mEndColors = {mEndNormalColor, mEndWarningColor, mEndRiskColor};
    private String PROGRESS_COLOR_NIGHT_MODE = "#383838";
    private String PROGRESS_COLOR_NORMAL_MODE = "#FFF1F1F1";
    private int mBgColor;
    /**
     * Fill amount on a 0 to 100 scale; setProgress stores it as given.
     */
    private float mCurProgress = 0;
    private int mProgressWidth;
    private int mProgressHeight;
    /**
     * Index into mBeginColors and mEndColors, expected to be 0, 1 or 2.
     */
    private int mColorType;
    private Shader mShader;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CardProgressView(Context context) {
        super(context);

        if (ThemeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;

        // Fills the color arrays that onSizeChanged needs for its shader, and sets mBgColor again
        // the same way as the lines above.
        setColor();
    }


    public CardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (ThemeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;

        setColor();
    }

    public CardProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (ThemeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;

        setColor();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF = new RectF(0, 0, w, h);

        mProgressWidth = w;
        mProgressHeight = h;

        // Fill width is mCurProgress percent of w: with w = 400 and progress 25 the fill ends at x
        // = 100. Zero or negative progress gives an empty rectangle at the left edge.
        if (mCurProgress > 0) {
            mProgressRectF = new RectF(0, 0, mCurProgress * mProgressWidth / 100, mProgressHeight);
        } else {
            mProgressRectF = new RectF(0, 0, 0, h);
        }

        // The gradient runs from the fill's top-left to its bottom-right corner, so the end color
        // lands at the fill's right end, not the view's; CLAMP holds the end colors beyond those
        // points.
        mShader = new LinearGradient(mProgressRectF.left, mProgressRectF.top,
                mProgressRectF.right, mProgressRectF.bottom, mBeginColors[mColorType], mEndColors[mColorType], Shader.TileMode.CLAMP);
    }

    /**
     * colorType must be 0, 1 or 2, because the shader built below indexes the color arrays with it
     * before onDraw's range check runs.
     */
    public void setProgress(float progress, int colorType) {
        mCurProgress = progress;
        mProgressRectF = new RectF(0, 0, mCurProgress * mProgressWidth / 100, mProgressHeight);
        mColorType = colorType;

        // Re-reads the package version and style so the new shader uses the current palette.
        setColor();

        mShader = new LinearGradient(mProgressRectF.left, mProgressRectF.top,
                mProgressRectF.right, mProgressRectF.bottom, mBeginColors[mColorType], mEndColors[mColorType], Shader.TileMode.CLAMP);
        invalidate();
        requestLayout();
    }

    private void setColor() {
        int version = AppInstallUtils.getVersionCode(BaseApplication.getApplication(), "com.cymerio.secure");

        // Version 830000 and above of com.cymerio.secure gets two-color gradients. Older versions use
        // a single color at both ends, which makes the bar solid.
        if (version >= 830000) {
            mBeginNormalColor = ColorPalette.NEW_BEGIN_NORMAL;
            mBeginWarningColor = ColorPalette.NEW_BEGIN_WARNING;
            mBeginRiskColor = ColorPalette.NEW_BEGIN_RISK;
            mEndNormalColor = ColorPalette.NEW_END_NORMAL;
            mEndWarningColor = ColorPalette.NEW_END_WARNING;
            mEndRiskColor = ColorPalette.NEW_END_RISK;
        } else if (!IqooSecureUtils.isAltStyle()) {
            mBeginNormalColor = ColorPalette.LEGACY_NORMAL;
            mBeginWarningColor = ColorPalette.LEGACY_WARNING;
            mBeginRiskColor = ColorPalette.LEGACY_RISK;
            mEndNormalColor = ColorPalette.LEGACY_NORMAL;
            mEndWarningColor = ColorPalette.LEGACY_WARNING;
            mEndRiskColor = ColorPalette.LEGACY_RISK;
        } else {
            mBeginNormalColor = ColorPalette.ALT_NORMAL;
            mBeginWarningColor = ColorPalette.ALT_WARNING;
            mBeginRiskColor = ColorPalette.ALT_RISK;
            mEndNormalColor = ColorPalette.ALT_NORMAL;
            mEndWarningColor = ColorPalette.ALT_WARNING;
            mEndRiskColor = ColorPalette.ALT_RISK;
        }

        // The arrays hold copies of the int values, not references to the fields, so they must be
        // rebuilt here or they would keep the old colors.
        mBeginColors = new int[]{mBeginNormalColor, mBeginWarningColor, mBeginRiskColor};
        mEndColors = new int[]{mEndNormalColor, mEndWarningColor, mEndRiskColor};

        if (ThemeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
    }

    /**
     * Only the background color changes; the fill shader keeps its colors.
     */
    public void onNightModeChanged(boolean isNightMode) {
        if (isNightMode) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }

        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mBgColor);
        // Corner radii of 0 make this a plain rectangle.
        canvas.drawRoundRect(mBgRectF, 0, 0, mPaint);

        if (mColorType < 0 || mColorType > 2) {
            Logger.error(TAG, "color type out of array index");
            mColorType = 0;
        }

        // The shader is set only for the fill and cleared afterwards, because a Paint with a
        // shader ignores its color and the next background draw relies on setColor.
        mPaint.setShader(mShader);
        canvas.drawRoundRect(mProgressRectF, 0, 0, mPaint);
        mPaint.setShader(null);
    }
}
