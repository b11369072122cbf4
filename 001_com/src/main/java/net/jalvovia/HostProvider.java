/*
 * Contract for storing and looking up host strings by build type and host key.
 */
package net.jalvovia;

public interface HostProvider {
    String getHost(String buildtype, String hostKey);

    void putHost(String buildtype, String hostKey, String host);
}
