package oem;

import account.manager.PasswordVerifyManager;

/**
 * Password check on phones of other brands; same flow as on the maker's phones.
 */
public class OemPasswordVerifyManager extends PasswordVerifyManager {
    public OemPasswordVerifyManager() {
        super();
    }
}
