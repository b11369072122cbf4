/*
 * Two-level map of hosts, first by environment and then by host key. putHost rejects null or empty
 * arguments and replaces an existing entry for the same pair. getHost throws
 * IllegalArgumentException for an unknown environment or key instead of returning null.
 */
package net.jalvovia;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HostRegistry implements HostProvider {

    private HashMap<String, Map<String, String>> hosts = new HashMap<>();

    @Override
    public String getHost(String env, String hostKey) {
        Map<String, String> map = hosts.get(env);
        if (map == null) {
            throw new IllegalArgumentException("Wrong environment, please check is buildtype right?");
        }

        String s = map.get(hostKey);
        if (s == null) {
            throw new IllegalArgumentException("Wrong host key");
        }
        return s;
    }

    @Override
    public void putHost(String env, String hostKey, String host) {
        if (TextUtils.isEmpty(env)) {
            throw new IllegalArgumentException("Env couldn't be empty!");
        }

        if (TextUtils.isEmpty(hostKey)) {
            throw new IllegalArgumentException("host key couldn't be empty!");
        }

        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("host couldn't be empty!");
        }

        // Example: on an empty registry, putHost("A", "api", h) first creates A's map here, then
        // the else branch stores api in it; getHost("A", "api") then returns h.
        if (!hosts.containsKey(env)) {
            hosts.put(env, new HashMap<String, String>());
        }

        Map<String, String> map = hosts.get(env);
        if (map == null) {
            map = new HashMap<>(10);
            map.put(hostKey, host);
            hosts.put(env, map);
        } else {
            map.put(hostKey, host);
        }
    }
}
