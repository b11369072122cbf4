/*
 * Delivers a typed result, or a message with a long error code.
 */
package com.norsabex.android.sdk.net;

public interface UmeRequestListener<T> {
    void onRequestSuccess(T response);

    void onRequestError(String msg, long code);
}
