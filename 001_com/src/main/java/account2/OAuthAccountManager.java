/*
 * Keeps one process-wide link to a remote account service over AIDL and turns its callbacks into
 * JSON strings for two listener lists. When the service connects, serviceConnection posts a task
 * to a main-looper Handler. That task hands over the stored intent on API 26 and later, then
 * registers accountCallBack under this app's package name and signKey. accountCallBack receives
 * results on binder threads, serializes each one as stat, msg and fromcontext with toJson, and
 * posts the string to the matching list. A disconnect posts stat "-2" to both lists, and
 * getVersionCode reads the installed account package's version.
 */
package account2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;
import com.vivo.utils.DeviceInfo;
import com.vivo.utils.VALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import app.utils.MainHandler2;

/**
 * OAuthAccountManager manages the accounts related information
 */
public class OAuthAccountManager {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed manager.
     */
    private volatile static OAuthAccountManager instance;
    private Context context;
    private ConnectServiceAIDL service;

    /**
     * Copy-on-write lists let the posted loops iterate while other threads add or remove
     * listeners, without ConcurrentModificationException; each loop walks the snapshot it started
     * with.
     */
    private CopyOnWriteArrayList<AccountsChangeListener> accountsChangeListeners = new CopyOnWriteArrayList<AccountsChangeListener>();
    private CopyOnWriteArrayList<PasswordInfoVerifyListener> passwordVerifyListeners = new CopyOnWriteArrayList<PasswordInfoVerifyListener>();

    /**
     * Sent along with the package name when accountCallBack is registered.
     */
    String signKey = "mSignKey";
    /**
     * Holds the last result built; callbacks replace it with a fresh map instead of editing it.
     */
    HashMap<String, String> resultMap = new HashMap<>();
    /**
     * Created on the first connection and reused afterwards, bound to the main looper.
     */
    Handler handler;
    boolean connected = false;
    String pendingValue="";
    /**
     * When non-null, passed to the service before registration on API 26 and later.
     */
    private Intent intent ;
    /**
     * Private constructor
     *
     * @param context Application context
     */
    private OAuthAccountManager(Context context) {
        // The application context is kept because the singleton outlives any Activity or Service
        // context passed in.
        this.context = context.getApplicationContext();
        DeviceInfo.initInfo(this.context);

    }
    /**
     * get instance of OAuthAccountManager
     *
     * @param context Application context
     * @return instance of OAuthAccountManager
     */
    public static OAuthAccountManager getInstance(Context context) {
        // Only the context from the very first call is used; later calls return the same instance
        // and ignore their argument.
        if (instance == null) {
            synchronized (OAuthAccountManager.class) {
                if (instance == null) {
                    instance = new OAuthAccountManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * the service connection
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // asInterface returns a proxy for a remote binder, or the object itself when the
            // binder is local.
            service = ConnectServiceAIDL.Stub.asInterface(iBinder);
            //现在要做的事情就是把mCallBack通过信息发送服务端用aidl的接口以app的名字和mCallBack传上去
            //直接调用
            VALog.i("OAuthAccountManager","mCallBack:"+accountCallBack+"mContext"+context+"connectService"+service+"mSignKey"+signKey);
            if (service != null) {
                if (handler == null) {
                    handler = new Handler(context.getMainLooper());
                }
                synchronized (serviceConnection) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both calls share one task so the intent reaches the service
                                // before the callback is registered; failures here are caught
                                // separately, so registration still runs.
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (intent != null) {
                                        service.updateIntent(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // A RemoteException is only logged and nothing retries, so the
                                // callback stays unregistered until the next connection.
                                service.registerCallBack(context.getPackageName(),signKey,accountCallBack);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
                VALog.i("OAuthAccountManager","mCallBack:"+ accountCallBack);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VALog.e("OAuthAccountManager", "---------onServiceDisconnected() enter--------");
            if(accountsChangeListeners != null){
                VALog.e("OAuthAccountManager","onServiceDisconnected, OnAccountsChangeListeners != null ");
                // Each branch builds its own map and serializes it before posting, so resultMap
                // ends as the second one. Listeners get stat "-2" and msg and fromcontext both
                // "service_disconnected", with key order following HashMap iteration.
                resultMap = new HashMap<>();
                //连接断开信息
                resultMap.put("stat", "-2");
                resultMap.put("msg", "service_disconnected");
                resultMap.put("fromcontext", "service_disconnected");
                final String resultJsonStr = toJson(resultMap).toString();
                MainHandler2.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is read when the task runs rather than when it was posted, so a
                        // listener added in between still receives this result.
                        if (accountsChangeListeners != null && accountsChangeListeners.size() > 0) {
                            for (AccountsChangeListener accountsChangedListener : accountsChangeListeners) {
                                accountsChangedListener.onAccountsChanged(resultJsonStr);
                                VALog.i("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
            if(passwordVerifyListeners != null){
                VALog.e("OAuthAccountManager","onServiceDisconnected, onPasswordInfoVerifyListeners != null");
                resultMap = new HashMap<>();
                //连接断开信息
                resultMap.put("stat", "-2");
                resultMap.put("msg", "service_disconnected");
                resultMap.put("fromcontext", "service_disconnected");
                final String resultJsonStr = toJson(resultMap).toString();
                MainHandler2.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (passwordVerifyListeners != null && passwordVerifyListeners.size() > 0) {
                            for (PasswordInfoVerifyListener passwordVerifyListener : passwordVerifyListeners) {
                                passwordVerifyListener.onPasswordInfoVerifyResult(resultJsonStr);
                                VALog.i("OAuthAccountManager", "--------onAccountsChange----------");
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Binder calls arrive on a binder thread. Each result is built in its own map, stored as
     * resultMap, then delivered to listeners on the main thread.
     */
    IAccountCallBack.Stub accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void onAccountInfoResult(String token, String reportInfoStr, String accountInfoStr, boolean isLogout) {

        }

        @Override
        public void onAccountVerifyResult(int stat, String msg, String context) {
            VALog.i("OAuthAccountManager", "onAccountVerifyResult\t" + stat + "\t" + msg+"\t"+context);
            // These writes go to a map of this callback only, and the JSON is built before
            // posting, so a second callback in between cannot change what listeners get.
            HashMap<String, String> callbackMap = new HashMap<>();
            callbackMap.put("stat", String.valueOf(stat));
            // String.valueOf turns a null msg into the text "null", so these listeners see
            // "msg":"null" rather than JSON null.
            callbackMap.put("msg", String.valueOf(msg));
            callbackMap.put("fromcontext", context);
            final String resultJsonStr = toJson(callbackMap).toString();
            resultMap = callbackMap;
            if (passwordVerifyListeners == null) {
                return;
            }
            VALog.i("OAuthAccountManager", "onAccountsChange" + passwordVerifyListeners.size());
            MainHandler2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (passwordVerifyListeners != null && passwordVerifyListeners.size() > 0) {
                        for (PasswordInfoVerifyListener verifyListener : passwordVerifyListeners) {
                            // The JSON is the snapshot taken when the callback was received.
                            verifyListener.onPasswordInfoVerifyResult(resultJsonStr);
                            VALog.i("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }

        @Override
        public void onAccountsChange(final int stat, final String msg, final String context) {
            VALog.i("OAuthAccountManager", "onAccountsChange" + stat + msg+"fromcontext"+context);
            HashMap<String, String> callbackMap = new HashMap<>();
            callbackMap.put("stat", String.valueOf(stat));
            // msg goes in unchanged here; a null one passes through toJson as is and JSONStringer
            // writes it as JSON null.
            callbackMap.put("msg", msg);
            callbackMap.put("fromcontext", context);
            final String resultJsonStr = toJson(callbackMap).toString();
            resultMap = callbackMap;
            if (accountsChangeListeners == null) {
                return;
            }
            VALog.i("OAuthAccountManager", "onAccountsChange" + accountsChangeListeners.size());
            MainHandler2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (accountsChangeListeners != null && accountsChangeListeners.size() > 0) {
                        for (AccountsChangeListener accountsChangedListener : accountsChangeListeners) {
                            accountsChangedListener.onAccountsChanged(resultJsonStr);
                            VALog.i("OAuthAccountManager", "--------onAccountsChange----------");
                        }
                    }
                }
            });
        }

    };

    /**
     * Recursively turns a HashMap into a JSONObject and an ArrayList into a JSONArray, returning
     * any other value unchanged; a map of "stat" to "1" becomes a JSONObject whose toString is
     * {"stat":"1"}. Keys must be Strings and a Map must be a HashMap, otherwise the cast throws
     * and the exception's message is returned instead.
     */
    public static Object toJson(Object obj) {
        try {
            if (obj instanceof Map) {
                HashMap<?, ?> map = (HashMap<?, ?>) obj;
                Iterator<?> iterator = map.entrySet().iterator();
                JSONStringer stringer = new JSONStringer();
                JSONStringer jsonStringer = stringer.object();
                while (iterator.hasNext()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
                    // Nested values are converted first, so a map inside the map is written as a
                    // nested object.
                    jsonStringer.key((String) entry.getKey()).value(toJson(entry.getValue()));
                }
                // The built text is parsed back so callers get a JSONObject rather than only its
                // string form.
                JSONObject jsonObject = new JSONObject(new JSONTokener(jsonStringer.endObject().toString()));
                return jsonObject;
            }
            if (obj instanceof ArrayList) {
                ArrayList<?> list = (ArrayList<?>) obj;
                JSONStringer stringer = new JSONStringer();
                JSONStringer jsonStringer = stringer.array();
                for (int i = 0; i < list.size(); i++) {
                    jsonStringer.value(toJson(list.get(i)));
                }
                JSONArray jsonArray = new JSONArray(new JSONTokener(jsonStringer.endArray().toString()));
                return jsonArray;
            }
        } catch (Exception e) {
            // Failures come back as the exception's message instead of being thrown.
            return e.getMessage();
        }
        return obj;
    }
    
    
    /**
     * Returns the installed version code of the account service package, or 1 when the lookup
     * fails, for example when that package is not installed.
     */
    public int getVersionCode(Context context) {
        int version = 1;
        try {
            String pkName = "com.evmerel.account";
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(pkName, 0);
            version = packageInfo.versionCode;
            VALog.i("OAuthAccountManager", "version" + version);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }
}
