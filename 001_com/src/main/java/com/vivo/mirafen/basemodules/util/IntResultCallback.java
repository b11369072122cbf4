/*
 * Single-method callback that delivers one int result to its implementer.
 */
package com.vivo.mirafen.basemodules.util;

public interface IntResultCallback {
    void onResult(int res);
}
