package account2;

/**
 * listener while account info changes
 */
public interface AccountsChangeListener {
    /**
     * Receives a JSON string with keys stat, msg and fromcontext. Stat "-2" means the service
     * disconnected.
     */
    void onAccountsChanged(String result);
}
