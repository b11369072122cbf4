/*
 * Snaps a RecyclerView to one page per fling, driving the scroll with a ReboundSmoothScroller
 * whose timing comes from a VpInterpolator. attachToRecyclerView installs a scroll listener and
 * registers this helper as the view's OnFlingListener. onFling records the fling velocities and
 * asks snapFromFling to start a scroller toward the target page. When that scroller finds its
 * target, onTargetFound picks a fixed-duration viscous-fluid curve for slow flings, or a spring
 * started from the clamped velocity and the snap distance, and reports the duration to the
 * optional ScrollerListener. When scrolling settles after movement, the listener re-snaps and
 * reports idle.
 */
package androidx.recyclerview.widget;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.springkit.snap.ReboundSmoothScroller;

import app.animation6.VpInterpolator;

import spring.SpringConfig;

import sybenix.util.SybeNixLog;

import tips.calc.GrowthMath;

/**
 * 带回弹动画的分页吸附
 */
public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper{
    private static final String TAG = "VivoPagerSnapHelper";

    /**
     * Divided by the screen density in dpi inside calculateSpeedPerPixel.
     */
    public static final float MILLISECONDS_PER_INCH = 100f;
    /**
     * Default for mMinimumVelocity; flings slower than this use the viscous-fluid curve.
     */
    public static final int MIN_VELOCITY = 7000;
    /**
     * Together with MAX_SNAP_VELOCITY, sets the default clamp range for spring-mode velocities.
     */
    public static final int MIN_SNAP_VELOCITY = 15000;
    public static final int MAX_SNAP_VELOCITY = 24000;
    /**
     * Duration in milliseconds of viscous-fluid snaps, unless changed by setViscousfluidDuration.
     */
    public static final int DEFAULT_VISCOUSFLUID_DURATION = 550;
    public static final float SPRING_DAMPINGRATIO = 0.95f;
    public static final float SPRING_STIFFNESS = 250f;

    private float mFriction = 0f;
    /**
     * Spring parameters handed to the interpolator in attachToRecyclerView; the setters below
     * change this object's tension and friction.
     */
    private SpringConfig mSpringConfig = SpringConfig.create(SPRING_DAMPINGRATIO, SPRING_STIFFNESS);
    private float mSpringDampingRatio = SPRING_DAMPINGRATIO;
    private float mSpringStiffness = SPRING_STIFFNESS;
    private int mViscousfluidDuration = DEFAULT_VISCOUSFLUID_DURATION;

    /**
     * Velocities from the last onFling, read later by onTargetFound and getVelocity.
     */
    private int mVelocityX;
    private int mVelocityY;

    // 0: spring mode, 1: viscous fluid mode
    private int mInterPolatorMode = 0;

    /**
     * Secondary fling listener, called at the start of each onFling; its return value is ignored.
     */
    private RecyclerView.OnFlingListener mOtherOnFlingListener;
    private VpInterpolator mVPInterpolator2;

    /**
     * These thresholds are reset to the defaults on every attach, so values set before attaching
     * do not survive it.
     */
    private int mMinimumVelocity;
    private int mMinSnapVelocity;
    private int mMaxSnapVelocity;

    private ScrollerListener mScrollerListener;
    public interface ScrollerListener {
        void startScroll(int duration);
        void endScroll();
        void idle();
    }

    /**
     * 实现滚动监听的回调
     */
    private final RecyclerView.OnScrollListener mScrollListener =
            new RecyclerView.OnScrollListener() {
                // Set once any nonzero scroll delta arrives, so reaching the idle state without
                // movement does not re-snap.
                boolean mScrolled = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                        mScrolled = false;
                        // Aligns the view nearest the snap point once scrolling has stopped, then
                        // notifies the listener.
                        snapToTargetExistingView();
                        SybeNixLog.verbose(TAG, "SCROLL_STATE_IDLE");
                        if (mScrollerListener != null) {
                            mScrollerListener.idle();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dx != 0 || dy != 0) {
                        mScrolled = true;
                    }
                }
            };

    private void destroyCallbacks() {
        mRecyclerView.removeOnScrollListener(mScrollListener);
        mRecyclerView.setOnFlingListener(null);
    }

    /**
     * Leaves the RecyclerView's own fling listener alone; the given listener is only called from
     * onFling.
     */
    public void setOnFlingListener(@Nullable RecyclerView.OnFlingListener onFlingListener) {
        mOtherOnFlingListener = onFlingListener;
    }

    /**
     * Throws if the view already has an OnFlingListener, because this helper takes that slot.
     */
    private void setupCallbacks() throws IllegalStateException {
        if (mRecyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        mRecyclerView.addOnScrollListener(mScrollListener);
        mRecyclerView.setOnFlingListener(this);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        if (mRecyclerView == recyclerView) {
            return; // nothing to do
        }
        // The field is set before destroyCallbacks, so the removal runs on the newly given view.
        // That clears any fling listener it had, so the check in setupCallbacks passes.
        mRecyclerView = recyclerView;

        if (mRecyclerView != null) {
            destroyCallbacks();
        }
        if (mRecyclerView != null) {
            setupCallbacks();

            mMinimumVelocity = MIN_VELOCITY;
            mMinSnapVelocity = MIN_SNAP_VELOCITY;
            mMaxSnapVelocity = MAX_SNAP_VELOCITY;

            // Each attach creates a fresh interpolator and gives it the current mSpringConfig. A
            // config swapped in later through setSpringConfig(SpringConfig) reaches an
            // interpolator only at the next attach.
            mVPInterpolator2 = new VpInterpolator();
            mVPInterpolator2.setSpringConfig(mSpringConfig);

            snapToTargetExistingView();
        }
    }


    /**
     * Returns false, leaving the fling to RecyclerView, when the layout manager gives no scroll
     * vectors, no scroller can be created, or no target position is found. Otherwise it starts the
     * scroller toward that page and returns true.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX,
                                  int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }

        RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }

        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    @Override
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        SybeNixLog.verbose(TAG, "calculateScrollDistance velocityX=" + velocityX
                + " , velocityY=" + velocityY);
        return super.calculateScrollDistance(velocityX, velocityY);
    }

    @Nullable
    @Override
    @SuppressWarnings("deprecation")
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new ReboundSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns 100 / densityDpi; for example, about 0.21 at 480 dpi.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                if (VivoPagerSnapHelper.this.mRecyclerView == null) {
                    // The associated RecyclerView has been removed so there is no action to take.
                    return;
                }

                // The exact offset that brings the found view to the snap point. A horizontally
                // scrolling manager is checked first and uses dx with the X velocity.
                int[] snapDistances = calculateDistanceToFinalSnap(VivoPagerSnapHelper.this.mRecyclerView.getLayoutManager(),
                        targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];

                int velocity = 0;
                int dxy = 0;

                if (layoutManager.canScrollHorizontally()) {
                    dxy = dx;
                    velocity = mVelocityX;
                } else if (layoutManager.canScrollVertically()) {
                    dxy = dy;
                    velocity = mVelocityY;
                } else {
                    // A manager that scrolls on neither axis gets a zero-distance spring and no
                    // action update.
                    setValue(0, 0);
                    return;
                }

                final int duration;
                // Example with the defaults: a velocity of 5000 is below 7000, so mode 1 runs for
                // 550 ms and setValue is not called. A velocity of -9000 keeps its sign and is
                // raised to -15000, and 30000 is capped at 24000, before the spring starts from
                // the snap distance.
                if (Math.abs(velocity) < mMinimumVelocity) {
                    mVPInterpolator2.setMode(1);
                    duration = mViscousfluidDuration;
                    SybeNixLog.verbose(TAG, "VISCOUSFLUID_MODE: velocity=" + velocity);
                } else {
                    int direction = (int) Math.signum(velocity);
                    final int minAbsVelocity = Math.abs(velocity);
                    velocity = direction * Math.min(
                            Math.max(mMinSnapVelocity, minAbsVelocity), mMaxSnapVelocity);
                    setValue(dxy, velocity);
                    // The spring branch uses the configured mode, which can also be 1, and takes
                    // its duration from the interpolator.
                    mVPInterpolator2.setMode(mInterPolatorMode);
                    duration = (int) mVPInterpolator2.getDuration();
                    SybeNixLog.verbose(TAG, "SPRING_MODE: velocity=" + velocity
                            + ", dxy=" + dxy);
                }
                // When the duration is not positive, the action is left as it was and startScroll
                // is not called.
                if (duration > 0) {
                    if (mScrollerListener != null) {
                        mScrollerListener.startScroll(duration);
                    }
                    SybeNixLog.verbose("ReboundSmoothScroller", "onTargetFound : dx=" + dx + " , dy=" + dy);
                    // The same interpolator instance serves as the curve, so the mode and start
                    // values set above decide the motion.
                    action.update(dx, dy, duration, mVPInterpolator2);
                }
            }
        };
    }

    @Override
    void snapToTargetExistingView() {
        SybeNixLog.verbose(TAG, "snapToTargetExistingView");
        super.snapToTargetExistingView();
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        SybeNixLog.verbose(TAG, "findSnapView");
        return super.findSnapView(layoutManager);
    }

    /**
     * The end-of-scroll hook is installed only when an interpolator exists, which is after attach;
     * before that, only the field is stored. The hook reads mScrollerListener at call time, so
     * removeScrollerListener silences it.
     */
    public void setScrollerListener(ScrollerListener scrollerListener) {
        mScrollerListener = scrollerListener;
        if (mVPInterpolator2 != null) {
            mVPInterpolator2.setReboundInterpolator(new VpInterpolator.ScrollEndListener() {
                @Override
                public void endScroll() {
                    if (mScrollerListener != null) {
                        mScrollerListener.endScroll();
                    }
                }
            });
        }
    }

    public void removeScrollerListener() {
        mScrollerListener = null;
    }

    public void setMinVelocity(int minVelocity) {
        mMinimumVelocity = minVelocity;
    }

    public int getMinVelocity() {
        return mMinimumVelocity;
    }

    public void setSnapMinVelocity(int minVelocity) {
        mMinSnapVelocity = minVelocity;
    }

    public int getSnapMinVelocity() {
        return mMinSnapVelocity;
    }

    public void setSnapMaxVelocity(int maxVelocity) {
        mMaxSnapVelocity = maxVelocity;
    }

    public int getSnapMaxVelocity() {
        return mMaxSnapVelocity;
    }

    /**
     * Non-positive durations are ignored; for example, 0 keeps the current value.
     */
    public void setViscousfluidDuration(int duration) {
        if (duration > 0) {
            mViscousfluidDuration = duration;
        }
    }

    /**
     * Recomputes friction from the new ratio and the current stiffness; tension is left unchanged.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        mSpringDampingRatio = dampingRatio;
        mSpringConfig.friction = GrowthMath.growth(mSpringDampingRatio, mSpringStiffness);
    }

    /**
     * Updates tension only; friction keeps the value derived from the old stiffness. When changing
     * both, set the stiffness before the damping ratio.
     */
    public void setSpringStiffness(float stiffness) {
        mSpringStiffness = stiffness;
        mSpringConfig.tension = GrowthMath.identity(mSpringStiffness);
    }

    private void setValue(int distance, int currentVelocity) {
        SybeNixLog.verbose(TAG, "setValue distance=" + distance);
        mVPInterpolator2.startWithDistance(distance, currentVelocity);
    }

    /**
     * Returns the interpolator's remaining distance, or 0 before attach.
     */
    @Override
    public float getVPInterpolatorVel() {
        if (mVPInterpolator2 != null) {
            return mVPInterpolator2.getRemainingDistance();
        }
        return 0f;
    }

    /**
     * Magnitude of the last fling vector; for example, (3000, 4000) gives 5000.
     */
    public int getVelocity() {
        int velocity = (int) Math.hypot(mVelocityX, mVelocityY);
        return velocity;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        SybeNixLog.verbose(TAG, "fling begin");
        if (mOtherOnFlingListener != null) {
            mOtherOnFlingListener.onFling(velocityX,velocityY);
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        // Velocities are stored before the threshold test so that the scroller started below can
        // read them. A snap is attempted only if either axis exceeds the view's minimum fling
        // velocity.
        int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
        mVelocityX = velocityX;
        mVelocityY = velocityY;
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    public void setSpringConfig(SpringConfig springConfig) {
        mSpringConfig = springConfig;
    }

    /**
     * Changes the existing config object in place instead of replacing it.
     */
    public void setSpringConfig(double tension, double friction) {
        mSpringConfig.tension = tension;
        mSpringConfig.friction = friction;
    }

    /**
     * Any value other than 0 or 1 becomes 0; for example, 5 gives mode 0. The mode matters only
     * for flings that take the spring branch.
     */
    public void setInterPolatorMode(int mode) {
        if (mode == 0 || mode == 1) {
            mInterPolatorMode = mode;
        } else {
            mInterPolatorMode = 0;
        }
    }

    public SpringConfig getSpringConfig() {
        return mSpringConfig;
    }

    public float getSpringDampingRatio() {
        return mSpringDampingRatio;
    }

    public float getSpringStiffness() {
        return mSpringStiffness;
    }

    /**
     * Sets tension and friction directly from the arguments. mSpringDampingRatio and
     * mSpringStiffness are not updated, so their getters keep returning the old values.
     */
    public void setDampingRatioSpringConfig(double stiffness, double dampingRatio) {
        mSpringConfig.tension = GrowthMath.identity(stiffness);
        mSpringConfig.friction = GrowthMath.growth(dampingRatio, stiffness);
    }
}
