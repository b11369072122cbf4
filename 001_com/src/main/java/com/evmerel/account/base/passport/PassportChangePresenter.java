package com.evmerel.account.base.passport;

import callback.AccountChangeCallback;
import core.AccountChangeManager;

/**
 * Stand-in for the account SDK's passport change presenter (sign-in service, not part of this
 * build): it keeps the registered listeners, and with no passport account nothing ever changes.
 */
public class PassportChangePresenter implements AccountChangeManager {
    private static final PassportChangePresenter INSTANCE = new PassportChangePresenter();
    private final java.util.List<AccountChangeCallback> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static PassportChangePresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerListener(AccountChangeCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }
}
