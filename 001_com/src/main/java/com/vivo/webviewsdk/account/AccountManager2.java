package com.vivo.webviewsdk.account;

import android.accounts.Account;
import android.app.Activity;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;

import account.AccountInfo2;
import account.AccountsUpdateListener;

/**
 * The web pages' side of the account: the account SDK's state (signed in, open id, version and
 * region) and its login. A page that starts a login hears of the account change through its
 * listener until the login has succeeded.
 */
public class AccountManager2 {

    private static volatile AccountManager2 sInstance;

    private volatile AccountUpdateListener mAccountUpdateListener;
    private AccountsUpdateListener mAccountsListener;

    public interface AccountUpdateListener {
        void onAccountUpdated(Account[] accounts);
    }

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager2.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager2();
                }
            }
        }
        return sInstance;
    }

    public AccountInfo2 getAccountInfo() {
        return AccountInfo2.getInstance(BaseModuleApplication.getApplication());
    }

    public boolean isLogin() {
        return getAccountInfo().isLogin();
    }

    public String getOpenId() {
        return getAccountInfo().getOpenId();
    }

    public void setAccountUpdateListener(AccountUpdateListener listener) {
        mAccountUpdateListener = listener;
    }

    /**
     * Listens to the account SDK for the change a login brings, and hands it to the page's
     * listener.
     */
    public synchronized void prepareLogin() {
        if (mAccountsListener != null) {
            return;
        }
        mAccountsListener = new AccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                AccountUpdateListener listener = mAccountUpdateListener;
                if (listener != null) {
                    listener.onAccountUpdated(accounts);
                }
            }
        };
        getAccountInfo().registerAccountsUpdateListener(mAccountsListener);
    }

    /**
     * Opens the app's login page over the given activity.
     */
    public void login(Activity activity) {
        AccountManager.getInstance().jumpToLoginPage(activity);
    }

    /**
     * The login is done: the page's listener is dropped and the account SDK no longer listened to.
     */
    public synchronized void onLoginSuccess() {
        if (mAccountsListener != null) {
            getAccountInfo().unregisterAccountsUpdateListener(mAccountsListener);
            mAccountsListener = null;
        }
        mAccountUpdateListener = null;
    }
}
