/*
 * Passes account-change events from the remote account service on to registered callbacks. The
 * constructor adds this object as a listener on the AccountServiceManager singleton. From then on,
 * the manager's AccountCallback calls onAccountsChange, and its RemoteConnection calls
 * onServiceDisconnected. Both go through dispatchAccountsChange, which packs the values into a map
 * and posts one onChange per callback through MainThreadHandler. getListenerCount lets the service
 * manager hold the binding while callbacks remain. Verify, info and trust results are accepted but
 * ignored.
 */
package account.manager;

import activity.AccountChangeRegistrar;

import util.AccountLogger;
import util.AccountSdkConfig;
import util.MainThreadHandler;

import callback.AccountChangeCallback;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账户信息变更观察者管理 远程接口
 *
 */
public class AccountChangeAidlManager implements AccountChangeListener, AccountChangeRegistrar, core.AccountChangeManager {

    /** The instance used on phones of other brands. */
    public static AccountChangeAidlManager oemManager;

    /**
     * A copy-on-write list, so the posted dispatch loop can iterate while registerListener adds
     * from another thread.
     */
    public CopyOnWriteArrayList<AccountChangeCallback> listeners;

    public static AccountChangeAidlManager instance;

    /**
     * The first call builds the instance, and the constructor then adds it to
     * AccountServiceManager's listener list.
     */
    public static AccountChangeAidlManager getInstance() {
        if (instance == null) {
            synchronized (AccountChangeAidlManager.class) {
                if (instance == null) {
                    instance = new AccountChangeAidlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each instance built here adds itself to AccountServiceManager; a second add of the same
     * object is rejected there by contains.
     */
    public AccountChangeAidlManager() {
        listeners = new CopyOnWriteArrayList<>();
        AccountLogger.debug("AccountChangeAidlManager", "AccountChangeAidlManager init");
        AccountServiceManager.getInstance().addListener(this);
    }

    @Override
    public void registerListener(AccountChangeCallback callback) {
        // A bind is requested on every call, even when the callback is null or already present.
        AccountServiceManager.getInstance().bindService2();
        // A null callback, or one already in the list by equals, is not added twice.
        if (callback != null && !listeners.contains(callback)) {
                listeners.add(callback);
        }
        AccountLogger.debug("AccountChangeAidlManager", "----- registerOnAccountsChangeListeners size ："+listeners.size()+" -----");
    }

    @Override
    public int getListenerCount() {
        // AccountServiceManager.unBindService sums this across its listeners and unbinds only when
        // the sum is 0.
        return listeners.size();
    }

    @Override
    public void onServiceDisconnected() {
        AccountLogger.info("AccountChangeAidlManager", "----- onServiceDisConnected -----");
        // A disconnect is reported to callbacks as stat -2, with "service_disconnected" as both
        // msg and fromcontext.
        dispatchAccountsChange(-2, "service_disconnected", "service_disconnected");
    }

    @Override
    public void onAccountsChange(int status, String reason, String fromcontext) {
        AccountLogger.info("AccountChangeAidlManager", "----- onAccountsChange stat : " + status + " -----");
        dispatchAccountsChange(status, reason, fromcontext);
    }


    @Override
    public void onAccountVerifyResult(int status, String reason, String appName) {
    }

    @Override
    public void onAccountInfoResult(String openid, String nickName, String result, boolean isUpdate) {
    }

    @Override
    public void onAccountTrustVerifyResult(int status, String reason, String appName, String result) {
    }

    /**
     * The map is built on the calling thread, e.g. stat 1, msg "x", fromcontext "pkg" gives
     * entries stat="1", msg="x", fromcontext="pkg". Each callback gets it as the string from
     * AccountSdkConfig.toJson, built again for each callback.
     */
    public final void dispatchAccountsChange(int stat, String msg, String fromcontext) {
        final HashMap<String, String> hashMap = new HashMap<>();
        AccountLogger.debug("AccountChangeAidlManager", "----- onAccountsChange stat:" + stat + ", fromcontext: " + fromcontext + " -----");
        hashMap.put("stat", String.valueOf(stat));
        hashMap.put("msg", msg);
        hashMap.put("fromcontext", fromcontext);
        AccountLogger.debug("AccountChangeAidlManager", "----- onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");

        // onChange runs on the handler's thread, not the caller's; for remote events the caller is
        // a binder thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listeners.size() > 0) {
                    for (AccountChangeCallback onAccountsChangeListener : listeners) {
                        onAccountsChangeListener.onChange(AccountSdkConfig.toJson(hashMap).toString());
                        AccountLogger.debug("AccountChangeAidlManager", "--------onAccountsChange callBack----------");
                    }
                }
            }
        });
    }
}
