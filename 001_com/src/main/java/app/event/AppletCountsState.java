/*
 * Holds a string-to-integer count map; the constructor's map replaces the initial empty one and
 * getCounts returns it.
 */
package app.event;

import java.util.HashMap;

public class AppletCountsState {
    HashMap<String, Integer> counts = new HashMap<>();

    public AppletCountsState(HashMap<String, Integer> counts) {
        this.counts = counts;
    }

    public HashMap<String, Integer> getCounts() {
        return this.counts;
    }
}
