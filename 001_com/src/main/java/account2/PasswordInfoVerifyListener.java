package account2;

/**
 * listener while set password verify result
 */
public interface PasswordInfoVerifyListener {
    /**
     * Receives a JSON string with stat, msg and fromcontext. Stat "-2" means the service
     * disconnected.
     */
    void onPasswordInfoVerifyResult(String result);
}
