/*
 * Image view that overlays a light sweep on its content. Two slanted bands, filled with the scan
 * color and clipped to a rounded rectangle inset by the icon stroke width, slide across the view.
 * A ValueAnimator moves the bands' x from -START_LEFT_POSITION to END_RIGHT_POSITION and back,
 * storing mStartX and requesting a redraw on each frame. onDraw paints the bands only while
 * mAnimationStarted is true. startAnim and stopAnim set that flag and drive the animator, and the
 * animator's end and cancel callbacks clear it.
 */
package com.vivo.mirafen.operation.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.widgetcard.R;

/**
 * Description: 自定义光效动画view
 */

public class ScanImageView extends AppCompatImageView {
    private static final String TAG = "EffectImageView";
    private Paint mPaint = new Paint();
    private RectF mRectF = new RectF();
    private int iconStrokeWidth;
    /**
     * These sizes are converted from dp once, when the class loads, using the application context.
     */
    private static final int LEFT_RECT_WIDTH = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 3f);
    private static final int RIGHT_RECT_WIDTH = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 8f);
    private static final int OBLIQUE_WIDTH = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 7.6f);
    private static final int RECT_GAP = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 4f);
    private static final int START_LEFT_POSITION = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 23f);
    private static final int END_RIGHT_POSITION = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 59f);
    private static final int LEFT_2_RIGHT_DURATION = 1000;
    private static final int RIGHT_2_LEFT_DURATION = 1000;
    private static final int ROUND_ANGLE = BaseUtils.dpToPx(BaseModuleApplication.getApplication(), 9f);
    /**
     * Eight values, an x and a y radius for each of the four corners, all ROUND_ANGLE.
     */
    private float[] mArrayRadius = {ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE, ROUND_ANGLE};

    private Path mAnimPath;
    private PathInterpolator mPathInterpolator;
    private Path mAnimatePath = new Path();
    private Path mClipPath = new Path();
    private Path mRoundAnglePath = new Path();

    /**
     * Bottom-left x of the first band, written by the animator on every frame.
     */
    private int mStartX = 0;
    private ValueAnimator mAnimator;
    /**
     * Gates onDraw so the bands are not painted before startAnim or after the animation ends or is
     * cancelled.
     */
    private boolean mAnimationStarted = false;

    public ScanImageView(Context context) {
        this(context, null);
    }

    public ScanImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawWhiteRect(Canvas canvas) {
        if(mAnimatePath == null ||
                mPaint == null ||
                mRoundAnglePath == null ||
                mRectF == null) {
            return;
        }
        // 绘制外圆角
        mRoundAnglePath.reset();
        // Inset by the stroke width so the sweep stays inside the icon's border and rounded
        // corners.
        mRectF.set(iconStrokeWidth, iconStrokeWidth, getWidth() - iconStrokeWidth, getHeight() - iconStrokeWidth);
        mRoundAnglePath.addRoundRect(mRectF, mArrayRadius, Path.Direction.CW);

        // 绘制光效
        mAnimatePath.reset();
        // First band: its top edge sits OBLIQUE_WIDTH to the right of its bottom edge, so it leans
        // right, and it is LEFT_RECT_WIDTH wide.
        mAnimatePath.moveTo(mStartX + OBLIQUE_WIDTH, 0);
        mAnimatePath.lineTo(mStartX + OBLIQUE_WIDTH + LEFT_RECT_WIDTH, 0);
        mAnimatePath.lineTo(mStartX + LEFT_RECT_WIDTH, getMeasuredHeight());
        mAnimatePath.lineTo(mStartX, getMeasuredHeight());
        mAnimatePath.close();
        // Second band starts RECT_GAP after the first, with the same slant and a width of
        // RIGHT_RECT_WIDTH.
        mAnimatePath.moveTo(mStartX + OBLIQUE_WIDTH + LEFT_RECT_WIDTH + RECT_GAP, 0);
        mAnimatePath.lineTo(mStartX + OBLIQUE_WIDTH + LEFT_RECT_WIDTH + RECT_GAP + RIGHT_RECT_WIDTH, 0);
        mAnimatePath.lineTo(mStartX + LEFT_RECT_WIDTH + RECT_GAP + RIGHT_RECT_WIDTH, getMeasuredHeight());
        mAnimatePath.lineTo(mStartX + LEFT_RECT_WIDTH + RECT_GAP, getMeasuredHeight());
        mAnimatePath.close();

        // 获取交集
        mAnimatePath.op(mRoundAnglePath, mAnimatePath, Path.Op.INTERSECT);
        canvas.drawPath(mAnimatePath, mPaint);
    }

    private void init() {
        mAnimPath = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 1.0f));
        mPathInterpolator = new PathInterpolator(mAnimPath);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.cpd_app_icon_scan_color, null));
        mPaint.setStyle(Paint.Style.FILL);
        // One forward pass plus one reversed repeat, so the sweep goes left to right and then
        // back, 2000 ms in total.
        mAnimator = ValueAnimator.ofInt(-START_LEFT_POSITION, END_RIGHT_POSITION);
        mAnimator.setDuration(LEFT_2_RIGHT_DURATION);
        mAnimator.setRepeatCount(1);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(mPathInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the animated value is an Integer.
                mStartX = (Integer) animation.getAnimatedValue();
                // postInvalidate schedules onDraw, which redraws the bands at the new x.
                postInvalidate();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag stops onDraw from painting the bands on later redraws.
                mAnimationStarted = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimationStarted = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                AppLog.debugLegacy(TAG, "onAnimationRepeat");
                // Sets the duration for the reverse pass.
                mAnimator.setDuration(RIGHT_2_LEFT_DURATION);
            }
        });
        iconStrokeWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.hot_app_item_icon_stroke_width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimationStarted) {
            drawWhiteRect(canvas);
        }
    }

    public void startAnim() {
        // A call while the animator is running is ignored, so the sweep is not restarted partway
        // through.
        if (mAnimator.isRunning()) {
            return;
        }
        mAnimationStarted = true;
        mAnimator.start();
    }

    public void stopAnim() {
        // Clears the flag before cancelling; cancel also fires onAnimationCancel and
        // onAnimationEnd, which clear it again.
        mAnimationStarted = false;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }
}
