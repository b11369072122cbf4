/*
 * Lazily created singleton that forwards the service's account result to a single
 * LoginResultListener. getAccountData stores the listener and binds the account info service, and
 * onAccountInfoResult hands the result over. The constructor registers the instance with
 * AccountServiceManager as an AccountChangeListener.
 */
package account.manager;

import api.LoginResultListener;
import util.AccountLogger;
import util.MainThreadHandler;

public class OpenIdManager implements AccountChangeListener {
    public static OpenIdManager instance;
    /**
     * Only one listener is kept, and each getAccountData call replaces the previous one.
     */
    public LoginResultListener listener;
    /**
     * When true, the listener is called on the thread that delivers onAccountInfoResult; when
     * false, the call is posted to the main thread.
     */
    public boolean mInMainThread = true;

    public OpenIdManager() {
        AccountServiceManager.getInstance().addListener(this);
    }

    public static OpenIdManager getInstance() {
        if (null == instance) {
            synchronized (OpenIdManager.class) {
                if (null == instance) {
                    instance = new OpenIdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getListenerCount() {
        // Reports 0 or 1, since at most one listener is held.
        return listener != null ? 1 : 0;
    }

    @Override
    public void onAccountsChange(int resultCode, String resultMsg, String fromContext) {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onAccountInfoResult(final String username, final String openId,
                                    final String openIdToken, final boolean notifyToken) {
        AccountLogger.debug("GetOpenidAidl", "onAccountInfoResult mInMainThread: " + mInMainThread);
        if (mInMainThread) {
            if (listener != null) {
                listener.onLoginResult(username, openId, openIdToken, notifyToken);
            }
        } else {
            MainThreadHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The listener field is read again when the posted task runs, so a listener
                    // set in between is the one that gets the result.
                    AccountLogger.debug("GetOpenidAidl", "onAccountInfoResult, listener : " + (listener != null));
                    if (listener != null) {
                        listener.onLoginResult(username,
                                openId, openIdToken, notifyToken);
                    }
                }
            });
        }
    }

    @Override
    public void onAccountTrustVerifyResult(int state, String msg, String fromContext, String extra) {

    }

    @Override
    public void onAccountVerifyResult(int state, String msg, String fromContext) {

    }

    public void getAccountData(LoginResultListener listener) {
        AccountLogger.debug("GetOpenidAidl", "getAccountData start:, inMainThread:" + true);
        mInMainThread = true;
        this.listener = listener;
        AccountServiceManager.getInstance().bindAccountInfoService();
        AccountLogger.debug("GetOpenidAidl", "getAccountData end");
    }
}
