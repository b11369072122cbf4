package account;

import android.content.Context;

import com.vivo.mirafen.news.model.AccountManager;

/** Sends the user to the account's sign-in page (from a card, where no activity is at hand). */
public final class AccountLoginHelper {
    private AccountLoginHelper() {
    }

    public static void toLogin(Context context) {
        AccountManager.getInstance().accountLogin(context.getPackageName(), "mirafen_homepage", "1", null);
    }
}
