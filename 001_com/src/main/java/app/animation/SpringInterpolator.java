/*
 * Maps an animation fraction to a value by stepping a SpringForce model from call to call. Each
 * call turns the change in fraction, or the real time since the last call, into milliseconds and
 * replaces mCurrAndVel with the model's y result for that time. Field a of that result is then
 * clamped to minValue and maxValue and returned, either raw or as a fraction of the start-to-end
 * range. A fraction that falls back inside (0, 1) counts as reversal, and the target then switches
 * between start and end through mPendingTarget. The setters clear mInitialized, and so do endpoint
 * fractions, so initInterpolation rebuilds the state on the next call.
 */
package app.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;

import app.animation2.VAnimLog;
import com.torviria.animation.google.DynamicAnimationBase;
import com.torviria.animation.google.SpringForce;

public class SpringInterpolator implements Interpolator {

    private boolean mInitialized = false;
    private SpringForce mModel;
	/**
	 * The endpoint being approached: mEndValue going forward, mStartValue in reverse.
	 */
	private float mTargetValue = Float.MAX_VALUE;
	private DynamicAnimationBase.MassState mCurrAndVel = new DynamicAnimationBase.MassState();
    private float mStartValue = 0;
    private float mEndValue = 1;
	private float mStartVelocity = 0;
    float maxValue = Float.MAX_VALUE;
    float minValue = -Float.MAX_VALUE;
	private boolean mUsePercent = false;
	/**
	 * Holds end - start, then its reciprocal once initInterpolation sees a non-zero range; percent
	 * output multiplies by it.
	 */
	private float mValueRange = -1;

	/**
	 * A duration hint in milliseconds; when non-zero and no minimum visible change has been set,
	 * initInterpolation derives one from it.
	 */
	private float mDurationHint = 0;
	private boolean useRealTime = false;
	private boolean mSnapToFrames = false;
	private float mMinVisibleChange = 0.001f;
	private boolean mMinVisibleChangeSet = false;

	private boolean mClampToEnd = true;

	private float mLastFraction = 0;
	/**
	 * Baseline for measuring elapsed time with the uptime clock when useRealTime is set.
	 */
	private long mLastTimeMillis = 0;

	private float mDurationMs = 0; // 预估动画时长 (毫秒)
	/**
	 * MAX_VALUE means no target is pending.
	 */
	private float mPendingTarget = Float.MAX_VALUE;
	
	// 方向变化标志
	private boolean mDirectionChanged = false;
	/**
	 * The reverse flag of the previous call; comparing it with the new one sets mDirectionChanged.
	 */
	private boolean mLastReverse = false;
    private float startDelay = 0;
    private float criticalConstant = 9.232803f;

	public SpringInterpolator() {
        mModel = new SpringForce();
        mModel.p(0.5f);
        mModel.w(1500f);
		mInitialized = false;
		mDurationMs = 0; // 初始化时长
	}

    public SpringInterpolator(float startValue, float endValue, float springConstant, float dampingConstant, int springType) {
        switch (springType) {
            case 1: // duration and bounce
                mModel = new SpringForce();
                // Each known springType builds a new model; any other value throws before the
                // endpoints are set.
                mModel.q(springConstant, dampingConstant);
                break;
            case 2: // tension and friction
                mModel = new SpringForce();
                mModel.u(springConstant, dampingConstant);
                break;
            case 0: // stiffness and damping ratio
                mModel = new SpringForce();
                mModel.v(springConstant, dampingConstant);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mDurationMs = 0;
    }
    // Rounds an elapsed time up to a common frame interval
    private float snapToFrame(float elapsed) {
        // Each threshold sits 5% above the interval it returns, e.g. 6.94 * 1.05 = 7.287; an
        // elapsed 10 ms becomes 11.11, and anything above 34.9965 passes through unchanged.
        if (elapsed <= 7.2869997f) {
            return 6.94f;
        } else if (elapsed <= 8.746499f) {
            return 8.33f;
        } else if (elapsed <= 11.665499f) {
            return 11.11f;
        } else if (elapsed <= 17.5035f) {
            return 16.67f;
        } else {
            return elapsed <= 34.996502f ? 33.33f : elapsed;
        }
    }

    /**
     * Returns milliseconds, 0 when there is no model.
     */
    private float estimateDuration() {
        float estimate = 0;
        if (mModel != null) {
            if (mModel.n()) {
                long offset = mModel.e();
                float dampingRatio = mModel.j();
                float naturalFrequency = mModel.k();
                estimate = offset + (long) (Math.log(1000 / (float)Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency) * 1000);
            } else {
                float dampingRatio = mModel.g();
                float naturalFrequency = mModel.i();
                if (dampingRatio <= 0 || naturalFrequency <= 0) {
                    VAnimLog.error("SpringInterpolator", "Uninitialized spring model");
                    return 0;
                }

                if (dampingRatio < 1) {
                    // With ratio 0.5 and frequency 38.73 this gives about 364 ms; a ratio above 1
                    // leaves the estimate at 0.
                    estimate = (float) (Math.log(1000 / (float)Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency)) * 1000;
                } else if (dampingRatio == 1) {
                    estimate = (float)criticalConstant / naturalFrequency * 1000;
                }
            }
        }
        VAnimLog.info("SpringInterpolator", "estimateDuration is :" + estimate);
        return estimate;
    }

	private void initInterpolation(float fraction, boolean reverse) {
		// Once initialized, only a direction change gets past this check.
		if (mInitialized && !mDirectionChanged) {
			return;
		}
		// Throws only when both endpoints are exactly zero.
		if (mStartValue == 0 && mEndValue == 0) {
			throw new IllegalArgumentException("Spring start value and end value are disable.");
		}
		VAnimLog.debug("SpringInterpolator", "initInterpolation: mStartValue" + mStartValue + ", mEndValue:"+ mEndValue
				+ ", mStartVelocity:" + mStartVelocity + ", mLastReverse:" + mLastReverse + ", mDirectionChanged:"
				+ mDirectionChanged);
		// A reversal mid-run keeps the current state and only swaps the target, storing it as
		// pending for the split step in getInterpolation.
		if (mInitialized && mDirectionChanged) {
			mTargetValue = reverse ? mStartValue : mEndValue;
			mPendingTarget = mTargetValue;
			return;
		}
		// In reverse the state starts from the end value and heads back to the start.
		if (reverse) {
			mCurrAndVel.a = mEndValue;
			mTargetValue = mStartValue;
		} else {
			mCurrAndVel.a = mStartValue;
			mTargetValue = mEndValue;
		}
		// A direction flip during a fresh initialization also stores the target as pending, so the
		// first step takes the split path.
		if (mDirectionChanged) {
			mPendingTarget = mTargetValue;

		}
		mCurrAndVel.b = mStartVelocity;
		mModel.t(mClampToEnd);
		mModel.s(mTargetValue);
		mModel.o();
		mCurrAndVel.b = (float) mModel.l(mStartValue, mStartVelocity);
		
		mValueRange = mEndValue - mStartValue; 

		if (useRealTime) {
			mLastTimeMillis = SystemClock.uptimeMillis();
		}
		mLastFraction = fraction;
		

		// Estimated once; later initializations keep the value.
		if (mDurationMs == 0) {
			mDurationMs = estimateDuration();
		}
		
		if (!mMinVisibleChangeSet && mDurationHint != 0) {
			// The factor rises linearly from 0.25 to 0.75 across hints of 200 to 10000 ms; a 5100
			// ms hint gives 0.5, and with a range of 1 that is 0.5 / 5100 ≈ 0.000098.
			float minVisibleChangeFactor = mDurationHint <= 200 ? 0.25f :
					(mDurationHint >= 10000 ? 0.75f : 0.25f + (mDurationHint - 200) / 9800 * 0.5f);
			
			float durationMinVisibleChange = minVisibleChangeFactor / mDurationHint * Math.abs(mValueRange);
			setMinVisibleChange(durationMinVisibleChange == 0 ? 0.001f : durationMinVisibleChange);
		}
		// A zero range turns percent output off; otherwise the reciprocal is stored, e.g. start 0
		// and end 200 give 0.005.
		if (mValueRange == 0) {
			mUsePercent = false;
		} else {
			mValueRange = 1 / mValueRange;
		}
		mInitialized = true;
	}


	public float getDuration() {
		if (mDurationMs == 0) {
			mDurationMs = estimateDuration();
		}
		return mDurationMs + startDelay;
	}

	public boolean isAtRest() {
		return mModel.m(mCurrAndVel.a, mCurrAndVel.b);
	}
	
	public SpringInterpolator setEndValue(float endValue) {
		mEndValue = endValue;
		mInitialized = false;
		return this;
	}

	public void setMinVisibleChange(@FloatRange(from = 0.0, fromInclusive = false) float minVisibleChange){
		// The model precision gets 0.75 of the value, and the flag stops initInterpolation from
		// replacing it with the hint-derived value.
		if (minVisibleChange <= 0) throw new IllegalArgumentException("Minimum visible change must be positive.");
		mMinVisibleChange = minVisibleChange;
		setModelPrecision(minVisibleChange * 0.75f);
		mMinVisibleChangeSet = true;
	}

	@Override
	public float getInterpolation(float fraction) {
		// Reverse requires an interior fraction smaller than the last one, e.g. 0.6 followed by
		// 0.5.
		boolean reverse = fraction > 0 && fraction < 1 && fraction < mLastFraction;
		mDirectionChanged = reverse != mLastReverse;
		mLastReverse = reverse;
		
		initInterpolation(fraction, reverse);
		long timeElapsed;
		if (useRealTime) {
			long curTime = SystemClock.uptimeMillis();
			timeElapsed = curTime - mLastTimeMillis;
			mLastTimeMillis = curTime;
		} else {
			// For example, going from 0.50 to 0.55 with mDurationMs 364 gives (long) 18.2 = 18 ms.
			timeElapsed = (long) (Math.abs(fraction - mLastFraction) * mDurationMs);
		}
		
		if (mSnapToFrames) {
			timeElapsed = (long) snapToFrame(timeElapsed);
		}
		// Updated only after the elapsed time has been measured from the old value.
		mLastFraction = fraction;

		// Once at rest the state is pinned to the model's final value with zero velocity, unless a
		// new target is pending.
		if (mPendingTarget == Float.MAX_VALUE && isAtRest()) {
			// If we're within the threshold, snap to final and set velocity zero.
			mCurrAndVel.a = mModel.h();
			mCurrAndVel.b = 0f;
		} else if (mPendingTarget != Float.MAX_VALUE) {
			// --- 关键逻辑：在新目标之下，继续上一帧的“状态” ---
			
			// 1. 以当前目标值运行一半时间
			mCurrAndVel = mModel.y(mCurrAndVel.a, mCurrAndVel.b, timeElapsed / 2);
			
			// 2. 更新目标值
			mModel.s(mPendingTarget);
			mPendingTarget = Float.MAX_VALUE; // 清除 pending 标志
			
			// 3. 以待定目标值运行剩余一半时间
			mCurrAndVel = mModel.y(mCurrAndVel.a, mCurrAndVel.b, timeElapsed / 2);
			
			// Only field a is clamped; b is left as the model returned it.
			mCurrAndVel.a = Math.min(mCurrAndVel.a, maxValue);
			mCurrAndVel.a = Math.max(mCurrAndVel.a, minValue);
		} else {
			// --- 常规更新 ---
			mCurrAndVel = mModel.y(mCurrAndVel.a, mCurrAndVel.b, timeElapsed);
			
			mCurrAndVel.a = Math.min(mCurrAndVel.a, maxValue);
			mCurrAndVel.a = Math.max(mCurrAndVel.a, minValue);
		}

		if (fraction <= 0f || fraction >= 1f) {
			mInitialized = false;
			// reverse is always false here because it requires 0 < fraction < 1, so fraction ≤ 0
			// returns the start value and fraction ≥ 1 the end value.
			float val = reverse ? fraction >= 1f ? mEndValue : mStartValue : fraction <= 0 ? mStartValue : mEndValue;
			VAnimLog.debug("SpringInterpolator","fraction: " + fraction + ", Endpoints actual value =" + val);
			return val;
		}
		
		if (!mUsePercent) {
			VAnimLog.debug("SpringInterpolator","fraction: " + fraction + ", actual value =" + mCurrAndVel.a + ", velocity: "+ mCurrAndVel.b);
			return mCurrAndVel.a;
		}
		// For example, start 0, end 200 and a = 100 give (100 - 0) * 0.005 = 0.5.
		float percentValue = (mCurrAndVel.a -  mStartValue) * mValueRange;
		VAnimLog.debug("SpringInterpolator","fraction: " + fraction + ", percent value =" + percentValue + ", " + mCurrAndVel.b);
		return percentValue;
	}

	public SpringInterpolator setStartValue(float startValue) {
		mStartValue = startValue;
		mInitialized = false;
		return this;
	}
	public SpringInterpolator setStartVelocity(float startVelocity, boolean clampToEnd) {
		mStartVelocity = startVelocity;
		// The clamp flag is handed to the model during the next initialization.
		mClampToEnd = clampToEnd;
		mInitialized = false;
		return this;
	}

    public void setModelPrecision(double precision){
        // Creates a model when there is none, so precision can be set before the spring is
        // configured.
        if (mModel == null) {
            mModel = new SpringForce();
        }
        mModel.x(precision);
    }
}
