/*
 * Bridges AccountManager account-change callbacks to the SDK's own listeners and reports only
 * login and logout. Each registered listener gets its own AccountsUpdateDispatcher, kept in
 * listenerMap so that unregister can remove the same platform listener object it added. The
 * dispatcher remembers the last known account and forwards a one-element array on login or an
 * empty array on logout. A change from one account to another is absorbed silently.
 */
package account.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Build;

import java.util.concurrent.ConcurrentHashMap;

import api.AccountUpdateRegistry;
import app.account2.AccountBaseLib;
import sdk.AccountsUpdateListener;
import util.AccountLogger;

public class AccountManagerLoginPresenter implements AccountUpdateRegistry {

    public volatile static AccountManagerLoginPresenter instance;
    /**
     * Maps each caller listener to the dispatcher registered with AccountManager; a listener
     * already present is not registered again.
     */
    public ConcurrentHashMap<AccountsUpdateListener, OnAccountsUpdateListener> listenerMap = new ConcurrentHashMap<>();
    public AccountManager accountManager;

    public AccountManagerLoginPresenter() {
        accountManager = AccountManager.get(AccountBaseLib.getContext().getApplicationContext());
    }

    @Override
    public void registerListener(AccountsUpdateListener accountsUpdateListener, boolean flag) {
        AccountLogger.info("AMLoginPresenter", "registBBKAccountsUpdateListener");
        if (accountsUpdateListener != null && !listenerMap.containsKey(accountsUpdateListener)) {
            AccountsUpdateDispatcher listener = new AccountsUpdateDispatcher(flag, accountsUpdateListener);
            try {
                AccountLogger.debug("AMLoginPresenter", "registBBKAccountsUpdateListener add AccountManager");
                // From API 26, the overload filters callbacks to the given account type; older
                // versions get every change, and the dispatcher filters itself. The true argument
                // asks for an immediate callback with the current accounts, which becomes the
                // dispatcher's first update.
                if (Build.VERSION.SDK_INT >= 26) {
                    accountManager.addOnAccountsUpdatedListener(listener, null, true,
                            new String[]{"BBKOnLineService"});
                } else {
                    accountManager.addOnAccountsUpdatedListener(listener, null, true);
                }
            } catch (Exception e) {
                AccountLogger.logException("AMLoginPresenter", "", e);
            }
            // The mapping is stored even when adding threw, so a later unregister still attempts
            // the removal.
            listenerMap.put(accountsUpdateListener, listener);
        }
    }

    @Override
    public void unregisterListener(AccountsUpdateListener accountsUpdateListener) {
        AccountLogger.info("AMLoginPresenter", "unRegistBBKAccountsUpdateListener");
        if (accountsUpdateListener != null && listenerMap.containsKey(accountsUpdateListener)) {
            try {
                AccountLogger.debug("AMLoginPresenter", "unRegistBBKAccountsUpdateListener remove accountmanager");
                accountManager.removeOnAccountsUpdatedListener(listenerMap.get(accountsUpdateListener));
                // The entry is dropped only after the platform removal returns; if that throws,
                // the mapping stays.
                listenerMap.remove(accountsUpdateListener);
            } catch (Exception e) {
                AccountLogger.logException("AMLoginPresenter", "", e);
            }
        }
    }

    public class AccountsUpdateDispatcher implements OnAccountsUpdateListener {

        /**
         * Decides only whether the very first update is forwarded, whether that update holds an
         * account or is empty.
         */
        public boolean notifyWhenEmpty;
        public AccountsUpdateListener listener;
        /**
         * Null until the first callback, then an array of zero or one account that holds the last
         * known state.
         */
        public Account[] lastAccounts;

        public AccountsUpdateDispatcher(boolean notifyWhenEmpty, AccountsUpdateListener accountsUpdateListener) {
            this.notifyWhenEmpty = notifyWhenEmpty;
            this.listener = accountsUpdateListener;
        }

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            AccountLogger.info("AMLoginPresenter", "onAccountsUpdated ...");
            int count = accounts.length;
            Account currentAccount = null;
            for (int i = 0; i < count; ++i) {
                Account account = accounts[i];

                // Only the first account of the fixed type counts; accounts of any other type are
                // ignored.
                if ("BBKOnLineService".equals(account.type)) {
                    currentAccount = account;
                    AccountLogger.debug("AMLoginPresenter", "-------currentLogin Type is account-------");
                    break;
                }
            }

            // only a login or logout is reported; a switch between accounts just updates the state
            Account[] changedAccounts = null;
            // On the first callback the state is recorded and forwarded only if notifyWhenEmpty is
            // set. Example with the flag false: a first [A] is stored silently; a later update
            // without the type forwards []; then [B] forwards [B]; then a switch to [C] just
            // stores [C].
            if (this.lastAccounts == null) {
                if (currentAccount != null) {
                    this.lastAccounts = new Account[]{currentAccount};
                } else {
                    this.lastAccounts = new Account[0];
                }

                if (this.notifyWhenEmpty) {
                    changedAccounts = this.lastAccounts;
                }
            } else if (this.lastAccounts.length == 0) {
                if (currentAccount != null) {
                    changedAccounts = new Account[]{currentAccount};
                    this.lastAccounts = changedAccounts;
                }
            } else if (currentAccount == null) {
                changedAccounts = new Account[0];
                this.lastAccounts = changedAccounts;
            } else {
                this.lastAccounts = new Account[]{currentAccount};
            }

            if (changedAccounts == null) {
                return;
            }

            if (this.listener != null) {
                this.listener.onAccountsUpdated(changedAccounts);
            }
        }
    }
}
