/*
 * Adds an account of type BBKOnLineService to Robolectric's AccountManager with no password and a
 * vivotoken entry in its user data. The test then checks that AccountInfoSysApp.getAuthToken
 * returns that user data value.
 */
package account.impl;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account2.AccountBaseLib;

/** A signed-in account with no auth token yet answers with the token kept in its user data. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoSysAppTest {

    @Test
    public void authTokenFallsBackToUserDataToken() {
        Application app = RuntimeEnvironment.getApplication();
        AccountBaseLib.appContext = app;
        Bundle data = new Bundle();
        data.putString("vivotoken", "token7");
        // The null password and the Bundle as user data mean the account has no auth token stored.
        AccountManager.get(app).addAccountExplicitly(new Account("user7", "BBKOnLineService"), null, data);

        assertEquals("token7", new AccountInfoSysApp().getAuthToken());
    }
}
