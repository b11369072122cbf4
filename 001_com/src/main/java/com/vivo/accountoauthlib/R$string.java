/*
 * Holds integer identifiers for the authorize label and for the SSL-error and web-error texts
 * shown by the account web page.
 */
package com.vivo.accountoauthlib;

public final class R$string {
    public static final int authorize = 2131820747;
    public static final int vivo_account_web_ssl_error_content = 2131823580;
    public static final int vivo_account_web_ssl_error_continue = 2131823581;
    public static final int vivo_account_web_ssl_error_exit = 2131823582;
    public static final int vivo_account_web_ssl_error_title = 2131823583;
    public static final int vivo_account_webview_error_hint = 2131823584;
    public static final int vivo_account_webview_refresh = 2131823585;

    /**
     * Private constructor prevents instances of this constants class.
     */
    private R$string() {
    }
}
