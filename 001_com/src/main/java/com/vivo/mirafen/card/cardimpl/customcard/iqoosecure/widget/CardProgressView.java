/*
 * Draws a horizontal progress bar: a square-cornered background in a day or night grey, covered
 * from the left by a bar filled with a left-to-right linear gradient. The bar's width is the
 * progress percentage of the view width. setColor picks one of three palettes from the installed
 * version of a queried app package and from the OS type, and the color type (0, 1 or 2) selects a
 * begin/end pair from two parallel arrays. onSizeChanged and setProgress both rebuild the bar
 * rectangle and its shader, and onDraw only paints what they prepared, so it relies on
 * onSizeChanged having run first.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;
import ostype.OsTypeUtils;
import theme.ThemeColors;

public class CardProgressView extends View {
    private static final String TAG = "CardProgressView";

    private Paint mPaint;
    private int mBgColor;

    private String PROGRESS_COLOR_NIGHT_MODE = "#383838";
    private String PROGRESS_COLOR_NORMAL_MODE = "#FFF1F1F1";

    private int mEndNormalColor;
    private int mEndWarningColor;
    private int mEndRiskColor;
    private int mBeginNormalColor;
    private int mBeginWarningColor;
    private int mBeginRiskColor;
    /**
     * Both arrays are indexed by mColorType and are rebuilt in setColor, which every constructor
     * calls.
     */
    private int[] mBeginColors = {mBeginNormalColor, mBeginWarningColor, mBeginRiskColor};
    private int[] mEndColors = {mEndNormalColor, mEndWarningColor, mEndRiskColor};

    private RectF mBgRectF;
    private RectF mProgressRectF;

    // 渐变色
    private Shader mShader;
    // 当前进度值
    private float mCurProgress = 0;
    /**
     * Cached by onSizeChanged so setProgress can scale the bar; it is 0 before the first size
     * change, so progress set earlier gives a zero-width bar until onSizeChanged recomputes it
     * from mCurProgress.
     */
    private int mProgressWidth;
    private int mProgressHeight;
    /**
     * Index into mBeginColors and mEndColors; set by setProgress and reset to 0 by onDraw when
     * outside 0 to 2.
     */
    private int mColorType;

    public CardProgressView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background grey is chosen here from the current night mode, and setColor chooses it
        // again.
        if (NightModeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;
        setColor();
    }

    public CardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (NightModeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;
        setColor();
    }

    public CardProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (NightModeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        mColorType = 0;
        setColor();
    }

    /**
     * A version code at or above 830000 selects separate begin and end colors, giving a real
     * gradient; in both other branches begin equals end for each type, so the bar is one flat
     * color from the default or alternate OS palette.
     */
    private void setColor() {
        int iqooSecureVerCode = AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(),
            "com.cymerio.secure");
        if (iqooSecureVerCode >= 830000) {
            mBeginNormalColor = ThemeColors.newBeginNormalColor;
            mBeginWarningColor = ThemeColors.newBeginWarningColor;
            mBeginRiskColor = ThemeColors.newBeginRiskColor;
            mEndNormalColor = ThemeColors.newEndNormalColor;
            mEndWarningColor = ThemeColors.newEndWarningColor;
            mEndRiskColor = ThemeColors.newEndRiskColor;
        } else if (!OsTypeUtils.isAlternateOs()) {
            mBeginNormalColor = ThemeColors.normalColor;
            mBeginWarningColor = ThemeColors.warningColor;
            mBeginRiskColor = ThemeColors.riskColor;
            mEndNormalColor = ThemeColors.normalColor;
            mEndWarningColor = ThemeColors.warningColor;
            mEndRiskColor = ThemeColors.riskColor;
        } else {
            mBeginNormalColor = ThemeColors.altNormalColor;
            mBeginWarningColor = ThemeColors.altWarningColor;
            mBeginRiskColor = ThemeColors.altRiskColor;
            mEndNormalColor = ThemeColors.altNormalColor;
            mEndWarningColor = ThemeColors.altWarningColor;
            mEndRiskColor = ThemeColors.altRiskColor;
        }
        // New arrays are required because the int fields were copied by value into the old ones;
        // assigning the fields alone would leave the arrays unchanged.
        int[] beginColors = {mBeginNormalColor, mBeginWarningColor, mBeginRiskColor};
        mBeginColors = beginColors;
        int[] endColors = {mEndNormalColor, mEndWarningColor, mEndRiskColor};
        mEndColors = endColors;
        // Refreshing the grey here means each setProgress call also picks up the current night
        // mode.
        if (NightModeManager.getInstance().isNightMode()) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画圆角矩形背景
        mPaint.setColor(mBgColor);
        // Radii of 0 give square corners for both rectangles.
        canvas.drawRoundRect(mBgRectF, 0, 0, mPaint);

        // An out-of-range type is logged and reset to 0, which the next shader rebuild in
        // onSizeChanged or setProgress then uses.
        if (mColorType < 0 || mColorType > 2) {
            mColorType = 0;
            AppLog.error(TAG, "color type out of array index");
        }

        //画进度
        mPaint.setShader(mShader);
        canvas.drawRoundRect(mProgressRectF, 0, 0, mPaint);
        // Clearing the shader lets the next frame's background fill use mBgColor instead of the
        // gradient.
        mPaint.setShader(null);
    }

    /**
     * Only the background grey changes here; the gradient keeps its palette until setColor runs
     * again from setProgress.
     */
    public void onNightModeChanged(boolean nightMode) {
        if (nightMode) {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NIGHT_MODE);
        } else {
            mBgColor = Color.parseColor(PROGRESS_COLOR_NORMAL_MODE);
        }
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF = new RectF(0, 0, w, h);
        mProgressWidth = w;
        mProgressHeight = h;
        // Example: width 300 and progress 40 give a right edge of 40 * 300 / 100 = 120; progress 0
        // or below gives an empty bar.
        if (mCurProgress > 0) {
            mProgressRectF = new RectF(0, 0, mCurProgress * (float) mProgressWidth / 100, mProgressHeight);
        } else {
            mProgressRectF = new RectF(0, 0, 0, h);
        }
        // The gradient spans only the bar rectangle, so the begin color sits at its left edge and
        // the end color at its right edge at any progress.
        mShader = new LinearGradient(mProgressRectF.left, mProgressRectF.top, mProgressRectF.right,
            mProgressRectF.bottom, mBeginColors[mColorType], mEndColors[mColorType], Shader.TileMode.CLAMP);
    }

    /**
     * 设置 0 ~ 100
     *
     * @param progress 进度
     * @param color    显示不同颜色
     */
    public void setProgress(float progress, int color) {
        // Stored so onSizeChanged can rescale the bar when the width changes; values outside 0 to
        // 100 are used as given.
        mCurProgress = progress;
        mProgressRectF = new RectF(0, 0, mCurProgress * (float) mProgressWidth / 100, mProgressHeight);
        mColorType = color;
        // setColor runs before the shader is built so the gradient uses the palette for the
        // current version and OS type.
        setColor();
        mShader = new LinearGradient(mProgressRectF.left, mProgressRectF.top, mProgressRectF.right,
            mProgressRectF.bottom, mBeginColors[mColorType], mEndColors[mColorType], Shader.TileMode.CLAMP);
        invalidate();
        // invalidate repaints with the new shader, and requestLayout also asks for a layout pass.
        requestLayout();
    }
}
