// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the host's "dismiss the lock screen, then run this" hook.
package com.vivo.adsdk.ads.api;

import android.os.Bundle;

public interface IActionDismiss {
    default void doActionDismiss(Runnable runnable) { if (runnable != null) runnable.run(); }
    void doActionDismiss(Runnable runnable, int source, Bundle bundle);
}
