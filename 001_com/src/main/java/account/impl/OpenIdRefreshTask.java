/*
 * Fetches recovery info on whichever thread runs this task. It then posts to the main thread and
 * saves the recovered open id to AccountPreferenceStore when one is present.
 */
package account.impl;

import android.os.Bundle;

import account.config.AccountPreferenceStore;
import util.MainThreadHandler;

public class OpenIdRefreshTask implements Runnable {

    public OpenIdRefreshTask(OpenIdPresenter presenter) {
    }

    @Override
    public void run() {
        final Bundle recovery = new AccountRecoveryPresenter().getRecoveryInfo();
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The store is written only when the openid key is present; otherwise the stored
                // value is kept.
                if (recovery != null && recovery.containsKey("openid")) {
                    AccountPreferenceStore.getInstance().put("openid", recovery.getString("openid"));
                }
            }
        });
    }
}
