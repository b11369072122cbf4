/*
 * Unchecked exception whose message is built by String.format from a pattern and its arguments.
 */
package com.norsabex.android.sdk.dex;

class DexFormatException extends RuntimeException {

    public DexFormatException(String format, Object... args) {
        super(String.format(format, args));
    }
}
