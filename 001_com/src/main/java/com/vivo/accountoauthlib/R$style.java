/*
 * Holds integer identifiers for the library's two styles.
 */
package com.vivo.accountoauthlib;

public final class R$style {
    public static final int DialogTheme = 2131886407;
    public static final int Theme_Splash = 2131886823;

    private R$style() {
    }
}
