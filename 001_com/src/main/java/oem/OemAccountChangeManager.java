package oem;

import account.manager.AccountChangeAidlManager;

/**
 * Account changes on phones of other brands; same AIDL flow as on the maker's phones.
 */
public class OemAccountChangeManager extends AccountChangeAidlManager {
    public OemAccountChangeManager() {
        super();
    }
}
