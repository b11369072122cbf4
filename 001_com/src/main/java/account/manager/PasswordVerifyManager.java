/*
 * Drives password verification in the account app. verifyPassword starts the verification activity
 * and then binds the service, and the verify result comes back through onAccountVerifyResult.
 * notifyResult turns a state, message and fromContext into a map and delivers it as JSON to every
 * registered listener on the main thread. For state -1 it also adds the account token, fetching it
 * through AccountInfoManager when the proxy holds none. The constructor registers the instance
 * with AccountServiceManager.
 */
package account.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

import account.AccountManagerProxy;
import api.AccountInfoListener;
import api.PasswordVerifyListener;
import util.AccountLogger;
import util.AccountSdkConfig;
import util.MainThreadHandler;

public class PasswordVerifyManager implements AccountChangeListener {
    /**
     * Shared instance, set by AccountHelper.getPasswordVerifyManager.
     */
    public static PasswordVerifyManager mVerifyPwdAidlManager;

    public CopyOnWriteArrayList<PasswordVerifyListener> listeners = new CopyOnWriteArrayList<>();

    public PasswordVerifyManager() {
        AccountServiceManager.getInstance().addListener(this);
    }

    @Override
    public void onAccountsChange(int resultCode, String resultMsg, String fromContext) {

    }

    @Override
    public void onServiceDisconnected() {
        if (listeners != null) {
            AccountLogger.warn("VerifyPwdAidlManager", "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            // A dropped connection reaches listeners as stat -2, with service_disconnected as both
            // msg and fromcontext.
            notifyResult(-2, "service_disconnected", "service_disconnected");
        }
    }

    @Override
    public void onAccountInfoResult(String user_name, String openid, String token, boolean unionopenid) {

    }

    @Override
    public void onAccountTrustVerifyResult(int state, String msg, String fromContext, String extra) {

    }

    @Override
    public void onAccountVerifyResult(final int state, final String msg, final String fromContext) {
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ onAccountVerifyResult\t" + state + "\t" + msg + "\t" + fromContext + " @@@@@");
        notifyResult(state, msg, fromContext);
    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    public final void notifyResult(final int state, final String msg, final String fromContext) {
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ callBack, size: " + listeners.size() + " @@@@@");
        final HashMap resultMap = new HashMap();
        // Values are stored as strings: state 0 becomes "0", and a null msg becomes "null" through
        // String.valueOf.
        resultMap.put("stat", String.valueOf(state));
        resultMap.put("msg", String.valueOf(msg));
        resultMap.put("fromcontext", fromContext);

        // Only state -1 carries a token. If the proxy has one, it is added directly. If not, a
        // one-shot AccountInfoListener is registered, an info request is made without an activity,
        // and delivery waits for that reply; the early return stops the result from being sent
        // twice.
        if (state == -1) {
            String token = AccountManagerProxy.getInstance().getAccountToken();
            if (TextUtils.isEmpty(token)) {
                AccountHelper.getAccountInfoManager().addListener(new AccountInfoListener() {
                    @Override
                    public void onResult(String result) {
                        // Removing itself first means the listener handles only one reply.
                        AccountHelper.getAccountInfoManager().removeListener(this);
                        try {
                            JSONObject resultObject = new JSONObject(result);
                            // A reply without the token key, such as a failure object, yields an
                            // empty token. A reply that is not JSON is delivered with no token
                            // entry at all.
                            String token = result.contains("vivotoken") ? resultObject.getString("vivotoken") : "";
                            resultMap.put("vivotoken", token);
                            notifyVerifyResult(PasswordVerifyManager.this, resultMap, listeners);
                        } catch (JSONException e) {
                            notifyVerifyResult(PasswordVerifyManager.this, resultMap, listeners);
                        }
                    }
                });
                AccountHelper.getAccountInfoManager().requestAccountInfo(false, null);
                return;
            } else {
                resultMap.put("vivotoken", token);
            }
        }
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyVerifyResult(PasswordVerifyManager.this, resultMap, listeners);
            }
        });
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ callBack, finish @@@@@");
    }

    /**
     * Each listener receives its own JSON string built from the same map.
     */
    public static void notifyVerifyResult(PasswordVerifyManager manager, HashMap resultMap,
            CopyOnWriteArrayList<PasswordVerifyListener> listeners) {
        int size = listeners.size();
        if (size > 0) {
            for (PasswordVerifyListener listener : listeners) {
                listener.onPasswordInfoVerifyResult(AccountSdkConfig.mapToJson(resultMap).toString());
                AccountLogger.info("VerifyPwdAidlManager", "--------onAccountsChange----------");
            }
        }
    }


    public void addListener(PasswordVerifyListener listener) {
        // Null listeners and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ registeOnPasswordInfoVerifyListener: " + listeners.size() + " @@@@@");
    }

    public void removeListener(PasswordVerifyListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): " + listeners.size() + " @@@@@");
        // An unbind is requested on every removal.
        AccountServiceManager.getInstance().unBindService();
    }

    public boolean isSupportAidl() {
        boolean supportAidl = AccountSdkConfig.supportsAidl();
        AccountLogger.debug("VerifyPwdAidlManager", "supportaidl " + supportAidl);
        return supportAidl;
    }

    public void verifyPassword(int verifyType, String callingPkgName, Activity activity, CharSequence verifyTips) {
        AccountLogger.debug("VerifyPwdAidlManager", "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        // When AccountSdkConfig.isCallAllowed() is false, the call returns silently with no
        // listener result, and so does a null activity below. Only an unsupported account version
        // is reported, as stat -4.
        if (!AccountSdkConfig.isCallAllowed()) {
            VLog.d("VerifyPwdAidlManager", "call verifyPasswordInfo to fast!!!!!");
            return;
        }
        if (!isSupportAidl()) {
            notifyResult(-4, "帐户版本不支持", "帐户版本不支持");
            return;
        }
        if (activity == null) {
            AccountLogger.warn("VerifyPwdAidlManager", "@@@@@ verifyPasswordInfo error, password is null @@@@@");
            return;
        }
        Intent intent = new Intent();
        if (verifyType == 1) {
            intent.putExtra("from", "tokeninvalid");
        }
        // Only the package installer has its name passed on and gets the extra launch flag.
        if ("com.android.packageinstaller".equals(callingPkgName)) {
            intent.putExtra("pkgName", callingPkgName);
            intent.addFlags(1073741824);
        }
        if (AccountSdkConfig.needNewTask(activity)) {
            intent.addFlags(268435456);
        }
        intent.putExtra("verifyType", verifyType);
        // The activity's toString() is sent as fromcontext, and notifyResult puts the fromContext
        // it receives straight into the result map.
        intent.putExtra("fromcontext", activity.toString());
        intent.putExtra("verifytips", verifyTips);
        intent.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");
        // If the activity cannot be started, the method returns before binding, so no service
        // connection is made for a verification that never opened.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLogger.error("VerifyPwdAidlManager", "", e);
            return;
        }
        AccountServiceManager.getInstance().bindService2();
    }
}
