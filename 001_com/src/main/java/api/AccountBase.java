package api;

import android.app.Activity;
import android.content.Context;

import account.manager.AccountHelper;

/**
 * Entry point of the account code for the rest of the app; one instance per process.
 */
public class AccountBase {
    private static volatile AccountBase sInstance;

    private final Context context;

    private AccountBase(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static AccountBase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountBase.class) {
                if (sInstance == null) {
                    sInstance = new AccountBase(context);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the account app's password check; the result goes to the password-verify listeners.
     */
    public void verifyPasswordInfo(int verifyType, String callingPkgName, Activity activity, CharSequence verifyTips) {
        AccountHelper.getPasswordVerifyManager().verifyPassword(verifyType, callingPkgName, activity, verifyTips);
    }
}
