/*
 * Turns a LinearLayout into a pressable surface that plays a feedback animation and can draw a
 * rounded stroke around itself. Touches pass through dispatchTouchEvent into doAnim. A down builds
 * and starts a press AnimatorSet. An up, cancel or outside event builds a release set that runs
 * each property back to rest from where the press left it. Listeners on the press animators write
 * their current values into shared fields (scale, alpha, shadow tint, stroke width), and the
 * release set reads those fields as its start values. Style attributes fix durations,
 * interpolators, end values and the stroke, and the constructor may widen the corner radius once
 * from the system fillet setting.
 */
package com.vivo.widget.common;

import android.animation.Animator;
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
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.vivo.framework.themeicon.ThemeIconManager;

public class AnimLinearLayout extends LinearLayout {
    private static final float ALPHA_START = 1.0f;
    private static final int SHADOW_START = Color.parseColor("#ffffff");
    private static final float SACLE_START = 1.0f;
    /**
     * Bit flags for mAnimType; ANIM_ALL is 1|2|4|8 = 15, every effect at once, while ANIM_NONE
     * plays nothing.
     */
    public static final int ANIM_ALL = 15;
    public static final int ANIM_ALPHA = 4;
    public static final int ANIM_NONE = 0;
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_SHADOW = 2;
    public static final int ANIM_STROKE = 8;
    /**
     * Master switch read from enableAnim (default false); while it is off, doAnim ignores every
     * touch whatever mAnimType holds.
     */
    private boolean mAnimEnable;
    /**
     * Bitmask of the ANIM_ flags choosing which animators join the press and release sets; doAnim
     * checks only the low four bits.
     */
    private int mAnimType = 0;
    private AnimatorSet mAnimatorDown;
    private AnimatorSet mAnimatorUp;
    private float mAlphaEnd = 0.2f;
    /**
     * Last alpha written by the press animation; the release alpha animator starts from it.
     */
    private float mCurrentAlpha;
    /**
     * Stroke width currently drawn: it starts at mStrokeWidth and the stroke animators move it
     * toward mStrokeEndWidth and back.
     */
    private float mCurrentStrokeWidth;
    /**
     * Milliseconds the press set had played when released, captured in doUpAnim; zero means the
     * release uses mDurationUp.
     */
    private long mCurrentProcess;
    private boolean mStrokeEnable = false;

    private int mCornerRadius = 0;

    private boolean mFilletEnable = false;

    /**
     * Radius that replaces mCornerRadius when reCheckSystemFilletIfNeed finds the system fillet
     * smaller than it.
     */
    private int mCornerFillet = 0;

    private int mDurationDown;
    private int mDurationUp;
    private Interpolator mInterpolatorDown;
    private Interpolator mInterpolatorUp;

    private Paint mPaint;
    /**
     * Scale last written by the press animators; the release scale animators start from these.
     */
    private float mSaleX;
    private float mSaleY;
    /**
     * Current shadow tint from either shadow animator, and the start colour of the release shadow
     * animator.
     */
    private int mShadowColor;
    private int mShadowEnd;
    private boolean mStrokeAnimEnalbe = false;
    private int mStrokeColor = -11035400;
    /**
     * Pixel defaults used when the style gives no strokeWidth or strokeEndWidth, so a press
     * narrows the stroke from 9 to 3.
     */
    private int mStrokeEndWidth = 3;
    private int mStrokeWidth = 9;
    private ThemeIconManager mThemeIconManager;
    private float mScaleEndX = 0.95f;
    private float mScaleEndY = 0.95f;

    public AnimLinearLayout(Context context) {
        this(context, null);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Values resolve from the XML, then defStyleAttr, then defStyleRes, which the shorter
        // constructors set to R.style.AnimLayout.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        mDurationDown = array.getInteger(R.styleable.AnimLayout_durationDown, 250);
        mDurationUp = array.getInteger(R.styleable.AnimLayout_durationUp, 250);
        mInterpolatorDown = AnimationUtils.loadInterpolator(context, array.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.vigour_anim_layout_touch_down_interpolator));
        mInterpolatorUp = AnimationUtils.loadInterpolator(context, array.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.vigour_anim_layout_touch_up_interpolator));
        mScaleEndX = array.getFloat(R.styleable.AnimLayout_scaleX, mScaleEndX);
        mScaleEndY = array.getFloat(R.styleable.AnimLayout_scaleY, mScaleEndY);
        mAnimEnable = array.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        mAlphaEnd = array.getFloat(R.styleable.AnimLayout_alpahEnd, mAlphaEnd);
        mShadowEnd = array.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        mAnimType = array.getInt(R.styleable.AnimLayout_animType, mAnimType);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, mStrokeWidth);
        mStrokeEndWidth = array.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, mStrokeEndWidth);
        mStrokeEnable = array.getBoolean(R.styleable.AnimLayout_strokeEnable, mStrokeEnable);
        mStrokeAnimEnalbe = array.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, mStrokeAnimEnalbe);
        // Starting at the rest width makes the stroke full width before any press.
        mCurrentStrokeWidth = mStrokeWidth;
        mCornerRadius = array.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, mCornerRadius);
        mFilletEnable = array.getBoolean(R.styleable.AnimLayout_filletEnable, mFilletEnable);
        mCornerFillet = array.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, mCornerFillet);
        mStrokeColor = array.getColor(R.styleable.AnimLayout_strokeColor, mStrokeColor);
        array.recycle();
        // Must follow the reads of mCornerRadius and mCornerFillet, since it may overwrite the
        // first with the second.
        reCheckSystemFilletIfNeed();
    }

    private void doAnim(MotionEvent event) {
        if (isEnabled()) {
            if (!this.mAnimEnable) {
                return;
            }
            // A type whose low four bits are all zero plays nothing.
            if ((this.mAnimType & 15) != ANIM_NONE) {
                // Actions 0, 1, 3 and 4 are ACTION_DOWN, ACTION_UP, ACTION_CANCEL and
                // ACTION_OUTSIDE; moves and pointer actions fall to default and leave any running
                // set alone.
                switch (event.getAction()) {
                    case 0:
                        doDownAnim();
                        return;
                    case 1:
                    case 3:
                    case 4:
                        doUpAnim();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void doDownAnim() {
        // A release still running is cancelled so two sets never drive scaleX, scaleY or alpha at
        // the same time.
        resetAnim();
        this.mAnimatorDown = createDownAnimator();
        if (this.mAnimatorDown != null) {
            this.mAnimatorDown.start();
        }
    }

    private void doUpAnim() {
        if (this.mAnimatorDown != null) {
            // AnimatorSet.getCurrentPlayTime exists only from API 26, so older platforms fall back
            // to the fixed up duration.
            if (Build.VERSION.SDK_INT >= 26) {
                this.mCurrentProcess = this.mAnimatorDown.getCurrentPlayTime();
            } else {
                this.mCurrentProcess = 0;
            }
        } else {
            this.mCurrentProcess = 0;
        }
        // Read the play time before cancelling. Cancelling stops the press set mid-way, so the
        // fields its listeners wrote hold the values the release starts from.
        resetAnim();
        this.mAnimatorUp = createUpAnimator();
        if (this.mAnimatorUp != null) {
            this.mAnimatorUp.start();
        }
    }

    private void drawStroke(Canvas canvas) {
        if (this.mStrokeEnable) {
            if (this.mPaint == null) {
                // Flag 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG; the paint is created on first
                // draw and then reused.
                this.mPaint = new Paint(3);
            }
            this.mPaint.setStyle(Paint.Style.STROKE);
            // A disabled layout draws its stroke at 30% of the colour's alpha.
            this.mPaint.setColor(isEnabled() ? this.mStrokeColor : getDisableColor(this.mStrokeColor, 0.3f));
            this.mPaint.setStrokeWidth(this.mCurrentStrokeWidth);
            // A stroke is centred on its path, so the rectangle is inset by half the rest width
            // (integer division, 9 gives 4) to keep it inside the view. The inset stays fixed
            // while mCurrentStrokeWidth animates.
            canvas.drawRoundRect((float) (this.mStrokeWidth / 2), (float) (this.mStrokeWidth / 2), (float) (getWidth() - (this.mStrokeWidth / 2)), (float) (getHeight() - (this.mStrokeWidth / 2)), (float) this.mCornerRadius, (float) this.mCornerRadius, this.mPaint);
        }
    }

    private int getDisableColor(int originalColor, float colorRatio) {
        // Only the alpha byte is scaled: the masks 0xFF000000 and 0x00FFFFFF split alpha from RGB.
        // For example, alpha 255 with ratio 0.3 gives (int) 76.5 = 76 in the top byte, and RGB is
        // unchanged.
        return ((((int) (((float) Color.alpha(originalColor)) * colorRatio)) << 24) & -16777216) | (16777215 & originalColor);
    }

    private float getRomVersion() {
        float version = 0.0f;
        // Any Throwable, including a missing FtBuild class or method, yields 0, which turns off
        // the fillet check.
        try {
            version = FtBuild.getRomVersion();
        } catch (Throwable th) {
        }
        return version;
    }

    private void reCheckSystemFilletIfNeed() {
        if (!DateTimeUtils.isFilletSupported()) {
            return;
        }
        // ROM versions below 13 keep the radius from attributes.
        if (getRomVersion() < 13.0f) {
            return;
        }
        this.mThemeIconManager = ThemeIconManager.getInstance();
        if (this.mFilletEnable && this.mThemeIconManager != null) {
            int systemFilletLevel = this.mThemeIconManager.getSystemFilletLevel();
            int systemFillet = this.mThemeIconManager.getSystemFillet();
            // The radius is replaced only when the level exceeds 1 and the system fillet lies in 0
            // to mCornerFillet - 1. For example, fillet 8 with mCornerFillet 12 sets mCornerRadius
            // to 12.
            if (systemFilletLevel > 1 && systemFillet > -1 && systemFillet < this.mCornerFillet) {
                this.mCornerRadius = this.mCornerFillet;
            }
        }
    }

    private void resetAnim() {
        // Only running sets are cancelled; a set that already ended keeps its final values.
        if (this.mAnimatorDown != null && this.mAnimatorDown.isRunning()) {
            this.mAnimatorDown.cancel();
        }
        if (this.mAnimatorUp != null && this.mAnimatorUp.isRunning()) {
            this.mAnimatorUp.cancel();
        }
    }

    /**
     * Builds all five animators but adds only those whose flag is set, and all added animators
     * start together. The set's duration and interpolator override each child's, so every effect
     * lasts mDurationDown. doDownAnim tolerates a null return from an override.
     */
    protected AnimatorSet createDownAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The shadow runs from white, which under the MULTIPLY tint leaves the background as is,
        // to mShadowEnd (default #b2b2b2), darkening it.
        ValueAnimator shadowAlphaAnimator = ValueAnimator.ofArgb(new int[]{SHADOW_START, this.mShadowEnd});
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(new float[]{(float) this.mStrokeWidth, (float) this.mStrokeEndWidth});
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{SACLE_START, this.mScaleEndX});
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{SACLE_START, this.mScaleEndY});
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{ALPHA_START, this.mAlphaEnd});
        if ((this.mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(new Animator[]{scaleXAnimator});
            animatorSet.playTogether(new Animator[]{scaleYAnimator});
        }
        if ((this.mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(new Animator[]{alphaAnimator});
        }
        if ((this.mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(new Animator[]{shadowAlphaAnimator});
        }
        // Stroke animation needs the flag plus both strokeEnable and strokeAnimEnable.
        if ((this.mAnimType & ANIM_STROKE) != 0 && this.mStrokeEnable && this.mStrokeAnimEnalbe) {
            animatorSet.playTogether(new Animator[]{strokeAnimator});
        }
        animatorSet.setDuration((long) this.mDurationDown);
        animatorSet.setInterpolator(this.mInterpolatorDown);
        // Listeners are attached even to animators left out of the set; those never start, so
        // their listeners never fire.
        shadowAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mShadowColor = ((Integer) animation.getAnimatedValue()).intValue();
                AnimLinearLayout.this.updateShadowTint(AnimLinearLayout.this.mShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mCurrentStrokeWidth = ((Float) animation.getAnimatedValue()).floatValue();
                AnimLinearLayout.this.invalidate();
            }
        });
        // ObjectAnimator already sets scaleX on the view; this listener only records the value for
        // createUpAnimator.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mSaleX = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mSaleY = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mCurrentAlpha = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        return animatorSet;
    }

    /**
     * Mirrors createDownAnimator but starts each effect from the field the press listeners last
     * wrote and ends at the rest value. Only shadow and stroke get listeners here, so mSaleX,
     * mSaleY and mCurrentAlpha keep their press values after release.
     */
    protected AnimatorSet createUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator shadowAlphaAnimator = ValueAnimator.ofArgb(new int[]{this.mShadowColor, SHADOW_START});
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(new float[]{this.mCurrentStrokeWidth, (float) this.mStrokeWidth});
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{this.mSaleX, SACLE_START});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{this.mSaleY, SACLE_START});
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{this.mCurrentAlpha, ALPHA_START});
        if ((this.mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(new Animator[]{scaleXAnimator});
            animatorSet.playTogether(new Animator[]{scaleYAnimator});
        }
        if ((this.mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(new Animator[]{alphaAnimator});
        }
        if ((this.mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(new Animator[]{shadowAlphaAnimator});
        }
        if ((this.mAnimType & ANIM_STROKE) != 0 && this.mStrokeEnable && this.mStrokeAnimEnalbe) {
            animatorSet.playTogether(new Animator[]{strokeAnimator});
        }
        // Reverse over the time the press animation actually ran
        if (this.mCurrentProcess > 0) {
            // For example, a release 120 ms into a 250 ms press runs back in 120 ms. With no press
            // set, or below API 26, mCurrentProcess is 0 and the full mDurationUp applies.
            animatorSet.setDuration(this.mCurrentProcess);
        } else {
            animatorSet.setDuration((long) this.mDurationUp);
        }
        animatorSet.setInterpolator(this.mInterpolatorUp);
        shadowAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mShadowColor = ((Integer) animation.getAnimatedValue()).intValue();
                AnimLinearLayout.this.updateShadowTint(AnimLinearLayout.this.mShadowColor);
            }
        });
        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimLinearLayout.this.mCurrentStrokeWidth = ((Float) animation.getAnimatedValue()).floatValue();
                AnimLinearLayout.this.invalidate();
            }
        });
        return animatorSet;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The animation is triggered before children see the event and whoever consumes it; the
        // dispatch result passes through unchanged.
        doAnim(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is drawn after the layout's own background and before its children, which
        // draw later and so appear over it.
        drawStroke(canvas);
    }

    public void setAnimEnable(boolean enable) {
        this.mAnimEnable = enable;
    }

    public void setAnimType(int animType) {
        // Takes effect when the next press or release set is built; a running set keeps its
        // effects.
        this.mAnimType = animType;
    }

    public void setStrokeAnimEnable(boolean enable) {
        this.mStrokeAnimEnalbe = enable;
    }

    public void setStrokeColor(int color) {
        // Used from the next drawStroke call.
        this.mStrokeColor = color;
    }

    public void setStrokeEnable(boolean enable) {
        this.mStrokeEnable = enable;
    }

    /**
     * A single-colour tint with MULTIPLY scales each background channel by the tint, so white
     * leaves it unchanged and greys darken it.
     */
    public void updateShadowTint(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
