/*
 * Holds integer identifiers for the library's three OAuth layouts.
 */
package com.vivo.accountoauthlib;

public final class R$layout {
    public static final int oauth_account_title = 2131493625;
    public static final int oauth_authorizelayout = 2131493626;
    public static final int oauth_vivo_common_header_view = 2131493627;

    private R$layout() {
    }
}
