package sdk;

import android.accounts.Account;

/** Told when the accounts on the device change (login, logout, switch). */
public interface AccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
