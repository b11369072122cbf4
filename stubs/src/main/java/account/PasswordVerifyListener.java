// Stand-in for the password-check listener of the maker's account SDK (BBK account base, absent off-device).
package account;

public interface PasswordVerifyListener {
    void onPasswordInfoVerifyResult(String result);
}
