package data;

import android.net.Uri;

/**
 * Account provider of older account apps, observed for login changes.
 */
public final class OldProviderUris {
    public static final String AUTHORITY = "com.evmerel.account.provider";
    public static final Uri uri = Uri.parse("content://" + AUTHORITY + "/accounts");

    private OldProviderUris() {
    }
}
