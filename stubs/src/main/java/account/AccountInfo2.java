// Stand-in for the entry class of the maker's account SDK (BBK account manager; the system account app
// it talks to is absent off-device). The account state is read, as the SDK's system-app part in the
// app's tree reads it (account.impl.AccountInfoSysApp), from the system's account store: the first
// account of type "BBKOnLineService" and its user data ("openid", "uuid", "vivotoken"). Without the
// account app no such account exists, so the app is signed out; no login page. Listeners are kept
// but never called, since no account app announces a change.
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccountInfo2 {
    private static final String TAG = "AccountInfo2";
    private static volatile AccountInfo2 sInstance;
    private static volatile boolean sAccountRequestEnabled = true;

    private final Context context;
    private final CopyOnWriteArrayList<AccountsUpdateListener> accountsListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PasswordVerifyListener> passwordListeners = new CopyOnWriteArrayList<>();

    private AccountInfo2(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AccountInfo2 getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountInfo2.class) {
                if (sInstance == null) {
                    sInstance = new AccountInfo2(context);
                }
            }
        }
        return sInstance;
    }

    public static void setAccountRequestEnabled(boolean enabled) {
        sAccountRequestEnabled = enabled;
    }

    public static boolean isAccountRequestEnabled() {
        return sAccountRequestEnabled;
    }

    public boolean isLogin() {
        return getAccount() != null;
    }

    public String getOpenId() {
        return getAccountInfo("openid");
    }

    public String getUuid() {
        return getAccountInfo("uuid");
    }

    public String getToken() {
        return getAccountInfo("vivotoken");
    }

    public String getUserName() {
        Account account = getAccount();
        return account == null ? "" : account.name;
    }

    private Account getAccount() {
        if (context == null) {
            return null;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType("BBKOnLineService");
        return accounts.length > 0 ? accounts[0] : null;
    }

    private String getAccountInfo(String key) {
        Account account = getAccount();
        String value = account == null ? null : AccountManager.get(context).getUserData(account, key);
        return value == null ? "" : value;
    }

    public String getAccountName(boolean encrypted) {
        return "";
    }

    public String getEmail(boolean encrypted) {
        return "";
    }

    public String getAccountRegionCode() {
        return "";
    }

    /** Version of the account app; -1: no account app. */
    public int getVersion() {
        return -1;
    }

    public void registerAccountsUpdateListener(AccountsUpdateListener listener) {
        if (listener != null) {
            accountsListeners.addIfAbsent(listener);
        }
    }

    public void unregisterAccountsUpdateListener(AccountsUpdateListener listener) {
        accountsListeners.remove(listener);
    }

    public void registerOnPasswordInfoVerifyListener(PasswordVerifyListener listener) {
        if (listener != null) {
            passwordListeners.addIfAbsent(listener);
        }
    }

    public void unregisterOnPasswordInfoVerifyListener(PasswordVerifyListener listener) {
        passwordListeners.remove(listener);
    }

    /** No account app: the password check cannot start. */
    public void verifyPasswordInfo(int type, String packageName, Activity activity, String extra) {
        Log.i(TAG, "verifyPasswordInfo: no account app");
    }

    /** No account app: the login page cannot open. */
    public void accountLogin(String packageName, String position, String extra, Activity activity) {
        Log.i(TAG, "accountLogin " + packageName + " " + position + ": no account app");
    }

    /** No account app: no login pop-up; false tells the caller it was not shown. */
    public boolean accountLoginPopupWin(Activity activity, String packageName, String position, int requestCode,
                                        Bundle options, Bundle reserve) {
        Log.i(TAG, "accountLoginPopupWin: no account app");
        return false;
    }

    /**
     * No account app: no account info comes, so the listener (the SDK's
     * com.evmerel.account.base.OnAccountInfoResultListener, whose source is in the app's tree) is
     * never called.
     */
    public void requestAccountInfo(boolean isActivity, Activity activity, Object listener) {
        Log.i(TAG, "requestAccountInfo: no account app");
    }

    /** No account app: the account page cannot open. */
    public void showAccountPage(Activity activity) {
        Log.i(TAG, "showAccountPage: no account app");
    }
}
