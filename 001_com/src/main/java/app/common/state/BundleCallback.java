/*
 * Callback that receives a Bundle once it has been assembled; UnlockSceneBundleBuilder implements
 * it and forwards to another one.
 */
package app.common.state;

import android.os.Bundle;

/**
 * 描    述：bundle拼接回调
 */

public interface BundleCallback {
    void onBundleReady(Bundle bundle);
}
