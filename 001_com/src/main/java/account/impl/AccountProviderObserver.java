/*
 * Turns account-provider changes into login or logout callbacks for the listeners held by the
 * owning presenter. On each change it computes the current state and returns early when that
 * equals the owner's stored loginState. Otherwise it stores the new state, builds the account list
 * from the current open id and notifies every listener.
 */
package account.impl;

import android.accounts.Account;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import account.AccountManagerProxy;
import sdk.AccountsUpdateListener;
import sdk.InstanceFactoryProvider;
import util.AccountLogger;

public class AccountProviderObserver extends ContentObserver {

    public final AccountProviderLoginPresenter owner;

    public AccountProviderObserver(AccountProviderLoginPresenter owner, Handler handler) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AccountLogger.info("AccountProviderLoginPresenter", "onAccountsUpdated ...");
        // -1 stands for logged out and 1 for logged in, the same values kept in owner.loginState.
        int currentState = -1;
        if (AccountManagerProxy.getInstance().isLogin())
            currentState = 1;
        AccountLogger.debug("AccountProviderLoginPresenter", "last login state is: " + owner.loginState.get() + ",current login state is " + currentState);
        // Repeated provider changes without a login state change are dropped, so listeners see
        // each transition once.
        if (owner.loginState.get() == currentState) {
            if (currentState == 1)
                AccountLogger.debug("AccountProviderLoginPresenter", "lastLogin is Login && currentAccount is login,do not call back");
            else
                AccountLogger.debug("AccountProviderLoginPresenter", "lastLogin is logoff && currentAccount is null,do not call back");
            return;
        } else {
            owner.loginState.set(currentState);
        }
        AccountLogger.debug("AccountProviderLoginPresenter", "mListeners size is: " + owner.listeners.size());
        // The array comes from the open id, not from the login check above, so a logged-in state
        // with an empty open id is still delivered as an empty array.
        String openId = InstanceFactoryProvider.getCurrentInstance().getOpenId();
        List<Account> accounts = new ArrayList<>();
        if (!TextUtils.isEmpty(openId)) {
            Account account = new Account(openId, "BBKOnLineService");
            AccountLogger.debug("AccountProviderLoginPresenter", "login callback");
            accounts.add(account);
        } else {
            AccountLogger.debug("AccountProviderLoginPresenter", "username is null, logout callback");
        }
        Account[] accountArray = accounts.toArray(new Account[accounts.size()]);
        // Iterating the copy-on-write list walks a snapshot, so listeners added or removed during
        // a callback do not affect this pass.
        Iterator<AccountsUpdateListener> iterator = owner.listeners.iterator();
        while (iterator.hasNext()) {
            AccountsUpdateListener accountUpdateListener = iterator.next();
            AccountLogger.debug("AccountProviderLoginPresenter", "----------------accountUpdateListener---------");
            accountUpdateListener.onAccountsUpdated(accountArray);
        }
    }
}
