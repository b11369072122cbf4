/*
 * Runs started animation groups on the main thread from Choreographer frame callbacks. The public
 * start and cancel methods only post work to a main-looper Handler, so the group list is changed
 * on the main thread in posting order. While any group remains, a frame callback stays posted. A
 * frame at least frameIntervalMs after the last handled one updates every group, drops those
 * reporting done and notifies the frame listener.
 */
package animation;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import en.Logger;

import java.util.ArrayList;

public class AnimationDispatcher {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final ArrayList<AnimationGroup> groups = new ArrayList<>();

	protected float frameIntervalMs = 0;

	private long lastFrameTime = 0;

	private boolean scheduled = false;

	private static boolean updateGroup(long now, AnimationGroup g){
		return g.update(now);
	}

	protected AnimationManager.FrameListener frameListener = null;

	private void onFrame(long now) {
		if(scheduled){
			// now is in nanoseconds; at 30 fps the interval is 33 ms, so a 16.7 ms vsync is
			// skipped but still reschedules.
			if ((now - lastFrameTime) / 1E06 >= frameIntervalMs) {
				lastFrameTime = now;
				groups.removeIf(g -> updateGroup(now, g));
				if (frameListener != null) {
					frameListener.onFrame(0);
				}
			}
			if(!groups.isEmpty()){
				scheduleFrame();
			}else{
				scheduled = false;
			}
		}
	}

	private static boolean hasParent(AnimationGroup g, AnimationGroup g2){
		return g2.getParent() == g;
	}

	/**
	 * Matches by parent because AnimationManager starts copies; removed groups get no end
	 * callbacks.
	 */
	private void removeGroup(AnimationGroup group) {
		try {
			groups.removeIf(g -> hasParent(group, g));
		} catch (Exception e) {
			Logger.error("AnimationDispatcher", "removeAnimationGroup exception: " + e);
		}
	}

	private static boolean ownedBy(AnimationManager manager, AnimationGroup g) {
		return g.getOwner() == manager;
	}

	private void removeGroups(AnimationManager owner, Runnable runnable) {
		try {
			groups.removeIf(g -> ownedBy(owner, g));
			if (runnable != null) {
				runnable.run();
			}
		} catch (Exception e) {
			Logger.error("AnimationDispatcher", "removeAnimationGroups exception: " + e);
		}
	}

	private void addGroup(AnimationGroup group) {
		groups.add(group);
		group.start();
		if (!scheduled) {
			scheduled = true;
			scheduleFrame();
		}
	}

	private final Choreographer.FrameCallback frameCallback = this::onFrame;

	private void scheduleFrame() {
		Choreographer.getInstance().postFrameCallback(frameCallback);
	}

	public void cancelGroup(AnimationGroup group) {
		mainHandler.post(() -> removeGroup(group));
	}

	public void cancelAll(AnimationManager owner) {
		cancelAllThen(owner, null);
	}

	public void cancelAllThen(AnimationManager owner, Runnable runnable) {
		mainHandler.post(() -> removeGroups(owner, runnable));
	}

	public void setFrameRate(int fps) {
		if (fps > 0) {
			// 60 fps gives floor(16.67) = 16 ms; zero or negative fps means every vsync is
			// handled.
			frameIntervalMs = (float) Math.floor((float) 1000 / fps);
		} else {
			frameIntervalMs = 0f;
		}
	}


	public void startGroup(AnimationGroup group) {
		mainHandler.post(() -> addGroup(group));
	}

}
