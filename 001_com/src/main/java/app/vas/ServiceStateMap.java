/*
 * Holds named Boolean flags, guarded by the map's own monitor; only clearing is offered.
 */
package app.vas;

import android.util.ArrayMap;

public final class ServiceStateMap {
	private final ArrayMap<String, Boolean> states = new ArrayMap();

	public ServiceStateMap() {
	}


	public void clearStates() {
		synchronized (states) {
			states.clear();
		}
	}
}
