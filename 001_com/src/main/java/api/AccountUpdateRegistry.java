package api;

import sdk.AccountsUpdateListener;

/**
 * Where callers register to hear about account logins and logouts.
 */
public interface AccountUpdateRegistry {
    /**
     * @param notifyNow also tell the listener the current state right away
     */
    void registerListener(AccountsUpdateListener listener, boolean notifyNow);

    void unregisterListener(AccountsUpdateListener listener);
}
