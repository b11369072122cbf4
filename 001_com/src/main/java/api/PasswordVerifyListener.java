package api;

/** Told the result (a JSON string) of an account password verification. */
public interface PasswordVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
