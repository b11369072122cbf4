// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's hook to take over a jump; false lets the SDK jump.
package com.vivo.adsdk.ads.api;

public interface IInterceptJumper {
    default boolean interceptJump(String url) { return false; }
}
