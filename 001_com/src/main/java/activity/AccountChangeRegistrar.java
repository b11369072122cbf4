package activity;

import callback.AccountChangeCallback;

/**
 * Where callers register for account changes (login, logout, account switch).
 */
public interface AccountChangeRegistrar {
    void registerListener(AccountChangeCallback callback);
}
