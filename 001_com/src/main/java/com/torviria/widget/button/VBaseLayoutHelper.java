/*
 * Drives press feedback for a ViewGroup. On touch down it animates the group's scaleX, scaleY and
 * alpha, a background tint and the width of an optional outline, then on release it animates them
 * back. Styled attributes read once in the constructor set the durations, interpolators, end
 * values and the bit mask of effects. The host view must pass touch events to doAnim and call
 * drawStroke from its own drawing pass. Listeners copy animated values into fields such as mSaleX,
 * mCurrentAlpha, mShadowColor and mCurrentStrokeWidth, so the up animation starts from wherever
 * the down animation had reached.
 */
package com.torviria.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.DensityUtils2;

/**
 * 布局按压动画（缩放、阴影、透明度、边线）及边线绘制的辅助类
 */
@Deprecated
public class VBaseLayoutHelper {

    // 动画起始缩放值
    private static final float SACLE_START = 1.0f;

    // 当前阴影色
    private int mShadowColor;

    /**
     * Last scale values written by the down animator's listeners; the up animator starts from
     * them, so a release mid-press grows back from the partial scale rather than from the full end
     * value.
     */
    private float mSaleX;
    private float mSaleY;
    /**
     * Resting tint value, used both as the start of the down shadow animation and as the end of
     * the up one.
     */
    private static final int SHADOW_START = Color.parseColor("#FFFFFF");
    private static final float ALPHA_START = 1.0f;

    /**
     * Milliseconds the down set had played when the press ended; it becomes the up duration, so a
     * 60 ms tap gives a 60 ms return instead of mDurationUp.
     */
    private long mCurrentProcess;

    // 按下时缩放终值
    private float mScaleEndX = 0.95f;
    private float mScaleEndY = 0.95f;

    private Paint mPaint;

    /**
     * Alpha the group fades to while pressed when ANIM_ALPHA is in the mask; 0.3 unless the
     * alpahEnd attribute overrides it.
     */
    private float mAlphaEnd = 0.3f;

    private int mShadowEnd;

    // 按下/抬起动画插值器
    private Interpolator mInterpolatorDown;
    private Interpolator mInterpolatorUp;
    /**
     * Kept so resetAnim can cancel whichever set is still running before a new one starts.
     */
    private AnimatorSet mAnimatorDown;
    private AnimatorSet mAnimatorUp;
    private boolean mAnimEnable;
    private boolean mStrokeEnable = false;
    private boolean mStrokeAnimEnalbe = false;
    /**
     * The outline is drawn at mStrokeWidth at rest; with stroke animation enabled, a press moves
     * it toward mStrokeEndWidth.
     */
    private int mStrokeColor = 0xFF579CF8;
    private int mStrokeWidth = DensityUtils2.dp2Px(3);
    private int mStrokeEndWidth = DensityUtils2.dp2Px(2);
    /**
     * Width actually given to the paint; it starts equal to mStrokeWidth and only the stroke
     * animators change it.
     */
    private float mCurrentStrokeWidth;
    private int mCornerRadius = 0;
    private int mDurationDown;
    private int mDurationUp;

    /**动画效果 */
    public static final int ANIM_NONE = 0;
    /**
     * All four effect bits, value 15; doAnim needs at least one of them set.
     */
    public static final int ANIM_ALL = 8 | 4 | 2 | 1;
    //按压缩放动画
    public static final int ANIM_SCALE = 1;
    //按压阴影动画
    public static final int ANIM_SHADOW= 1 << 1;
    //按压透明度动画
    public static final int ANIM_ALPHA = 1 << 2;
    //支持边线
    public static final int ANIM_STROKE = 1 << 3;
    /**
     * Alpha last written by the down alpha animator, used as the start of the up alpha animator.
     */
    private float mCurrentAlpha;
    private boolean mFilletEnable = false;
    private int mCornerFillet = 0;
    private int mAnimType = ANIM_NONE;

    ViewGroup mViewGroup;

    /**
     * Both interpolator resources must load as PathInterpolator or the cast throws
     * ClassCastException. With no attributes the durations are 200 ms each way and the scale end
     * is 0.95, but enableAnim is false and the mask is ANIM_NONE, so no effect runs until both are
     * set.
     */
    public VBaseLayoutHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup viewGroup) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        mDurationDown = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 200);
        mDurationUp = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 200);
        mViewGroup = viewGroup;
        mInterpolatorDown = (PathInterpolator)AnimationUtils.loadInterpolator(context,typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
        mInterpolatorUp = (PathInterpolator)AnimationUtils.loadInterpolator(context,typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));

        mScaleEndX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        mScaleEndY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        mAnimEnable = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        mAlphaEnd = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, mAlphaEnd);
        mShadowEnd = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        mAnimType = typedArray.getInt(R.styleable.AnimLayout_animType, mAnimType);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, mStrokeWidth);
        mStrokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, mStrokeEndWidth);
        mStrokeEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, mStrokeEnable);
        mStrokeAnimEnalbe = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, mStrokeAnimEnalbe);
        // Starts the drawn outline at its resting width so drawStroke is right before any press.
        mCurrentStrokeWidth = mStrokeWidth;
        mFilletEnable = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, mFilletEnable);
        mCornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, mCornerFillet);
        mStrokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, mStrokeColor);

        // No attribute can be read from the TypedArray after this.
        typedArray.recycle();
    }

    private void doDownAnim(){
        // Cancels any running set first so two sets never drive the same properties at once.
        resetAnim();
        mAnimatorDown = createDownAnimator();
        if(mAnimatorDown!=null){
            mAnimatorDown.start();
        }
    }

    private void doUpAnim(){
        // The play time is read before resetAnim cancels the down set.
        // AnimatorSet.getCurrentPlayTime needs API 26, so older devices get 0 and the up set falls
        // back to mDurationUp.
        if(mAnimatorDown!=null) {
            mCurrentProcess = Build.VERSION.SDK_INT>=26?mAnimatorDown.getCurrentPlayTime():0;
        }else{
            mCurrentProcess = 0;
        }

        resetAnim();
        mAnimatorUp = createUpAnimator();
        if(mAnimatorUp != null) {
            mAnimatorUp.start();
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB: 0xFF579CF8 with 0.3 gives alpha (int)(255 * 0.3) =
     * 76, that is 0x4C, so the result is 0x4C579CF8.
     */
    private int getDisableColor(int originColor, float alphaRatio) {
        int alpha = (int) (Color.alpha(originColor) * alphaRatio);
        return alpha << 24 | (originColor & 0xffffff);
    }

    private void resetAnim(){
        if(mAnimatorDown!=null && mAnimatorDown.isRunning()){
            mAnimatorDown.cancel();
        }

        if(mAnimatorUp!=null && mAnimatorUp.isRunning()){
            mAnimatorUp.cancel();
        }
    }

    /**
     * All five animators are built, but only those whose bit is set in mAnimType join the set; the
     * stroke one also needs mStrokeEnable and mStrokeAnimEnalbe. Each playTogether call adds its
     * animator to run alongside the others, and the set's duration and interpolator apply to every
     * child.
     */
    protected AnimatorSet createDownAnimator(){
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowColorAnim = ValueAnimator.ofArgb(SHADOW_START, mShadowEnd);
        ValueAnimator strokeAnim = ValueAnimator.ofFloat(mStrokeWidth, mStrokeEndWidth);
        ValueAnimator ObjectAnimatorX = ObjectAnimator.ofFloat(mViewGroup,"scaleX", SACLE_START, mScaleEndX);
        ValueAnimator ObjectAnimatorY = ObjectAnimator.ofFloat(mViewGroup,"scaleY", SACLE_START, mScaleEndY);
        ValueAnimator AlpahAnimator = ObjectAnimator.ofFloat(mViewGroup,"alpha", ALPHA_START, mAlphaEnd);
        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(ObjectAnimatorX);
            animatorSet.playTogether(ObjectAnimatorY);
        }
        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(AlpahAnimator);
        }
        if ((mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(shadowColorAnim);
        }
        if ((mAnimType & ANIM_STROKE) != 0 && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(strokeAnim);
        }
        animatorSet.setDuration(mDurationDown);
        animatorSet.setInterpolator(mInterpolatorDown);
        // Listeners are attached even to animators left out of the set; they fire only for those
        // that run.
        shadowColorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });
        strokeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                mViewGroup.invalidate();
            }
        });
        // ObjectAnimator sets scaleX, scaleY and alpha on the group itself; these listeners only
        // record the values for createUpAnimator.
        ObjectAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleX = (float) animation.getAnimatedValue();
            }
        });
        ObjectAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleY = (float) animation.getAnimatedValue();
            }
        });
        AlpahAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAlpha = (float) animation.getAnimatedValue();
            }
        });

        return animatorSet;
    }

    protected AnimatorSet createUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each start value comes from fields the down listeners last wrote, so the release
        // continues from the current state.
        ValueAnimator shadowColorRemove = ValueAnimator.ofArgb(mShadowColor, SHADOW_START);
        ValueAnimator strokeRemoveAnim = ValueAnimator.ofFloat(mCurrentStrokeWidth, mStrokeWidth);
        ObjectAnimator animatorRemoveX = ObjectAnimator.ofFloat(mViewGroup,"scaleX", mSaleX, SACLE_START);
        ObjectAnimator animatorRemoveY = ObjectAnimator.ofFloat(mViewGroup,"scaleY", mSaleY, SACLE_START);
        ObjectAnimator animatorRemoveAlpha = ObjectAnimator.ofFloat(mViewGroup,"alpha", mCurrentAlpha, ALPHA_START);
        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(animatorRemoveX);
            animatorSet.playTogether(animatorRemoveY);
        }
        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(animatorRemoveAlpha);
        }
        if ((mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(shadowColorRemove);
        }
        if ((mAnimType & ANIM_STROKE) != 0 && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(strokeRemoveAnim);
        }
        // Reuses the elapsed down time; it is 0 below API 26 or when no down set exists, and then
        // mDurationUp applies.
        if(mCurrentProcess > 0){
            animatorSet.setDuration(mCurrentProcess);
        }else {
            animatorSet.setDuration(mDurationUp);
        }

        animatorSet.setInterpolator(mInterpolatorUp);
        shadowColorRemove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });
        strokeRemoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                mViewGroup.invalidate();
            }
        });
        return animatorSet;
    }

    public void doAnim(MotionEvent event){
        // Nothing runs if the group is disabled, animation is off, or the mask has none of the
        // four bits. CANCEL and OUTSIDE count as a release, so an interrupted gesture still
        // restores the view.
        if(mViewGroup.isEnabled() && mAnimEnable && (mAnimType&15)!=0){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    doDownAnim();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    doUpAnim();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The paint is created once and reused across draws. A disabled group gets the stroke color at
     * 30% of its alpha.
     */
    public void drawStroke(Canvas canvas) {
        if (mStrokeEnable) {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            if (mViewGroup.isEnabled()) {
                mPaint.setColor(mStrokeColor);
            } else {
                mPaint.setColor(getDisableColor(mStrokeColor, 0.3f));
            }
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            // Inset by half the resting width with integer division, e.g. 9 px gives 4 px, so the
            // centered stroke stays inside the bounds; the inset uses mStrokeWidth, not the
            // animated width, so the centerline does not move.
            canvas.drawRoundRect(mStrokeWidth / 2, mStrokeWidth / 2, mViewGroup.getWidth() - mStrokeWidth / 2, mViewGroup.getHeight() - mStrokeWidth / 2,
                    mCornerRadius, mCornerRadius, mPaint);
        }
    }

    public void setAnimEnable(boolean enable){
        mAnimEnable = enable;
    }

    /**
     * 设置动画效果，{@link #ANIM_ALL, #ANIM_SCALE, #ANIM_SHADOW, #ANIM_ALPHA,#ANIM_STROKE},可以“|“组合
     *
     * @attr ref R.styleable#AnimLayout_animType
     */
    public void setAnimType(int animType) {
        // Takes effect on the next press, because the animator sets are rebuilt at each touch
        // event.
        mAnimType = animType;
    }

    public void setStrokeAnimEnable(boolean enable){
        mStrokeAnimEnalbe = enable;
    }

    public void setStrokeColor(int color) {
        // No redraw is requested here; the new color shows on the next drawStroke call.
        mStrokeColor = color;
    }

    public void setStrokeEnable(boolean enable) {
        mStrokeEnable = enable;
    }

    /**
     * MULTIPLY multiplies the background with the tint, so SHADOW_START (white) leaves it unchanged
     * at rest, and mShadowEnd (#B2B2B2 by default) darkens it while pressed.
     */
    public void updateShadowTint(int color) {
        // Called on every frame of the shadow animators.
        mViewGroup.setBackgroundTintList(ColorStateList.valueOf(color));
        mViewGroup.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
