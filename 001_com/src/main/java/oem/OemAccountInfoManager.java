package oem;

import account.manager.AccountInfoManager;

/**
 * Account info on phones of other brands: token checks are marked as coming from an external app.
 */
public class OemAccountInfoManager extends AccountInfoManager {
    public OemAccountInfoManager() {
        super();
        isOem = true;
    }
}
