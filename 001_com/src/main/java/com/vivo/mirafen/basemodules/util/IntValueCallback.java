/*
 * Single-method callback that hands one int value to its implementer.
 */
package com.vivo.mirafen.basemodules.util;

public interface IntValueCallback {
    void onValue(int value);
}
