/*
 * Holds one generated resource id constant; the private constructor stops instantiation.
 */
package com.vivo.content.common.webapi;

public final class R$string {
    public static final int app_name = 2131820679;

    private R$string() {
    }
}
