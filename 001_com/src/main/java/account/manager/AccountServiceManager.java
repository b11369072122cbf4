/*
 * Keeps one binding to the account app's remote AIDL service and relays its callbacks to
 * AccountChangeListener objects. Every bind path builds an explicit intent in createBindIntent and
 * binds with the single RemoteConnection. When the service connects, the binder becomes
 * remoteService. A posted task then pushes the intent to the service (on API 26 and up) and
 * registers AccountCallback with this package name and the encrypted account id. AccountCallback
 * forwards each remote event to every listener, and a disconnect clears mIsBind and notifies them.
 * mIsBind, remoteService and bindIntent are shared between bind calls, connection callbacks and
 * posted tasks.
 */
package account.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import app.account2.AccountBaseLib;

import account.impl.AccountInfoSysApp;

import util.AccountLogger;
import util.MainThreadHandler;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 账户信息aidl调用远端服务
 *
 */
public class AccountServiceManager {

    public static AccountServiceManager instance;

    /**
     * A copy-on-write list, so AccountCallback can loop over it on binder threads while
     * addListener runs.
     */
    public List<AccountChangeListener> listeners;
    /**
     * The intent of the most recent bind. The connect task reads it when it runs and pushes it to
     * the service; unBindService sets it to null.
     */
    public Intent bindIntent;

    /**
     * One instance is kept because unbindService must receive the same ServiceConnection object
     * that was passed to bindService.
     */
    public RemoteConnection connection;

    /**
     * Null until the first onServiceConnected; a disconnect leaves it set.
     */
    public ConnectServiceAIDL remoteService;

    /**
     * Result of the last bindService call; a disconnect or an unbind sets it to false.
     */
    public boolean mIsBind = false;

    /**
     * The same binder stub is passed to the service on every registration.
     */
    public AccountCallback callback;

    public String tag = "AIDLManager";

    /**
     * Lazily creates the shared instance; the method itself is also synchronized on the class.
     */
    public static synchronized AccountServiceManager getInstance() {
        if (instance == null) {
            synchronized (AccountServiceManager.class) {
                if (instance == null) {
                    instance = new AccountServiceManager();
                }
            }
        }
        return instance;
    }

    public AccountServiceManager() {
        AccountLogger.info(tag, "AIDLManager Constructor");
        listeners = new CopyOnWriteArrayList<>();
        connection = new RemoteConnection();
        callback = new AccountCallback();
    }

    /**
     * 普通绑定AIDLService
     */
    public void bindService2() {
        // Unlike tryBindService, this does not check isConnected, so each call builds a new intent
        // and calls bindService again.
        AccountLogger.info(tag, "bindService for normal");
        bindIntent = createBindIntent();
        bindWithIntent(bindIntent);
    }

    public void addListener(AccountChangeListener listener) {
        AccountLogger.info(tag, "addListener");
        // Duplicates by equals are ignored, so a listener added twice is notified once.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final boolean bindWithIntent(Intent intent) {
        AccountLogger.info(tag, "bindService start");
        // The intent is stored before binding so that the connect task and updateRemoteIntent use
        // it.
        this.bindIntent = intent;
        mIsBind = AccountBaseLib.getContext().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        AccountLogger.info(tag, "bindService end mIsBind : " + mIsBind);
        return mIsBind;
    }

    /**
     * 绑定AIDLService
     */
    public void bindAccountInfoService() {
        // Same as a normal bind, plus the aidlService extra.
        AccountLogger.info(tag, "bindService for accountInfo start");
        bindIntent = createBindIntent();
        bindIntent.putExtra("aidlService", "accountinforemote");
        // When already connected, no rebind happens. After 100 ms the new intent is pushed and the
        // callback registered again, both on the existing binder.
        if (mIsBind && remoteService != null) {
            AccountLogger.info(tag, "service is binded already, don't bind again");
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateRemoteIntent(AccountServiceManager.this, bindIntent);
                    registerCallback(AccountServiceManager.this);
                }
            }, 100);
        } else {
            bindWithIntent(bindIntent);
        }
        // Below API 26 the service is also started after 500 ms. The task reads the bindIntent
        // field when it runs, and any exception from startService is only logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // O 以下版本延迟再启动一次服务
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        AccountLogger.info(tag, "startService");
                        AccountBaseLib.getContext().startService(bindIntent);
                    } catch (Exception e) {
                        AccountLogger.error(tag, "", e);
                    }
                }
            }, 500);
        }
        AccountLogger.info(tag, "bindService for accountInfo end");
    }

    public final Intent createBindIntent() {
        // setPackage makes the intent explicit, which bindService requires from API 21 on. The
        // extras are read fresh on every call.
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        String id = AccountInfoSysApp.getInstance().getEncryptedAccountId();

        intent.putExtra("signKey", id);
        intent.putExtra("PackageName", AccountBaseLib.getContext().getPackageName());
        return intent;
    }

    /**
     * Both must hold. After a disconnect, mIsBind is false, so this reports false even though
     * remoteService is still set.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        if (mIsBind && remoteService != null) {
            isConnected = true;
        }
        AccountLogger.info(tag, "isConnected : " + isConnected);
        return isConnected;
    }

    /**
     * Binds only when isConnected is false, so repeated calls on a live connection do nothing.
     */
    public void tryBindService() {
        AccountLogger.info(tag, "tryBindService for normal");
        if (!isConnected()) {
            bindIntent = createBindIntent();
            bindWithIntent(bindIntent);
        }
    }

    public void unBindService() {
        AccountLogger.info(tag, "unBindService enter start");
        try {
            if (mIsBind) {
                // Sums getListenerCount over all listeners. For example, counts 0 and 1 give 1, so
                // the binding stays; all zero lets it unbind.
                Iterator<AccountChangeListener> iterator = listeners.iterator();
                int cnt = 0;
                while (iterator.hasNext()) {
                    cnt = cnt + iterator.next().getListenerCount();
                }
                if (cnt == 0) {
                    AccountLogger.info(tag, "unBindService do work");
                    AccountBaseLib.getContext().unbindService(connection);
                    mIsBind = false;
                    bindIntent = null;
                } else {
                    AccountLogger.info(tag, "unBindService do nothind");
                }
            }
        } catch (Exception e) {
            AccountLogger.error(tag, "", e);
        }
        AccountLogger.info(tag, "unBindService end");
    }

    public class RemoteConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLogger.info(tag, "onServiceConnected start");
            try {
                // A failure here is only logged, and the posted task below still runs.
                remoteService = ConnectServiceAIDL.Stub.asInterface(service);
            } catch (Exception e) {
                AccountLogger.error(tag, "", e);
            }

            // Registration is posted rather than done inline. It reads bindIntent when the task
            // runs, and a null remoteService makes both calls skip the service.
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 注册定制接口
                    updateRemoteIntent(AccountServiceManager.this, bindIntent);
                    registerCallback(AccountServiceManager.this);
                }
            });
            AccountLogger.info(tag, "onServiceConnected end");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLogger.info(tag, "onServiceDisconnected start !!!");
            // Only the flag is cleared, so tryBindService will bind again; null listeners are
            // skipped in the loop below.
            mIsBind = false;
            for (AccountChangeListener listener : listeners) {
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }
            AccountLogger.info(tag, "onServiceDisconnected end !!!");
        }
    }

    /**
     * Acts only on API 26 and up with a non-null intent. It stores the intent on the manager even
     * when no service is connected, and any failure from the remote call is logged.
     */
    public static void updateRemoteIntent(AccountServiceManager manager, Intent intent) {
        AccountLogger.info(manager.tag, "updateIntent");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (intent != null) {
                    AccountLogger.info(manager.tag, "updateIntent start");
                    manager.bindIntent = intent;
                    ConnectServiceAIDL service = manager.remoteService;
                    if (service != null) {
                        service.updateIntent(intent);
                    }
                    AccountLogger.info(manager.tag, "updateIntent end");
                }
            }
        } catch (Exception e) {
            AccountLogger.error(manager.tag, "", e);
        }
    }

    /**
     * Returns true when remoteService is null, although nothing is registered then; it returns
     * false only when the remote call throws.
     */
    public static boolean registerCallback(AccountServiceManager manager) {
        boolean result = true;
        try {
            AccountLogger.debug(manager.tag, "registerCallback start");
            ConnectServiceAIDL service = manager.remoteService;
            if (service != null) {
                service.registerCallBack(AccountBaseLib.getContext().getPackageName(),
                        AccountInfoSysApp.getInstance().getEncryptedAccountId(), manager.callback);
            }
            AccountLogger.debug(manager.tag, "registerCallback end");
        } catch (Exception e) {
            AccountLogger.error(manager.tag, "", e);
            result = false;
        }
        return result;
    }

    /**
     * Called by the remote process through binder. Each event goes straight to every listener on
     * the calling thread, with nothing posted here.
     */
    public class AccountCallback extends IAccountCallBack.Stub {
        @Override
        public void onAccountVerifyResult(int status, String reason, String signSystemPack) {
            AccountLogger.info(tag, "onAccountVerifyResult from remote start");
            for (AccountChangeListener listener : listeners) {
                listener.onAccountVerifyResult(status, reason, signSystemPack);
            }
            AccountLogger.info(tag, "onAccountVerifyResult from remote end");
        }

        @Override
        public void onAccountInfoResult(String openid, String nikeName, String authToken, boolean isLogin) {
            AccountLogger.info(tag, "onAccountInfoResult from remote start");
            for (AccountChangeListener listener : listeners) {
                listener.onAccountInfoResult(openid, nikeName, authToken, isLogin);
            }
            AccountLogger.info(tag, "onAccountInfoResult from remote end");
        }

        @Override
        public void onAccountsChange(int status, String reason, String changePackage) {
            AccountLogger.info(tag, "onAccountsChange from remote start");
            for (AccountChangeListener listener : listeners) {
                listener.onAccountsChange(status, reason, changePackage);
            }
            AccountLogger.info(tag, "onAccountsChange from remote end");
        }

        @Override
        public void onAccountTrustVerifyResult(int status, String reason, String openid, String authToken) {
            AccountLogger.info(tag, "onAccountTrustVerifyResult from remote start");
            for (AccountChangeListener listener : listeners) {
                listener.onAccountTrustVerifyResult(status, reason, openid, authToken);
            }
            AccountLogger.info(tag, "onAccountTrustVerifyResult from remote end");
        }
    }
}
