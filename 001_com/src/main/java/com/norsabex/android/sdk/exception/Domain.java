/*
 * Three error domains with codes 0 to 2 that the constructor discards; getValues returns a copied
 * array.
 */
package com.norsabex.android.sdk.exception;

public enum  Domain {
    BUILD(0),
    RUNTIME(1),
    SYSTEM(2);

    Domain(int code){

    }

    public static Domain[] getValues() {
        Domain[] values = values();
        return values.clone();
    }
}
