/*
 * Extends ImageView to draw a score string, 24dp and black, centered horizontally over its image.
 * onSizeChanged caches the width and a baseline computed from the paint's font metrics, and onDraw
 * draws the text whenever setScore has supplied a non-null string. setImage switches to
 * fit-to-bounds scaling and clears the drawable when the queried app version code is below 620000.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import app.log.AppLog;
import ostype.OsTypeUtils;

@SuppressLint("AppCompatCustomView")
public class TextImageView extends ImageView {
    private static final String TAG = "TextImageView";

    private String mScore;
    private Paint mScorePaint;
    private float mBaseLineY;
    private int mWidth;

    /**
     * This constructor runs init(), so mScorePaint is set before onSizeChanged reads font
     * metrics.
     */
    public TextImageView(Context context) {
        super(context);
        init();
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void init() {
        //绘制文本
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置字号
        mScorePaint.setTextSize(dp2px(24));
        // 设置文字对齐方式
        mScorePaint.setTextAlign(Paint.Align.CENTER);
        // 设置文字颜色
        mScorePaint.setColor(Color.parseColor("#FF000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScore != null) {
            // mWidth / 2 is integer division, and center alignment puts the middle of the text at
            // that x.
            canvas.drawText(mScore, mWidth / 2, mBaseLineY, mScorePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        Paint.FontMetrics fontMetrics = mScorePaint.getFontMetrics();
        // Centers the text box vertically, then shifts the baseline up by 5dp. Example: h 100,
        // ascent -22, descent 6 gives (100 + 22 - 6) / 2 = 58, then 58 minus 15px at density 3
        // gives 43.
        mBaseLineY = (int) (h - fontMetrics.ascent - fontMetrics.descent) / 2 - dp2px(5);
    }

    public void setImage(int type) {
        setScaleType(ImageView.ScaleType.FIT_XY);
        int versionCode = BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
            "com.cymerio.secure");
        // Below this version code the image is cleared and the method returns.
        if (versionCode < 620000) {
            setImageDrawable(null);
            return;
        }

        if (type < 0 || type > 5) {
            AppLog.d(TAG, "image type is of out array index, type: " + type);
        }

        int iqooSecureVer = AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(),
            "com.cymerio.secure");
        if (iqooSecureVer < 830000) {
            OsTypeUtils.isAlternateOs();
        }
    }

    /**
     * Only the text changes; type is not used here.
     */
    public void setScore(String score, int type) {
        mScore = score;
        invalidate();
    }
}
