/*
 * Accepts a callback to register but only logs the call; the callback is never stored or invoked.
 */
package account.manager;

import activity.AccountChangeRegistrar;

import util.AccountLogger;

import callback.AccountChangeCallback;

/**
 *
 * 错误的观察者注册情况
 *
 */
public class AccountChangeErrorImp implements AccountChangeRegistrar {

    @Override
    public void registerListener(AccountChangeCallback callback) {
        AccountLogger.debug("AccountChangeErrorImp", "registerOnAccountsChangeListeners()");
    }
}
