/*
 * Contract for collecting request headers and exposing them, along with request parameters, as
 * maps.
 */
package net.jalvovia;

import java.util.Map;

public interface HeaderStore {
    void addHeader(String key, String value);

    Map<String, Object> getParams();

    Map<String, String> getHeaders();
}
