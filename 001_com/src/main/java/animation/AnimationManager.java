/*
 * Keeps animation groups by integer id and hands copies of them to an AnimationDispatcher to run,
 * with id 0 as the default group. Starting snapshots a group's config list, so configs added or
 * removed later apply only to the next start. Start and cancel requests are carried out later on
 * the main thread in posting order.
 */
package animation;

import java.util.HashMap;

public class AnimationManager {
	private final HashMap<Integer, AnimationGroup> groups = new HashMap<>();

	/**
	 * Replacing it leaves the frame rate, frame listener and running groups on the old dispatcher.
	 */
	private AnimationDispatcher dispatcher = new AnimationDispatcher();

	public void addConfig(int groupId, AnimationConfig config) {
		if (config != null) {
			AnimationGroup group = groups.get(groupId);
			if (group == null) {
				group = new AnimationGroup(this);
				groups.put(groupId, group);
			}
			group.addConfig(config);
		}
	}

	public void addConfigToDefault(AnimationConfig config) {
		addConfig(0, config);
	}

	public void setFrameListener(FrameListener frameListener) {
		this.dispatcher.frameListener = frameListener;
	}

	public AnimationDispatcher getDispatcher() {
		return dispatcher;
	}

	public void start() {
		startGroup(0);
	}

	public void startGroup(int id) {
		AnimationGroup group = groups.get(id);
		if(group != null){
			// Posted before the start, so everything of this owner is removed before the new copy
			// is added.
			dispatcher.cancelAll(this);
			dispatcher.startGroup(group.copy());
		}
	}

	public void startGroupDelayed(int id) {
		AnimationGroup group = groups.get(id);
		if(group != null){
			// Cancels only earlier copies of this group; other groups keep running.
			dispatcher.cancelGroup(group);
			dispatcher.startGroup(group.copy());
		}
	}

	public void removeConfig(int groupId, AnimationConfig config) {
		if (config != null) {
			AnimationGroup group = groups.get(groupId);
			if (group != null) {
				group.removeConfig(config);
			}
		}
	}

	/** Removes the config from every group that holds it. */
	public void removeConfig(AnimationConfig config) {
		if (config != null) {
			for (AnimationGroup group : groups.values()) {
				group.removeConfig(config);
			}
		}
	}

	public void removeConfigFromDefault(AnimationConfig config) {
		removeConfig(0, config);
	}

	public void setDispatcher(AnimationDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void setFrameRate(int fps) {
		dispatcher.setFrameRate(fps);
	}

	public interface FrameListener{
		void onFrame(long now);
	}

	public void cancelAll() {
		dispatcher.cancelAll(this);
	}

	public void cancelGroup(int groupId) {
		AnimationGroup group = groups.get(groupId);
		if (group != null) {
			dispatcher.cancelGroup(group);
		}
	}

}
