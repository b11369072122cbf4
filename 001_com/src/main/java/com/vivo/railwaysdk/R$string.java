/*
 * Exposes the app name string resource ID as a constant; the class cannot be instantiated.
 */
package com.vivo.railwaysdk;

public final class R$string {
    public static final int app_name = 2131820679;
    private R$string() {
    }
}
