/*
 * Produces scroll positions over time in three modes. Mode 0 eases from a start point to the start
 * plus a delta over a duration, using the given Interpolator or viscousFluid. Mode 1 reads a
 * precomputed spline position table. Mode 3, set by startSpring and fling, hands X to an androidx
 * SpringAnimation that writes currX through springPosition. Callers start a motion, call
 * computeScrollOffset on each frame while it returns true, and then read getCurrX and getCurrY. In
 * spring mode that call only reports true, and onSpringEnd marks the motion finished.
 */
package com.vivo.mirafen.basemodules.animation;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.log.AppLog;

public class CustomizeScroller {
    
    private boolean wasCanceled = false;
    private int currX;
    private int currY;
    private float currVelocity;
    private float deltaX;
    private float deltaY;
    private int duration;
    /**
     * Holds pixels per inch (display density times 160), set in the constructor.
     */
    private float density;
    private int finalX;
    private int finalY;
    private boolean finished;
    private Interpolator interpolator;
    private int maxX;
    private int minX;
    private int minY;
    private int maxY;
    /**
     * Set in the static block so that viscousFluid(1) returns 1. It must be 1.0 before that block
     * runs, and it is, because this initializer comes first.
     */
    private static float splineNormalize = 1.0f;
    /**
     * Stretches the input of viscousFluid so that the curve changes from its first branch to its
     * second at an input of 1/8.
     */
    private static float splineScale = 8.0f;
    private int startX;
    private int startY;
    private long startTime;
    private int mode;
    private float physicalFriction;
    private boolean hasHoneycombSdk;
    private float slowDownCoef;
    private float scrollFriction = ViewConfiguration.getScrollFriction();
    private float velocity;
    private int distance;
    // 1 / duration, turns the elapsed time into a fraction
    private float invDuration;
    /**
     * A stiffness of 250 and a damping ratio below 1 make the spring underdamped, so X can
     * overshoot finalX before it settles.
     */
    float splineOverScrollerSpringStiffness = 250.0f;
    float splineOverScrollerSpringDamping = 0.9f;
    private SpringAnimation springAnimation;
    /**
     * Holds 101 entries: 100 computed samples plus a last entry forced to 1. Mode 1 interpolates
     * linearly between neighbouring entries.
     */
    private static final float[] splinePositionTable = new float[100 + 1];
    private static final float[] splineVelocityTable = new float[100 + 1];
    private boolean useInterpolatorForEnd = false;
    private static float flingDeceleration = (float) (Math.log(0.78d) / Math.log(0.9d));
    static {
        // build the spline tables by bisection
        float x_min = 0.0f;
        // x_min and y_min are not reset for each i. Since alpha only grows and both curves rise
        // with their parameter, the previous root stays a valid lower bound, so each bisection
        // starts narrower.
        float y_min = 0.0f;
        for (int i = 0; i < 100; i++) {
            float alpha = i / 100.0f;
            float x_max = 1.0f;
            float x;
            float coef;
            while (true) {
                x = x_min + ((x_max - x_min) / 2.0f);
                coef = 3.0f * x * (1.0f - x);
                // This is a cubic Bezier coordinate written as 3x(1-x)((1-x)P1 + xP2) + x^3, with
                // P1 = 0.175 and P2 = 0.35. The search stops within 1e-5 of alpha.
                float tx = (((0.175f * (1.0f - x)) + (0.35000002f * x)) * coef) + (x * x * x);
                if (((double) Math.abs(tx - alpha)) < 1.0E-5d) {
                    break;
                }
                if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
            // For the parameter found, the other coordinate (P1 = 0.5, P2 = 1) is stored. The
            // table therefore maps an evenly spaced alpha to a position on the curve.
            splinePositionTable[i] = ((((1.0f - x) * 0.5f) + x) * coef) + (x * x * x);
            float y_max = 1.0f;
            while (true) {
                float y = y_min + ((y_max - y_min) / 2.0f);
                float coef2 = 3.0f * y * (1.0f - y);
                // This inverts the roles of the two curves: it searches along the 0.5/1 coordinate
                // and stores the 0.175/0.35 coordinate.
                float dy = ((((1.0f - y) * 0.5f) + y) * coef2) + (y * y * y);
                if (((double) Math.abs(dy - alpha)) < 1.0E-5d) {
                    splineVelocityTable[i] = ((((1.0f - y) * 0.175f) + (y * 0.35000002f)) * coef2) + (y * y * y);
                    break;
                } else if (dy > alpha) {
                    y_max = y;
                } else {
                    y_min = y;
                }
            }
        }
        // The endpoints are set to exactly 1 because the loops only fill indices 0 to 99.
        splineVelocityTable[100] = 1.0f;
        splinePositionTable[100] = 1.0f;
        splineNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * For a scaled input below 1 this returns x - (1 - e^-x). Above that it goes from e^-1 towards
     * 1 along 1 - e^(1-x). Example: 0.05 scales to 0.4 and gives about 0.0703 before
     * normalisation.
     */
    static float viscousFluid(float x)
    {
        x *= splineScale;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;// 1/e == exp(-1)
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + (x * (1.0f - start));
        }
        return x * splineNormalize;
    }
    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public boolean wasCanceled() {
        return this.wasCanceled;
    }

    /**
     * Multiplies the friction by a fixed constant scaled by pixels per inch, so the coefficient
     * grows with screen density.
     */
    private float physicalCoeff(float friction) {
        float physicalCoeff = 386.0878f * this.density;
        return friction * physicalCoeff;
    }

    public CustomizeScroller(Context context, Interpolator interpolator) {
        // The flywheel flag is true when the app's targetSdkVersion is 11 or higher. It is stored
        // in hasHoneycombSdk.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >=  11);
    }

    public CustomizeScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        this.density = context.getResources().getDisplayMetrics().density * 160.0f;
        this.physicalFriction = physicalCoeff(ViewConfiguration.getScrollFriction());
        this.hasHoneycombSdk = flywheel;
        this.slowDownCoef = physicalCoeff(0.84f);
        
    }

    /**
     * The position jumps to the final point. Cancelling a running spring notifies its end
     * listener, which also sets wasCanceled and clears springAnimation.
     */
    public void abortAnimation() {
        AppLog.debugLegacy("CustomizeScroller","abortAnimation");
        this.currX = this.finalX;
        this.currY = this.finalY;
        if (springAnimation != null && springAnimation.isRunning()) {
            AppLog.debugLegacy("CustomizeScroller","abortAnimation: CANCEL running spring");
            springAnimation.cancel();
        }
        this.finished = true;
    }

    /**
     * Returns false only when finished. A timed mode returns true on the frame that reaches the
     * end, then false on the next call. Spring mode returns true without touching positions,
     * because the spring writes currX itself.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            AppLog.debugLegacy("CustomizeScroller","computeScrollOffset: finish");
            return false;
        } else if (mode == 3) {
            AppLog.debugLegacy("CustomizeScroller","computeScrollOffset: SPRING_MODE");
            return true;
        } else {
            int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            AppLog.debugLegacy("CustomizeScroller","computeScrollOffset: timePassed = "
                    + timePassed + ", mDuration = " + duration+ ", mStartTime = " + startTime + ", mode = "
                    + mode);
            // A duration of 0 never enters this branch, so the position jumps straight to the end.
            // This also means the infinite invDuration is never used.
            if (timePassed < this.duration) {
                int i = this.mode;
                float distanceCoef;
                float velocityCoef;
                if (i != 0) {
                    if (i == 1) {
                        // Example: 125 ms into a 500 ms scroll gives x = 0.25 and tableIndex 25.
                        float x = (float) timePassed / this.duration;
                        //这里tableIndex取值是 100以内的[0,100]
                        int tableIndex = (int) (100.0f * x);
                        velocityCoef = 0.0f;
                        if (tableIndex < 100) {
                            distanceCoef = ((float) tableIndex) / 100.0f;
                            float f = ((float) (tableIndex + 1)) / 100.0f;
                            float distanceCoef2 = splinePositionTable[tableIndex];
                            // This is the slope of the table between neighbouring entries, each
                            // 0.01 apart in x. The position then adds that slope times the offset
                            // of x past the entry, which is linear interpolation.
                            float velocityCoef2 = (splinePositionTable[tableIndex + 1] - distanceCoef2) / (f - distanceCoef);
                            velocityCoef = velocityCoef2;
                            distanceCoef = distanceCoef2 + ((x - distanceCoef) * velocityCoef2);
                        } else {
                            distanceCoef = 1.0f;
                        }
                        // Scales the table slope by distance over the duration and by 1000, giving
                        // a rate per second.
                        this.velocity = ((((velocityCoef * ((float)distance)) / ((float)duration)) * 1000.0f));
                        int i2 = this.startX;
                        this.currX = i2 + Math.round(((float)(this.finalX - i2)) * distanceCoef);
                        // Both axes are clamped to their min/max bounds. The motion finishes early
                        // only when both clamped values equal their final values.
                        this.currX = Math.min(this.currX, this.maxX);
                        this.currX = Math.max(this.currX, this.minX);

                        int i3 = this.startY;
                        this.currY = i3 + Math.round(((float)(this.finalY - i3)) * distanceCoef);
                        this.currY = Math.min(this.currY, this.maxY);
                        this.currY = Math.max(this.currY, this.minY);
                        if (this.currX == this.finalX && this.currY == this.finalY) {
                            this.finished = true;
                        }
                    }
                } else {
                    // Elapsed time times 1/duration gives the fraction, which is eased by the
                    // supplied interpolator or by viscousFluid when none was given.
                    float fraction = timePassed * this.invDuration;
                    if (this.interpolator == null) {
                        velocityCoef = viscousFluid(fraction);
                    } else {
                        velocityCoef = this.interpolator.getInterpolation(fraction);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * velocityCoef);
                    this.currY = this.startY + Math.round(this.deltaY * velocityCoef);
                }
            } else {
                // Once the duration has passed, the position jumps to the final values, so
                // rounding in the eased steps cannot leave it short.
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }
            AppLog.debugLegacy("CustomizeScroller","computeScrollOffset: mCurrX = " + currX
                            + ", mFinalX = " + finalX+ " mFinished = " + finished);
            return true;
        }
    }

    public final boolean isFinished() {
        return this.finished;
    }
    public boolean isSpringMode() {
        return this.mode == 3;
    }

    public boolean isSpringFinished() {
        return this.springAnimation == null || !this.springAnimation.isRunning();
    }
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        AppLog.debugLegacy("CustomizeScroller","startScroll : startX = " + startX + "; dx = " + dx);
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        // With a duration of 0 this is infinite, but computeScrollOffset then takes the end branch
        // and never uses it.
        this.invDuration = 1.0f / ((float) this.duration);

        this.currX = startX;
        this.currY = startY;

        // When enabled, the final point is moved to where the interpolator lands at 1.0, so an
        // interpolator that does not end at 1 shifts the target.
        if (this.interpolator != null && this.useInterpolatorForEnd) {
            this.finalX = (int) (startX + dx * this.interpolator.getInterpolation(1.0f));
            this.finalY = (int) (startY + dy * this.interpolator.getInterpolation(1.0f));
        }
    }

    /**
     * The value the spring stopped at is ignored. currX is set to finalX whether or not the spring
     * was cancelled.
     */
    private void onSpringEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        AppLog.debugLegacy("CustomizeScroller"," startScroll end : canceled = " + canceled);
        this.springAnimation = null;
        this.wasCanceled = canceled;
        this.finished = true;
        this.currX = this.finalX;
    }

    /**
     * called by fling
     * @param startX
     * @param startY
     * @param dx
     * @param dy
     * @param duration
     * @param velocity start velocity of the spring
     */
    public void startSpring(int startX, int startY, int dx, int dy, int duration, float velocity) {
        // A running spring is cancelled first, before the new state is set, so its end listener
        // (finished true, canceled true, currX at the old finalX) is overwritten below.
        if (this.springAnimation != null && this.springAnimation.isRunning()) {
            AppLog.debugLegacy("CustomizeScroller","startScroll: CANCEL running spring");
            this.springAnimation.cancel();
        }
        this.mode = 3;
        this.wasCanceled = false;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        AppLog.debugLegacy("CustomizeScroller"," startScroll: startX =  " + startX + "; dx = " + dx
                + "; velocity = " + velocity + "; duration =  " + duration + " mFinalX = " + finalX);
        // A duration of 0 or less falls back to 1 to avoid dividing by zero.
        if(duration > 0) {
            this.invDuration = 1.0f / (float) duration;
        }else {
            this.invDuration = 1.0f;
            
        }

        // currX must be set before the SpringAnimation is built, because the spring reads its
        // start value through springPosition.getValue.
        this.currX = startX;
        this.currY = startY;

        // Each call creates a new SpringAnimation on this object. Only X is animated, so Y stays
        // at startY.
        SpringAnimation buildSpringTo = this.springAnimation = new SpringAnimation(this, springPosition);
        float stiffness = this.splineOverScrollerSpringStiffness;
        float dampingRatio = this.splineOverScrollerSpringDamping;
        buildSpringTo.setSpring(new SpringForce(finalX).setStiffness(stiffness).setDampingRatio(dampingRatio));
        this.springAnimation.setStartVelocity(velocity);
        // Sets the spring's final position and starts it. From then on the spring writes currX on
        // every frame until it settles at finalX.
        this.springAnimation.animateToFinalPosition(finalX);
        // The end listener is added to the new animation only, so each spring reports to
        // onSpringEnd once.
        this.springAnimation.addEndListener((physicsAnimator, canceled, value, velocity1) -> onSpringEnd(physicsAnimator, canceled, value, velocity1));
        this.currVelocity = 0.0f;
    }

    /**
     * Maps the spring's float value onto the int currX. setValue truncates toward zero, so a value
     * of 99.9 becomes 99.
     */
    static private final FloatPropertyCompat<CustomizeScroller> springPosition = new FloatPropertyCompat<CustomizeScroller>("splineOverScrollerSpring") {
        @Override
        public float getValue(CustomizeScroller object) {
            return (float) object.currX;
        }

        @Override
        public void setValue(CustomizeScroller object, float value) {
            object.currX = (int) value;
        }
    };

    /**
     * Horizontal only: Y starts at 0 with a delta of 0, so only X moves on a spring.
     */
    public void fling(int startX, int dx, int duration, float velocity) {
        startSpring(startX, 0, dx, 0, duration, velocity);
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }
}
