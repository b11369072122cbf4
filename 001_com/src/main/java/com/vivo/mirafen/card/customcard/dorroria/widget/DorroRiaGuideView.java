/*
 * Draws a full-view guide overlay on a blurred background color: two centered tip lines, a cluster
 * of scaled drawables, another drawable and a bold acknowledgement label. Every element is stacked
 * downward from a running vertical offset, which onDraw restarts at 160dp on each pass. After
 * drawing, onDraw turns the shared rect into an enlarged hit area around the label. onTouchEvent
 * fires the view's click listener when a finger lifts inside that area, so clicks only work once
 * the view has been drawn at least once.
 */
package com.vivo.mirafen.card.customcard.dorroria.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mirafen.R;

public class DorroRiaGuideView extends View {
    /**
     * Running baseline or top edge in pixels for the next element; only meaningful inside onDraw,
     * which resets it before using it.
     */
    private float mUsedHeight;
    private int mBitmapWidth;
    private int mInterval;
    private Paint mPaint;
    /**
     * Shared between text measuring and hit testing: onDraw fills it with text bounds, then leaves
     * it as the label's touch area for onTouchEvent. Until the first draw it stays empty, so no
     * touch can hit it.
     */
    Rect mTextRect;
    private final String mFirstTip;
    private final String mSecondTip;
    private final String mImKnow;
    /**
     * Text sizes are in sp and are converted with the system display metrics at draw time.
     */
    private final int mFirstTipTextSize = 24;
    private final int mSecondTipTextSize = 14;
    private final int mKnowTipTextSize = 16;

    public DorroRiaGuideView(Context context) {
        this(context, null);
    }

    public DorroRiaGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFirstTip = getResources().getString(R.string.add_more_quick_function);
        mSecondTip = getResources().getString(R.string.continue_to_go_online_for_more_content);
        mImKnow = getResources().getString(R.string.i_know);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        mUsedHeight = dpToPixel(160);
        canvas.drawColor(getResources().getColor(R.color.blur_bg_color, null));
        // Reset clears any color, size or typeface left from the previous frame, so each pass
        // starts from the same paint state.
        mPaint.reset();
        mPaint.setColor(getResources().getColor(R.color.white_color, null));
        mPaint.setTextSize(spToPixel(mFirstTipTextSize));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.getTextBounds(mFirstTip, 0, mFirstTip.length(), mTextRect);
        // Centering subtracts the measured text width from the view width and halves it with a
        // shift; the y argument is the text baseline, not its top.
        canvas.drawText(mFirstTip, (viewWidth - mTextRect.width()) >> 1, mUsedHeight, mPaint);

        mUsedHeight += dpToPixel(30);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(spToPixel(mSecondTipTextSize));
        mPaint.getTextBounds(mSecondTip, 0, mSecondTip.length(), mTextRect);
        canvas.drawText(mSecondTip, (viewWidth - mTextRect.width()) >> 1, mUsedHeight, mPaint);

        // Worked layout at a density of 1 in a 360px wide view: the center icon's top sits at y
        // 240 and x 160, and the two side icons sit one icon plus one gap out, at x 110 and 210,
        // 30px lower.
        mBitmapWidth = (int) dpToPixel(40);
        mUsedHeight += dpToPixel(50);
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_center1, mBitmapWidth), (viewWidth - mBitmapWidth) >> 1, mUsedHeight, mPaint);

        mInterval = (int) dpToPixel(10);
        // Half an icon plus one gap lower than the center icon, so the side icons overlap it
        // vertically.
        mUsedHeight += (mBitmapWidth >> 1) + mInterval;
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_left2, mBitmapWidth), ((viewWidth - mBitmapWidth) >> 1) - (mBitmapWidth + mInterval), mUsedHeight, mPaint);
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_right2, mBitmapWidth), ((viewWidth - mBitmapWidth) >> 1) + (mBitmapWidth + mInterval), mUsedHeight, mPaint);

        mUsedHeight += mBitmapWidth;
        // Outer icons sit two icon widths out, pulled back by one gap, and one gap below the
        // current offset; at density 1 and width 360 that puts them at x 90 and 230.
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_left1, mBitmapWidth), ((viewWidth - mBitmapWidth) >> 1) - mBitmapWidth * 2 + mInterval, mUsedHeight + mInterval, mPaint);
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_right1, mBitmapWidth), ((viewWidth - mBitmapWidth) >> 1) + mBitmapWidth * 2 - mInterval, mUsedHeight + mInterval, mPaint);

        // The large center drawable is 140dp wide and uses the same offset as the outer icons,
        // without their extra gap.
        mBitmapWidth = (int) dpToPixel(140);
        canvas.drawBitmap(getBitmap(R.drawable.quick_function_guide_center2, mBitmapWidth), (viewWidth - mBitmapWidth) >> 1, mUsedHeight, mPaint);

        mUsedHeight += mBitmapWidth + mInterval * 6;
        // Top edge uses mTextRect's height, which at this point still holds the second tip's
        // bounds, so moving any text measurement before this line changes where this drawable
        // lands.
        canvas.drawBitmap(getBitmap(R.drawable.adfdffsfsa, (int) dpToPixel(120)), (viewWidth >> 1) - dpToPixel(60), mUsedHeight - mTextRect.height() - dpToPixel(4), mPaint);

        mPaint.setTextSize(spToPixel(mKnowTipTextSize));
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(getResources().getColor(R.color.white_color, null));
        mPaint.getTextBounds(mImKnow, 0, mImKnow.length(), mTextRect);
        // Label baseline sits 8dp below the offset, inside the 120dp drawable drawn just above.
        canvas.drawText(mImKnow, (viewWidth - mTextRect.width()) >> 1, mUsedHeight + dpToPixel(8), mPaint);

        // The label bounds become the touch area: widened by five gaps on each side, raised three
        // gaps above the drawable's top and extended five gaps below the baseline. Each edge is
        // computed from the rect while it is being rewritten, so the order of these four
        // assignments affects the result.
        mTextRect.left = ((viewWidth - mTextRect.width()) >> 1) - (mInterval << 1) - mInterval * 3;
        mTextRect.top = (int) (mUsedHeight - mTextRect.height() - dpToPixel(4)) - mInterval * 3;
        mTextRect.right = ((viewWidth + mTextRect.width()) >> 1) + (mInterval << 1) + mInterval * 3;
        mTextRect.bottom = (int) (mUsedHeight + dpToPixel(8)) + mInterval * 5;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mTextRect.contains((int) event.getX(), (int) event.getY())) {
                callOnClick();
            }
        }
        return true;
    }

    /**
     * Decodes a drawable scaled to a target width in pixels, passed as density. A bounds-only pass
     * reads the width. Decoding again with that width as the source density and the target as the
     * target density scales by their ratio and keeps the aspect ratio. For example, an 80px wide
     * image asked for 120 is scaled by 1.5. A new bitmap is decoded on every call.
     */
    public Bitmap getBitmap(int resoutrceId, int density) {
        Resources r = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, resoutrceId, options);
        options.inJustDecodeBounds = false;
        options.inDensity = options.outWidth;
        options.inTargetDensity = density;
        Bitmap bitmap = BitmapFactory.decodeResource(r, resoutrceId, options);
        return bitmap;
    }

    /**
     * Uses the system display metrics rather than this view's context, so results follow the
     * device's default density.
     */
    private float dpToPixel(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private float spToPixel(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
