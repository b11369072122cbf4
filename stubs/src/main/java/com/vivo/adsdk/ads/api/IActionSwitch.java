// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's hook for switching to another page before a jump.
package com.vivo.adsdk.ads.api;

public interface IActionSwitch {
    default void doActionSwitch(Runnable runnable) { if (runnable != null) runnable.run(); }
}
