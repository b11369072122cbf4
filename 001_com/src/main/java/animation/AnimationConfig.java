/*
 * Holds the timing, easing, repeat settings and callbacks of one animation, which AnimationGroup
 * reads on every frame to turn elapsed time into a fraction for the listeners. Each constructor
 * fills either the value listener or the indexed listener, with optional start and end listeners,
 * and the overloads without an interpolator use a LinearInterpolator. The running and progress
 * fields are written by AnimationGroup. Group copies share the same config objects, so a config
 * started in two groups shares that state.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationConfig {
	/**
	 * Milliseconds of group time before the fraction moves; during the delay the listener is still
	 * called every frame with the interpolation of 0.
	 */
	public int startDelay;

	/**
	 * Milliseconds per pass: the fraction is (elapsed - startDelay) / duration, so a 100 ms delay
	 * and a 400 ms duration give 0.5 at 300 ms elapsed.
	 */
	public int duration;

	/**
	 * Must be non-null whenever a listener is set, since AnimationGroup.update calls it without a
	 * check.
	 */
	public Interpolator interpolator;

	public StartListener startListener;

	public  ValueListener valueListener;

	/**
	 * Its index argument receives the milliseconds since the previous frame, 0 on the first one;
	 * if valueListener is also set, only valueListener is called.
	 */
	public  IndexedUpdateListener indexedListener;

	public  EndListener endListener;

	public float progress = 0f;

	public boolean running;

	public int repeatMode = ValueAnimator.RESTART;
	/**
	 * Counts the passes after the first; 0 and negatives other than ValueAnimator.INFINITE give a
	 * single pass.
	 */
	public int repeatCount = 0;

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, StartListener startListener,
						   ValueListener valueListener, EndListener endListener) {
		this(startDelay, duration, interpolator, startListener, valueListener, endListener, null);
	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, StartListener startListener,
						   ValueListener valueListener, EndListener endListener, AnimationTag tag) {
		this.startDelay = startDelay;
		this.duration = duration;
		this.interpolator = interpolator;
		this.startListener = startListener;
		this.valueListener = valueListener;
		this.endListener = endListener;
	}

	public int getDuration(){
		return duration;
	}

	public void setRepeat(int repeatMode, int repeatCount) {
		this.repeatMode = repeatMode;
		this.repeatCount = repeatCount;
	}

	public interface AnimationTag{

	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, ValueListener valueListener,
			EndListener endListener) {
		this.startDelay = startDelay;
		this.duration = duration;
		this.interpolator = interpolator;
		this.valueListener = valueListener;
		this.endListener = endListener;
	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, IndexedUpdateListener indexedListener,
			EndListener endListener) {
		this(startDelay, duration, interpolator, null, indexedListener, endListener);
	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, StartListener startListener,
			IndexedUpdateListener indexedListener, EndListener endListener) {
		this.startDelay = startDelay;
		this.duration = duration;
		this.interpolator = interpolator;
		this.startListener = startListener;
		this.indexedListener = indexedListener;
		this.endListener = endListener;
	}

	public interface IndexedUpdateListener {
		void onUpdate(float fraction, int index);
	}

	public interface ValueListener {
		void onValue(float value);
	}

	public interface StartListener {
		void onStart();
	}

	public interface EndListener {
		void onEnd();
	}

	public AnimationConfig(int startDelay, int duration, ValueListener updateListener) {
		this(startDelay, duration, new LinearInterpolator(), updateListener, null);
	}

	public AnimationConfig(int startDelay, int duration, IndexedUpdateListener updateListener) {
		this(startDelay, duration, new LinearInterpolator(), updateListener, null);
	}

	public AnimationConfig(int startDelay, int duration, ValueListener updateListener, EndListener endListener) {
		this(startDelay, duration, new LinearInterpolator(), updateListener, endListener);
	}

	public AnimationConfig(int startDelay, int duration, IndexedUpdateListener updateListener, EndListener endListener) {
		this(startDelay, duration, new LinearInterpolator(), updateListener, endListener);
	}

	public AnimationConfig(int startDelay, int duration, StartListener startListener,
						   IndexedUpdateListener updateListener, EndListener endListener) {
		this(startDelay, duration, new LinearInterpolator(), startListener, updateListener, endListener);
	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, ValueListener updateListener) {
		this(startDelay, duration, interpolator, updateListener, null);
	}

	public AnimationConfig(int startDelay, int duration, Interpolator interpolator, IndexedUpdateListener updateListener) {
		this(startDelay, duration, interpolator, updateListener, null);
	}
}
