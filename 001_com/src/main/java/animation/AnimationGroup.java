/*
 * Advances a set of AnimationConfigs on one shared elapsed clock and reports when all have
 * finished. start marks each config running and fires its start listener. update is called per
 * frame by AnimationDispatcher with a nanosecond time; it turns elapsed time into each config's
 * fraction, applies repeat and interpolation, calls the listener and fires end listeners for
 * configs that finish. copy makes a fresh clock over the same config objects and records this
 * group as parent so it can be cancelled.
 */
package animation;

import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimationGroup {

	private AnimationManager owner;

	private ArrayList<AnimationConfig> configs = new ArrayList<>();

	private long lastTime = 0;

	private long elapsed = 0;

	private AnimationGroup parent = null;

	public AnimationGroup(AnimationManager owner) {
		this.owner = owner;
     }

	/**
	 * Examples: RESTART maps 2.25 to 0.25; any other mode maps 1.25 to 0.75 and 2.25 to 0.25; with
	 * no repeat anything above 1 becomes 1.
	 */
	private float getRepeatFraction(AnimationConfig config, float fraction){
		if(fraction <= 1){
			return fraction;
		}
		if(config.repeatCount > 0 || config.repeatCount == ValueAnimator.INFINITE){
			if (config.repeatMode == ValueAnimator.RESTART){
				fraction -=  Math.floor(fraction);
				return  fraction;
			} else {
				// any mode other than restart plays odd passes backwards
				if((int) Math.floor(fraction) % 2 != 0){
					return 1 - (fraction - (float)Math.floor(fraction));
				}else{
					fraction -= Math.floor(fraction);
				}
				return  fraction;
			}
		}else{
			return 1;
		}
	}


	private boolean isFinished(AnimationConfig config, float fraction){
		if(fraction < 1){
			return false;
		}
		if(config.repeatCount > 0){
			// With repeatCount 2 the config ends once the fraction reaches 3, i.e. after three full
			// durations; the first pass does not count toward it.
			return fraction >= config.repeatCount + 1f;
		}
		return config.repeatCount != ValueAnimator.INFINITE;
	}

	public void addConfig(AnimationConfig config) {
		if (config != null) {
			if (this.configs.contains(config)) {
				return;
			}
			this.configs.add(config);
		}
	}

	public boolean update(long now) {
		int frameDelta = 0;
		// The first call only records the time, and fractional milliseconds are dropped each
		// frame, so 16.7 ms frames add 16.
		if(lastTime != 0){
			frameDelta = (int)((now - lastTime)/1000000);
			elapsed += frameDelta;
		}
		lastTime = now;
		boolean allDone = true;
		for (AnimationConfig c : configs) {
			if(c.running){
				float k;
				if(elapsed < c.startDelay){
					k = 0;
				}else{
					k = (elapsed - c.startDelay) * 1f / c.duration;
				}
				if(c.valueListener != null){
					c.valueListener.onValue(c.interpolator.getInterpolation(getRepeatFraction(c, k)));
				}else if(c.indexedListener != null){
					c.indexedListener.onUpdate(c.interpolator.getInterpolation(getRepeatFraction(c, k)), frameDelta);
				}
				if(isFinished(c, k)){
					c.running = false;
					if(c.endListener != null){
						c.endListener.onEnd();
					}
				}else{
					allDone = false;
				}
			}
		}
		// Also true for an empty group, which the dispatcher then removes.
		return allDone;
	}

	public AnimationGroup copy() {
		AnimationGroup group = new AnimationGroup(owner);
		group.configs.addAll(configs);
		group.parent = this;
		return group;
	}

	public AnimationGroup getParent() {
		return parent;
	}

	public AnimationManager getOwner(){
		return owner;
	}

	public void removeConfig(AnimationConfig config) {
		if (config != null) {
			this.configs.remove(config);
		}
	}

	public void start() {
		for(AnimationConfig c: configs){
			c.running = true;
			c.progress = 0;
			if(c.startListener != null){
				c.startListener.onStart();
			}
		}
	}

}
