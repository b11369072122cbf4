/*
 * Receives init results: a status code, its message from SdkUtils.statusMessage, and a bundle that
 * is null in every shown call.
 */
package boost.service;

import android.os.Bundle;

public interface ResultCallback2 {
    void onResult(int i, String str, Bundle bundle);
}
