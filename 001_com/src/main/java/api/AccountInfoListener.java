package api;

/** Told the account info (a JSON string) the account service returned. */
public interface AccountInfoListener {
    void onResult(String result);
}
