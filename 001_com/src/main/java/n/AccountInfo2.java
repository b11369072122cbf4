package n;

import android.content.Context;

import account.AccountManagerProxy;
import app.account2.AccountBaseLib;

/**
 * The signed-in vivo account as the web view SDK puts it into its cookies: login state, phone
 * (in its encrypted form), open id and region.
 */
public class AccountInfo2 {
    private final AccountManagerProxy account;

    private AccountInfo2(AccountManagerProxy account) {
        this.account = account;
    }

    /** The account info read through the app's account proxy; null when it cannot be reached. */
    public static AccountInfo2 from(Context context) {
        if (context == null) {
            return null;
        }
        AccountBaseLib.init(context);
        AccountManagerProxy proxy = AccountManagerProxy.getInstance();
        return proxy == null ? null : new AccountInfo2(proxy);
    }

    public boolean isLogin() {
        return account.isLogin();
    }

    public String getPhone() {
        return account.getPhone(true);
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getRegion() {
        return account.getRegionCode();
    }
}
