package sdk;

import account.AccountManagerProxy;
import api.AccountInfoApi;

/**
 * Gives the account source currently in use (the proxy over the source picked for this device).
 */
public final class InstanceFactoryProvider {
    private InstanceFactoryProvider() {
    }

    public static AccountInfoApi getCurrentInstance() {
        return AccountManagerProxy.getInstance();
    }
}
