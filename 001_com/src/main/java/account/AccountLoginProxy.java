/*
 * Selects, once per process, which login implementation the account code uses, and exposes it
 * through the public loginDelegate field. getInstance lazily builds the single proxy with
 * double-checked locking, and the constructor runs chooseLogin, so the delegate is fixed when the
 * instance is first requested. The choice follows the device-brand check, then the account app
 * version, then whether the host is a system app. On other brands it depends on whether the
 * account SDK is imported, and branches that cannot serve logins get an AccountLoginErrorListener.
 */
package account;

import com.evmerel.account.base.passport.PassportLoginPresenter;
import util.AccountLogger;
import util.AccountSdkConfig;


import api.AccountUpdateRegistry;

import account.impl.AccountLoginErrorListener;
import account.impl.AccountManagerLoginPresenter;
import account.impl.AccountProviderLoginPresenter;

import account.config.SdkAppInfo;

public class AccountLoginProxy {
    /**
     * Volatile so that a thread seeing a non-null instance in the unlocked first check also sees
     * its fully constructed state.
     */
    public static volatile AccountLoginProxy instance;
    public AccountUpdateRegistry loginDelegate;

    public AccountLoginProxy() {
        chooseLogin();
    }

    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy();
                }
            }
        }
        return instance;
    }

    // Picks the login implementation for the device brand and the app type.
    public void chooseLogin() {
        AccountUpdateRegistry accountUpdateRegistry;
        if (AccountSdkConfig.isVivoPhone()) {
            AccountLogger.info("AccountLoginProxy", "isVivoPhone");
            // A negative version means the account app cannot be used, so logins go to the error
            // listener.
            if (AccountSdkConfig.getAccountAppVersion() < 0) {
                accountUpdateRegistry = new AccountLoginErrorListener();
            } else if (SdkAppInfo.getInstance().isSystemApp) {
                AccountLogger.info("AccountLoginProxy", "current is system app");
                // The presenter singletons are created lazily with the same double-checked
                // pattern, and the presenter is shared with any other code that reads its instance
                // field.
                if (AccountManagerLoginPresenter.instance == null) {
                    synchronized (AccountManagerLoginPresenter.class) {
                        if (AccountManagerLoginPresenter.instance == null) {
                            AccountManagerLoginPresenter.instance = new AccountManagerLoginPresenter();
                        }
                    }
                }
                accountUpdateRegistry = AccountManagerLoginPresenter.instance;
            } else {
                AccountLogger.info("AccountLoginProxy", "current is not system app");
                if (AccountProviderLoginPresenter.instance == null) {
                    synchronized (AccountManagerLoginPresenter.class) {
                        if (AccountProviderLoginPresenter.instance == null) {
                            AccountProviderLoginPresenter.instance = new AccountProviderLoginPresenter();
                        }
                    }
                }
                accountUpdateRegistry = AccountProviderLoginPresenter.instance;
            }
        } else if (SdkAppInfo.getInstance().isAccountSdkImported()) {
            AccountLogger.info("AccountLoginProxy", "not VivoPhone import SDK");
            // Any Throwable is caught, including linkage errors if the SDK classes cannot load,
            // and the error listener is used instead.
            try {
                accountUpdateRegistry = PassportLoginPresenter.getInstance();
            } catch (Throwable th) {
                AccountLogger.errorWithThrowable("AccountLoginProxy", "", th);
                accountUpdateRegistry = new AccountLoginErrorListener();
            }
        } else {
            AccountLogger.error("AccountLoginProxy", "You must import AccountSDK3.0 for other brands of phones!!!!");
            accountUpdateRegistry = new AccountLoginErrorListener();
        }
        this.loginDelegate = accountUpdateRegistry;
    }
}
