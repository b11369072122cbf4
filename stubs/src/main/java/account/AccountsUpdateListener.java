// Stand-in for the account-change listener of the maker's account SDK (BBK account base, absent off-device).
package account;

import android.accounts.Account;

public interface AccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
