/*
 * Fetches account details for registered listeners. requestAccountInfo binds the account info
 * service, the service calls onAccountInfoResult with a name, openid and token, and the token goes
 * to one of two validation endpoints chosen by isUnionOpenId. The request callbacks pass the reply
 * to onRemoteResponse, which turns it into a success map, the token-invalid path or a failure
 * object. Every outcome, a service disconnect included, reaches the listeners as a string posted
 * to the main thread. The constructor registers the instance with AccountServiceManager.
 */
package account.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;



import api.AccountBase;
import api.AccountInfoListener;
import app.account2.AccountBaseLib;
import net.NetRequestManager;
import util.AccountLogger;
import util.AccountSdkConfig;
import util.MainThreadHandler;

public class AccountInfoManager implements AccountChangeListener {
    /**
     * Shared instance, created and set by AccountHelper.getAccountInfoManager.
     */
    public static AccountInfoManager instance;
    /**
     * Copy-on-write, so a listener may remove itself inside onResult, as PasswordVerifyManager's
     * one-shot listener does, without disturbing the loop in notifyListeners.
     */
    public CopyOnWriteArrayList<AccountInfoListener> listeners = new CopyOnWriteArrayList();
    /**
     * Held weakly, so a stored activity can still be collected; it is read only on the
     * token-invalid path.
     */
    public WeakReference<Activity> reference;
    /**
     * Starts true and is cleared by requestAccountInfo. While it is true, requests carry
     * externalapp=1 and a success returns only username, openid and opentoken.
     */
    public boolean isOem = true;
    public boolean isActivity;

    public AccountInfoManager() {
        AccountServiceManager.getInstance().addListener(this);
    }

    @Override
    public void onAccountsChange(int resultCode, String resultMsg, String fromContext) {

    }

    @Override
    public void onServiceDisconnected() {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### onServiceDisConnected #####");
        notifyFailure(-2, "service_disconnected");
    }

    @Override
    public void onAccountInfoResult(String user_name, String openid, String token, boolean isUnionOpenId) {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### onAccountInfoResult #####");
        // With no listeners nobody would see the result, so no validation request is sent.
        if (listeners.size() == 0) return;
        HashMap<String, String> map;
        // Union open ids go to validateToken with both the token and the openid; other ids go to
        // validateSDKToken with the token alone.
        if (isUnionOpenId) {
            AccountLogger.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteNewTokenRequest run #####");
            map = new HashMap<>();
            map.put("vivotoken", token);
            map.put("openid", openid);
            if (isOem) {
                map.put("externalapp", "1");
            }
            NetRequestManager.getInstance().sendRequest(NetRequestManager.POST,
                    "https://usrsys.example/login/validateToken", map, true,
                    new NewTokenValidateCallback(this, openid, user_name, token));
        } else {
            AccountLogger.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteOldTokenRequest run #####");
            map = new HashMap<>();
            map.put("access_token", token);
            if (isOem) {
                map.put("externalapp", "1");
            }
            NetRequestManager.getInstance().sendRequest(NetRequestManager.POST,
                    "https://usrsys.example/login/user/validateSDKToken", map, true,
                    new OldTokenValidateCallback(this, openid, user_name, token));
        }
    }

    @Override
    public void onAccountTrustVerifyResult(int state, String msg, String fromContext, String extra) {

    }

    @Override
    public void onAccountVerifyResult(int state, String msg, String fromContext) {

    }

    @Override
    public int getListenerCount() {
        return listeners.size();
    }

    /**
     * Starts password re-verification only when the request came from an activity that is still
     * alive and not finishing. The raw server reply goes to the listeners either way.
     */
    public final void callbackForVivoTokenInvalid(String stat) {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### callbackForVivoTokenInvalid #####");
        if (isActivity && reference != null && reference.get() != null
                && !reference.get().isFinishing()) {
            AccountBase.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(1,
                    AccountBaseLib.getContext().getPackageName(), reference.get(), null);
        }
        notifyListeners(stat);
    }

    public void notifyFailure(int state, String msg) {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### getAccountInfoRemoteFailed  state: " + state + ",failed: " + msg + " #####");
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("stat", state);
            resultObj.put("msg", msg);
            notifyListeners(resultObj.toString());
        } catch (Exception e) {
            AccountLogger.error("GetAccountInfoAidlManager", "", e);
        }
    }

    public void notifySuccess(JSONObject obj, String openId, String userName, String token) {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### callBackSuccess #####");
        HashMap<String, String> map = new HashMap<>();
        String email = obj.optString("email");
        String phonenum = obj.optString("phonenum");
        // When the reply carries an openid it replaces the one from the service; keys missing from
        // the reply come out of optString as empty strings.
        String openid = obj.has("openid") ? obj.optString("openid") : openId;
        String sk = obj.optString("sk");
        String opentoken = obj.optString("opentoken");
        map.put("username", userName);
        map.put("openid", openid);
        if (isOem) {
            map.put("opentoken", opentoken);
        } else {
            map.put("vivotoken", token);
            map.put("phonenum", phonenum);
            map.put("email", email);
            map.put("sk", sk);
        }
        notifyListeners(AccountSdkConfig.mapToJson(map).toString());
    }

    public void notifyListeners(String result) {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AccountInfoListener listener : listeners) {
                    listener.onResult(result);
                }
            }
        });
    }

    public void onRemoteResponse(String responseMsg, String oldOpenId, String userName, String token) {
        AccountLogger.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond #####");
        AccountLogger.debug("GetAccountInfoAidlManager", "##### AccountInfoRemoteRequest respond success #####");
        try {
            // Stat 200 is success, and 441 and 20002 both take the token-invalid path. Anything
            // else, including a missing stat that optInt reads as 0, becomes a failure carrying
            // the server's msg. A reply that cannot be parsed is reported as stat 13.
            JSONObject responseObj = new JSONObject(responseMsg);
            int responseStat = responseObj.optInt("stat");
            switch (responseStat) {
                case 200:
                    notifySuccess(responseObj, oldOpenId, userName, token);
                    break;
                case 441:
                case 20002:
                    callbackForVivoTokenInvalid(responseMsg);
                    break;
                default:
                    notifyFailure(responseStat, responseObj.optString("msg"));
                    break;
            }
        } catch (Exception e) {
            AccountLogger.error("GetAccountInfoAidlManager", "", e);
            notifyFailure(13, "网络连接错误");
        }
    }

    public void addListener(AccountInfoListener accountInfoResultlistener) {
        AccountLogger.info("GetAccountInfoAidlManager", "##### registeonAccountInfoRemouteResultListeners #####");
        // Null listeners and listeners already registered are ignored.
        if (accountInfoResultlistener != null && !listeners.contains(accountInfoResultlistener)) {
            this.listeners.add(accountInfoResultlistener);
        }
    }

    public void requestAccountInfo(boolean isActivity, Activity activity) {
        AccountLogger.info("GetAccountInfoAidlManager", "##### getAccountInfoRemote #####");
        this.isActivity = isActivity;
        // A null activity keeps any earlier reference instead of clearing it.
        if (activity != null) {
            reference = new WeakReference<>(activity);
        }
        isOem = false;
        AccountServiceManager.getInstance().bindAccountInfoService();
    }

    public void removeListener(AccountInfoListener accountInfoResultlistener) {
        AccountLogger.info("GetAccountInfoAidlManager", "##### unRegistonAccountInfoRemouteResultListeners #####");
        if (accountInfoResultlistener != null) {
            this.listeners.remove(accountInfoResultlistener);
        }
        // An unbind is requested on every call, even when the listener was null or not registered.
        AccountServiceManager.getInstance().unBindService();
    }
}
