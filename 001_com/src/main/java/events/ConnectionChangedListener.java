/*
 * Single-method callback whose map carries each changed connection as a string-to-integer entry.
 */
package events;

import java.util.Map;

public interface ConnectionChangedListener {
    /**
     * 当连接状态发生变化时调用
     *
     * @param connections 变化的连接
     */
    void onConnectionChanged(Map<String, Integer> connections);
}
