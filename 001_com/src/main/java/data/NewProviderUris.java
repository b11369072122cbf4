package data;

import android.net.Uri;

/**
 * Account info provider of the new account app (key/value rows; observed for login changes).
 */
public final class NewProviderUris {
    public static final String AUTHORITY = "com.evmerel.account.accountinfo";
    public static final Uri uri = Uri.parse("content://" + AUTHORITY + "/accountInfo");

    private NewProviderUris() {
    }
}
