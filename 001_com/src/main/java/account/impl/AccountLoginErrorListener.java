/*
 * Implements the account-update registry as a no-op: both methods only log, so the listeners
 * passed in are never stored or called back.
 */
package account.impl;

import api.AccountUpdateRegistry;
import sdk.AccountsUpdateListener;
import util.AccountLogger;

public class AccountLoginErrorListener implements AccountUpdateRegistry {
    @Override
    public void registerListener(AccountsUpdateListener bbkAccountsUpdateListener, boolean flag) {
        AccountLogger.info("AccountLoginErrorImp", "registBBKAccountsUpdateListener()");
        //nothing to do
    }

    @Override
    public void unregisterListener(AccountsUpdateListener bbkAccountsUpdateListener) {
        AccountLogger.info("AccountLoginErrorImp", "unRegistBBKAccountsUpdateListener()");
        //nothing to do
    }
}
