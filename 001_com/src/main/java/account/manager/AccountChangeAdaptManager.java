/*
 * Turns system account-list updates into the JSON change messages the account code expects.
 * registerListener adds an OnAccountsUpdateListener that runs on the main looper; on each update
 * it scans the list for an account of ACCOUNT_TYPE and hands the callback a stat/msg/fromcontext
 * JSON string.
 */
package account.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.account2.AccountBaseLib;
import callback.AccountChangeCallback;
import core.AccountChangeManager;
import util.AccountLogger;
import util.AccountSdkConfig;

/**
 * Account changes for account apps without the AIDL service: the system account list is watched
 * and every change of the "BBKOnLineService" account is passed on as {stat, msg, fromcontext}
 * with stat 1 for logged in and 0 for logged out.
 */
public class AccountChangeAdaptManager implements AccountChangeManager {
    private static final String TAG = "AccountChangeAdaptManager";
    private static final String ACCOUNT_TYPE = "BBKOnLineService";

    @Override
    public void registerListener(final AccountChangeCallback callback) {
        // A null callback is ignored and nothing is registered.
        if (callback == null) {
            return;
        }
        try {
            // The false passed last means the listener is not called at once with the current
            // accounts; the callback hears only later changes.
            AccountManager.get(AccountBaseLib.getContext()).addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    // Every update is passed on, even when the login state did not change; for
                    // example a list that holds an ACCOUNT_TYPE account gives stat "1" and msg
                    // "login", and a list without one gives stat "0" and msg "logout".
                    boolean login = false;
                    if (accounts != null) {
                        for (Account account : accounts) {
                            if (ACCOUNT_TYPE.equals(account.type)) {
                                login = true;
                                break;
                            }
                        }
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("stat", login ? "1" : "0");
                    map.put("msg", login ? "login" : "logout");
                    map.put("fromcontext", "");
                    callback.onChange(AccountSdkConfig.toJson(map).toString());
                }
            }, new Handler(Looper.getMainLooper()), false);
        } catch (Exception e) {
            // If registration throws, the failure is only logged and the callback will never hear
            // of a change.
            AccountLogger.warn(TAG, "registerListener failed: " + e);
        }
    }
}
