// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's say on whether the lock screen is unlocked (the app subclasses it).
package com.vivo.adsdk.ads.api;

public abstract class LockCustomCondition {
    public boolean isUnlocked() { return true; }
}
