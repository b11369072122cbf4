/*
 * Registers a stub provider under the account info authority. AccountBaseLib is given the
 * Robolectric application as its context. The test then checks that
 * AccountInfoNonSysAppImpl.getVivoToken returns the value of the provider's vivotoken row.
 */
package account.impl;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account2.AccountBaseLib;

/** With no auth token row, the account app's provider answers with its user data token. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoNonSysAppImplTest {

    /**
     * Every query gets the same two key/value rows, whatever the uri, projection or selection. The
     * write methods change nothing.
     */
    public static class AccountInfoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The rows pair the keys openid and vivotoken with the values open8 and token8.
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            cursor.addRow(new Object[]{"openid", "open8"});
            cursor.addRow(new Object[]{"vivotoken", "token8"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void vivoTokenFallsBackToUserDataToken() {
        // The context is set before any provider lookup runs.
        AccountBaseLib.appContext = RuntimeEnvironment.getApplication();
        // Registering under this authority routes content resolver queries for it to the stub.
        Robolectric.setupContentProvider(AccountInfoProvider.class, "com.evmerel.account.accountinfo");

        // token8 is the stub's vivotoken value, so the test passes only if the token comes from
        // that row.
        assertEquals("token8", new AccountInfoNonSysAppImpl().getVivoToken());
    }
}
