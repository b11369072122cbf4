/*
 * A ProgressBar that draws its own percentage label centred over the bar. setProgress stores text
 * such as "42%" before the superclass redraws, and onDraw measures and paints that text.
 * hideProgressText and showProgressText only swap the paint colour between transparent and the
 * download colour, so the text is still drawn while hidden.
 */
package com.vivo.mirafen.ui.setting.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.LogUtils;

public class ProgressBarWithNumber extends ProgressBar{
    private static final String TAG = "ProgressBarWithNumber";
    private Paint mPaint;
    private String mProgressText;
    private Rect mRect;
    private Context mContext;

    public ProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarWithNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LogUtils.info(TAG, "ProgressBarWithNumber()");
        mContext = context;
        initText();
    }

    private void initText() {
        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setColor(mContext.getResources().getColor(R.color.recommend_app_download_color, null));
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.app_recommend_card_refresh_text_size));
    }

    /**
     * Only setProgress calls this, so mProgressText stays null until the first progress update.
     */
    private void setText(int progress) {
        mProgressText = String.valueOf(progress) + "%";
    }

    /**
     * Setting a fully transparent colour keeps the layout and drawing path unchanged.
     */
    public void hideProgressText() {
        mPaint.setColor(0x00000000);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LogUtils.info(TAG, "onDraw mProgressText = " + mProgressText);
        mPaint.getTextBounds(mProgressText, 0, mProgressText.length(), mRect);
        // The text bounds are relative to the baseline, so these offsets centre the box. Example:
        // width 200 and bounds 0..40 give x = 100 - 20 = 80; height 60 and top -30 give y = 30 -
        // (-15) = 45.
        int x = getWidth() / 2 - mRect.centerX();
        int y = getHeight() / 2 - mRect.centerY();

        canvas.drawText(mProgressText, x, y, mPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        LogUtils.info(TAG, "setProgress progress = " + progress);

        // The text is updated first so the redraw that the superclass may trigger paints the new
        // value.
        setText(progress);
        super.setProgress(progress);
    }

    public void showProgressText() {
        mPaint.setColor(mContext.getResources().getColor(R.color.recommend_app_download_color, null));
        invalidate();
    }
}
