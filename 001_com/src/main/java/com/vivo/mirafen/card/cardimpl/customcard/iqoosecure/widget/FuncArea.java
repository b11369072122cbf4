/*
 * Draws a card background as two stacked pieces: a top panel with rounded upper corners and a 30dp
 * bottom strip with rounded lower corners. Each piece takes its fill from a three-entry palette
 * indexed by the draw type. setDrawType stores the type, reloads the palettes from the queried app
 * version and the OS type, and repaints. onSizeChanged builds the rectangles and paths that onDraw
 * fills, so drawing relies on a size change having happened first. Type 3 instead fills the whole
 * view as one rounded rectangle in the normal background color.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;
import ostype.OsTypeUtils;
import theme.ThemeColors;

public class FuncArea extends RelativeLayout {
    private static final String TAG = "FuncArea";

    private int mBgNormal;
    private int mBgWarning;
    private int mBgRisk;
    private int mBtnNormal;
    private int mBtnWarning;
    private int mBtnRisk;

    /**
     * Indexed by mDrawType 0 to 2; setColor replaces them, so they hold zeros until setDrawType is
     * first called.
     */
    private int[] mBgColors = {mBgNormal, mBgWarning, mBgRisk};
    private int[] mBtnColors = {mBtnNormal, mBtnWarning, mBtnRisk};

    private Paint mPaint;
    private RectF mBgRectF;
    private RectF mBtnRectF;
    private RectF mLayoutRectF;
    private Path mBgPath;
    private Path mBtnPath;

    /**
     * Height of the bottom strip in pixels; the top panel takes the remaining h - mBtnHeight.
     */
    private float mBtnHeight;
    private float mRadius;

    private int mDrawType;

    public FuncArea(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
    }

    public FuncArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
        // A RelativeLayout skips onDraw by default, and clearing this flag makes onDraw run for
        // views built through this constructor.
        setWillNotDraw(false);
    }

    public FuncArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
    }

    /**
     * Uses the system display metrics rather than this view's context; for example, 12dp at
     * density 3 gives 36px.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void setColor() {
        AppLog.d(TAG, ThemeColors.normalColor + " " + ThemeColors.bgNormalColor);
        int iqooSecureVerCode = AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(),
            "com.cymerio.secure");
        // At or above this version code the dedicated background and button colors are used; below
        // it the strip takes the plain status colors and the panel the background variants, from
        // the default or alternate OS palette.
        if (iqooSecureVerCode >= 830000) {
            mBgNormal = ThemeColors.newBgNormalColor;
            mBgWarning = ThemeColors.newBgWarningColor;
            mBgRisk = ThemeColors.newBgRiskColor;
            mBtnNormal = ThemeColors.newBtnNormalColor;
            mBtnWarning = ThemeColors.newBtnWarningColor;
            mBtnRisk = ThemeColors.newBtnRiskColor;
        } else if (!OsTypeUtils.isAlternateOs()) {
            mBgNormal = ThemeColors.bgNormalColor;
            mBgWarning = ThemeColors.bgWarningColor;
            mBgRisk = ThemeColors.bgRiskColor;
            mBtnNormal = ThemeColors.normalColor;
            mBtnWarning = ThemeColors.warningColor;
            mBtnRisk = ThemeColors.riskColor;
        } else {
            mBgNormal = ThemeColors.altBgNormalColor;
            mBgWarning = ThemeColors.altBgWarningColor;
            mBgRisk = ThemeColors.altBgRiskColor;
            mBtnNormal = ThemeColors.altNormalColor;
            mBtnWarning = ThemeColors.altWarningColor;
            mBtnRisk = ThemeColors.altRiskColor;
        }
        mBgColors = new int[] {mBgNormal, mBgWarning, mBgRisk};
        mBtnColors = new int[] {mBtnNormal, mBtnWarning, mBtnRisk};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Type 3 bypasses the arrays and covers the full bounds with a single rounded rectangle in
        // the normal background color.
        if (mDrawType == 3) {
            mPaint.setColor(mBgNormal);
            canvas.drawRoundRect(mLayoutRectF, mRadius, mRadius, mPaint);
        } else {
            // Any other out-of-range type is logged and drawn as type 0 from then on.
            if (mDrawType < 0 || mDrawType > 2) {
                AppLog.error(TAG, "drawtype is out of array index, drawtype: " + mDrawType);
                mDrawType = 0;
            }

            mPaint.setColor(mBgColors[mDrawType]);
            canvas.drawPath(mBgPath, mPaint);

            mPaint.setColor(mBtnColors[mDrawType]);
            canvas.drawPath(mBtnPath, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBgRectF = new RectF(0, 0, w, h - mBtnHeight);
        mLayoutRectF = new RectF(0, 0, w, h);
        mBtnRectF = new RectF(0, h - mBtnHeight, w, h);

        //通过绘制 圆角矩形 来得到 背景矩形(w,h-btnHeight,mRadius,mRadius,mRadius,mRadius)/按钮矩形(w,btnHeight,0,0,mRadius,mRadius)
        mBgPath = new Path();
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the panel's top corners are rounded here and only the strip's bottom corners
        // below, and the two pieces meet square at h - mBtnHeight.
        mBgPath.addRoundRect(mBgRectF,
            new float[] {mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0},
            Path.Direction.CCW);
        mBtnPath = new Path();
        mBtnPath.addRoundRect(mBtnRectF,
            new float[] {0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius},
            Path.Direction.CCW);
    }

    /**
     * setColor must run before invalidate because onDraw reads the arrays it rebuilds; the paths
     * come from onSizeChanged, not from here.
     */
    public void setDrawType(int type) {
        mDrawType = type;
        setColor();
        AppLog.d(TAG, "func area set draw type: " + type);
        invalidate();
    }
}
