/*
 * Callback that hands an Android Bundle result to its single method.
 */
package app.common.callback;

import android.os.Bundle;

public interface BundleResultListener {
    void onResult(Bundle bundle);
}
