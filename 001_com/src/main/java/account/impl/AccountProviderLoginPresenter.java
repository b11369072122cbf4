/*
 * Tracks login changes through a content provider instead of AccountManager. Registering a
 * listener attaches an AccountProviderObserver to the provider URI. That observer then reads
 * listeners and loginState from this object to decide when to call back and whom.
 */
package account.impl;

import android.net.Uri;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import api.AccountUpdateRegistry;
import app.account2.AccountBaseLib;
import data.NewProviderUris;
import data.OldProviderUris;
import sdk.AccountsUpdateListener;
import util.AccountLogger;
import util.AccountSdkConfig;

public class AccountProviderLoginPresenter implements AccountUpdateRegistry {

    public CopyOnWriteArrayList<AccountsUpdateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The last login state seen by the observer: 0 before any change, then 1 for logged in or -1
     * for logged out. Because of this, the first change always differs and triggers a callback.
     */
    public AtomicInteger loginState = new AtomicInteger(0);

    public volatile static AccountProviderLoginPresenter instance;

    @Override
    public void registerListener(AccountsUpdateListener accountsUpdateListener, boolean flag) {
        AccountLogger.info("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");
        // The observer is registered on every call, before the null and duplicate checks on the
        // listener.
        registerDbListener();
        if (accountsUpdateListener != null) {
            if (!listeners.contains(accountsUpdateListener)) {
                listeners.add(accountsUpdateListener);
            }
        }
    }

    @Override
    public void unregisterListener(AccountsUpdateListener bbkAccountsUpdateListener) {
        AccountLogger.info("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
        if (bbkAccountsUpdateListener != null) {
            listeners.remove(bbkAccountsUpdateListener);
        }
    }

    private void registerDbListener() {
        AccountLogger.info("AccountProviderLoginPresenter", "registerDbListener");
        Uri uri;
        if (AccountSdkConfig.isNewAccountProvider()) {
            uri = NewProviderUris.uri;
        } else {
            uri = OldProviderUris.uri;
        }
        AccountBaseLib.getContext().getContentResolver().registerContentObserver(uri, false, new
                AccountProviderObserver(this, null));
    }
}
