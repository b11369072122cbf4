package core;

import activity.AccountChangeRegistrar;

/**
 * Source of account-change events (AIDL service, passport SDK, or the system account list).
 */
public interface AccountChangeManager extends AccountChangeRegistrar {
}
