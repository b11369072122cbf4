package api;

/** Told the login state of the account and its open id and token. */
public interface LoginResultListener {
    void onLoginResult(String name, String openid, String vivoToken, boolean isLogin);
}
