/*
 * Holds one generated string resource id; the private constructor blocks instantiation.
 */
package com.vivo.mirafen.imageloader;

public final class R$string {
    public static final int app_name = 2131820679;

    private R$string() {
    }
}
