/*
 * Custom RelativeLayout that paints its own two-part background: an upper panel with rounded top
 * corners and a 30dp bar along the bottom with rounded bottom corners. Draw type 3 instead paints
 * one rounded rectangle in the normal background color. setDrawType stores the color index,
 * reloads the background and button palettes from the installed package version and
 * IqooSecureUtils.isAltStyle, then invalidates. onSizeChanged builds the paths that onDraw fills;
 * until setDrawType is first called both color arrays hold zeros, which paint as transparent.
 */
package com.vivo.hiboard.card.staticcard.customcard.iqoosecure.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.ColorPalette;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.IqooSecureUtils;
import com.vivo.hiboard.common.log.Logger;

public class FuncArea extends RelativeLayout {
    private static final String TAG = "FuncArea";
    private int mDrawType;
    private RectF mLayoutRectF;
    private RectF mBgRectF;
    private Path mBgPath;
    private RectF mBtnRectF;
    private Path mBtnPath;
    private int mBgNormal;
    private int mBgWarning;
    private int mBgRisk;
    private int mBtnNormal;
    private int mBtnWarning;
    private int mBtnRisk;
    private int[] mBgColors = {mBgNormal, mBgWarning, mBgRisk};
    private int[] mBtnColors = {mBtnNormal, mBtnWarning, mBtnRisk};
    private float mBtnHeight;
    private float mRadius;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FuncArea(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; clearing this flag lets the custom background
        // paint.
        setWillNotDraw(false);

        // Bar height and corner radius in pixels for the screen density; at density 3.0, 30dp is
        // 90px and 12dp is 36px.
        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
    }


    public FuncArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
    }

    public FuncArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        mBtnHeight = dp2px(30);
        mRadius = dp2px(12);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The upper panel ends where the bar starts: with h = 300px and a 90px bar, the panel
        // covers y 0 to 210 and the bar 210 to 300.
        mBgRectF = new RectF(0, 0, w, h - mBtnHeight);
        mLayoutRectF = new RectF(0, 0, w, h);
        mBtnRectF = new RectF(0, h - mBtnHeight, w, h);

        mBgPath = new Path();
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners round; the bar path rounds only its bottom corners, so the two meet on a
        // flat edge.
        mBgPath.addRoundRect(mBgRectF, new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0}, Path.Direction.CCW);

        mBtnPath = new Path();
        mBtnPath.addRoundRect(mBtnRectF, new float[]{0, 0, 0, 0, mRadius, mRadius, mRadius, mRadius}, Path.Direction.CCW);
    }

    /**
     * Values 0 to 3 are handled; onDraw logs any other value and draws it as 0.
     */
    public void setDrawType(int drawtype) {
        mDrawType = drawtype;

        setColor();
        Logger.debug(TAG, "func area set draw type: " + drawtype);
        invalidate();
    }

    private void setColor() {
        Logger.debug(TAG, ColorPalette.LEGACY_NORMAL + " " + ColorPalette.LEGACY_BG_NORMAL);
        // The palette depends on the installed com.cymerio.secure version: 830000 or higher,
        // otherwise the alt or legacy style.
        int version = AppInstallUtils.getVersionCode(BaseApplication.getApplication(), "com.cymerio.secure");

        if (version >= 830000) {
            mBgNormal = ColorPalette.NEW_BG_NORMAL;
            mBgWarning = ColorPalette.NEW_BG_WARNING;
            mBgRisk = ColorPalette.NEW_BG_RISK;
            mBtnNormal = ColorPalette.NEW_NORMAL;
            mBtnWarning = ColorPalette.NEW_WARNING;
            mBtnRisk = ColorPalette.NEW_RISK;
        } else if (!IqooSecureUtils.isAltStyle()) {
            mBgNormal = ColorPalette.LEGACY_BG_NORMAL;
            mBgWarning = ColorPalette.LEGACY_BG_WARNING;
            mBgRisk = ColorPalette.LEGACY_BG_RISK;
            mBtnNormal = ColorPalette.LEGACY_NORMAL;
            mBtnWarning = ColorPalette.LEGACY_WARNING;
            mBtnRisk = ColorPalette.LEGACY_RISK;
        } else {
            mBgNormal = ColorPalette.ALT_BG_NORMAL;
            mBgWarning = ColorPalette.ALT_BG_WARNING;
            mBgRisk = ColorPalette.ALT_BG_RISK;
            mBtnNormal = ColorPalette.ALT_NORMAL;
            mBtnWarning = ColorPalette.ALT_WARNING;
            mBtnRisk = ColorPalette.ALT_RISK;
        }

        mBgColors = new int[]{mBgNormal, mBgWarning, mBgRisk};
        mBtnColors = new int[]{mBtnNormal, mBtnWarning, mBtnRisk};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw type 3 fills the whole area with a single rounded background
        if (mDrawType == 3) {
            mPaint.setColor(mBgNormal);
            canvas.drawRoundRect(mLayoutRectF, mRadius, mRadius, mPaint);
        } else {
            // The fallback is stored, so the error is logged once rather than on every draw.
            if (mDrawType < 0 || mDrawType > 2) {
                Logger.error(TAG, "drawtype is out of array index, drawtype: " + mDrawType);
                mDrawType = 0;
            }

            mPaint.setColor(mBgColors[mDrawType]);
            canvas.drawPath(mBgPath, mPaint);

            mPaint.setColor(mBtnColors[mDrawType]);
            canvas.drawPath(mBtnPath, mPaint);
        }
    }

    /**
     * Uses the system display metrics, not the view's own context.
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
