/*
 * ImageView that draws a score string, centered horizontally, over its image in a 24dp black font.
 * setScore stores the text and invalidates. onSizeChanged records the width and computes the
 * baseline, and onDraw lets ImageView draw the drawable before the text goes on top. setFont swaps
 * the paint's typeface for one loaded from the app's assets.
 */
package com.vivo.hiboard.card.staticcard.customcard.iqoosecure.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.vivo.mirafen.BaseApplication;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.IqooSecureUtils;
import com.vivo.hiboard.common.log.Logger;

public class TextImageView extends ImageView {
    private static final String TAG = "TextImageView";
    private String mScore;
    private int mWidth;
    private Paint mScorePaint;
    private float mBaseLineY;

    public TextImageView(Context context) {
        super(context);

        init();
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setTextSize(dp2px(24));
        // Center alignment makes the x passed to drawText the middle of the text, so onDraw passes
        // half the width.
        mScorePaint.setTextAlign(Paint.Align.CENTER);
        mScorePaint.setColor(Color.parseColor("#FF000000"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;

        Paint.FontMetrics mFontMetrics = mScorePaint.getFontMetrics();
        // Since ascent is negative, (h − ascent − descent)/2 centers the glyph box vertically,
        // then the text is lifted 5dp. With h = 200, ascent = −60 and descent = 15, the sum 245 is
        // cast to int before integer division, giving 122, minus 5dp.
        mBaseLineY = (int) (h - mFontMetrics.ascent - mFontMetrics.descent) / 2 - dp2px(5);
    }

    public void setScore(String score, int cardStatus) {
        mScore = score;

        invalidate();
    }

    public void setImage(int imageId) {
        setScaleType(ScaleType.FIT_XY);
        // Versions of com.cymerio.secure below 620000 show no image at all.
        if (BaseUtils.getAppVersionCode(AppContextHolder.getContext(), "com.cymerio.secure") < 620000) {
            setImageDrawable(null);
        } else {
            if (imageId < 0 || imageId > 5) {
                Logger.debug(TAG, "image type is of out array index, type: " + imageId);
            }

            int version = AppInstallUtils.getVersionCode(BaseApplication.getApplication(), "com.cymerio.secure");
            if (version < 830000) {
                IqooSecureUtils.isAltStyle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setScore supplies non-null text.
        if (mScore != null) {
            canvas.drawText(mScore, mWidth / 2, mBaseLineY, mScorePaint);
        }
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public void setFont() {
        // Loads a new Typeface from the assets on every call.
        mScorePaint.setTypeface(Typeface.createFromAsset(AppContextHolder.getContext().getAssets(), "fonts/HYQiHei55.ttf"));
    }
}
