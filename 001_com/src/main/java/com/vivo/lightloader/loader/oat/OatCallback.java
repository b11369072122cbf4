/*
 * Receives the dex path when an optimization job starts, then its outcome.
 */
package com.vivo.lightloader.loader.oat;

public interface OatCallback {
    void onStart(String dexPath);

    void onResult(boolean success, String msg, Throwable throwable);
}
