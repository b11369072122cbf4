package account.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import account.config.AccountPreferenceStore;
import api.LoginResultListener;

/**
 * Keeps the account's open id in the account preference store: refresh() reads it again from the
 * account app's recovery data on a background thread, and the login listener stores the open id
 * of every login result.
 */
public class OpenIdPresenter {
    private static volatile OpenIdPresenter sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "account-openid");
        thread.setDaemon(true);
        return thread;
    });
    private final LoginResultListener loginListener = new OpenIdUpdateCallback(this);

    public static OpenIdPresenter getInstance() {
        if (sInstance == null) {
            synchronized (OpenIdPresenter.class) {
                if (sInstance == null) {
                    sInstance = new OpenIdPresenter();
                }
            }
        }
        return sInstance;
    }

    public void refresh() {
        executor.execute(new OpenIdRefreshTask(this));
    }

    /**
     * Listener to hand to login calls so their open id is stored.
     */
    public LoginResultListener getLoginListener() {
        return loginListener;
    }

    public String getOpenId() {
        return AccountPreferenceStore.getInstance().get("openid");
    }
}
