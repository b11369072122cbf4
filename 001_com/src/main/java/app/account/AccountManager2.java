/*
 * Keeps one shared UserInfo in step with the account SDK object (AccountInfo2). It also mirrors
 * that data into the LoginKeys static fields, the reporter user tag and preferences. ensureInit
 * lazily gets the SDK object, registers AccountsChangeListener and a password-verify listener, and
 * loads the user data when already logged in. Account updates run onAccountChanged on the main
 * looper 500 ms later: it either syncs and refetches details or resets the state, then notifies
 * UserManager2 listeners. AccountProviderImpl exposes the same state to UserManager2 once
 * registerProvider is called, and each of its methods runs ensureInit first.
 */
package app.account;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.concurrent.CopyOnWriteArrayList;

import accountsdk.AccountInfo2;
import accountsdk.AccountsUpdateListener;
import accountsdk.PasswordVerifyListener;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.report.KnReporter;
import app.user.LoginCallback;
import app.user.LoginKeys;
import app.user.LoginProvider;
import app.user.UserInfo;
import app.user.UserManager2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理类
 */
public class AccountManager2 {

    private static final String TAG = "HostAccountManager";

    /**
     * Created eagerly at class load, so the null check in getInstance only runs if this field is
     * ever cleared.
     */
    private static AccountManager2 instance = new AccountManager2();

    /**
     * resetState replaces this object instead of clearing it, so anyone who kept the previous
     * reference still sees the old values.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Bound to the main looper, so delayed account-change handling always runs on the UI thread,
     * whatever thread the SDK calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 账号相关监听 */
    private AccountsChangeListener accountListener;

    /** 为 true 时 isLogin 返回 false */
    private boolean syncPending;

    /**
     * ensureInit treats a non-null value as "already initialised"; syncUserInfo also fills it on
     * demand when it is still null.
     */
    private AccountInfo2 sdkAccount;

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        if (instance == null) {
            instance = new AccountManager2();
        }
        return instance;
    }

    /**
     * 重置账号信息
     */
    private void resetState() {
        // On logout the login keys become empty strings, while the persisted preference values are
        // written as null.
        userInfo = new UserInfo();
        KnReporter.setUserTag(null);

        LoginKeys.userIdKey = "";
        LoginKeys.tokenKey = "";
        LoginKeys.nicknameKey = "";
        saveAccount(null, null, null);
    }

    /**
     * 加载用户的个性化信息
     */
    private void loadPersonInfo(){
        // Background path for ensureInit: fetchPersonalInfo reads UserManager2's user info before
        // syncUserInfo runs here. If the id or token is still empty, it calls reloadUserInfo
        // itself.
        PersonalInfoFetcher.fetchPersonalInfo(null);
        syncUserInfo();
    }
    // ---------------------------------------------------------------------------------------------
    // 持久化用户账号必要信息

    private void saveAccount(String openId, String token, String nickname) {
        // Holds the only preference keys for the account; resetState passes all nulls, and
        // syncUserInfo passes the same values it put in LoginKeys.
        SpUtils.putString("sp_account_open_id", openId);
        SpUtils.putString("sp_account_token", token);
        SpUtils.putString("sp_account_nickname", nickname);
    }
    // ---------------------------------------------------------------------------------------------


    private void syncUserInfo() {
        // Lets syncUserInfo work even if it is reached before ensureInit has run.
        if (sdkAccount == null) {
            sdkAccount = AccountInfo2.getInstance(AppContextHolder.getAppContext());
        }
        userInfo.nickname = sdkAccount.getNickname();
        userInfo.token = sdkAccount.getToken();

        userInfo.avatarUrl = sdkAccount.getAvatarUrl();
        userInfo.userId = sdkAccount.getUserId();

        // The reporter tag takes the SDK user id directly, which matches userInfo.userId set just
        // above.
        KnReporter.setUserTag(sdkAccount.getUserId());

        LoginKeys.userIdKey = userInfo.userId;
        LoginKeys.tokenKey = userInfo.token;
        LoginKeys.nicknameKey = userInfo.nickname;

        // Persisted after LoginKeys is updated, so preferences, LoginKeys and userInfo hold the
        // same three values.
        saveAccount(LoginKeys.userIdKey, LoginKeys.tokenKey, LoginKeys.nicknameKey);
    }

    /**
     * 账户懒初始化：获取账号实例并注册账号监听
     */
    public void ensureInit() {
        // Double-checked lazy init: an unlocked fast path, then a re-check under the class lock,
        // so only one caller registers the listeners.
        if (sdkAccount != null) {
            return;
        }
        synchronized (AccountManager2.class) {
            if (sdkAccount != null) {
                return;
            }
            sdkAccount = AccountInfo2.getInstance(AppContextHolder.getAppContext());
            accountListener = new AccountsChangeListener();
            sdkAccount.registerAccountsUpdateListener(accountListener, false);
            if (sdkAccount.isLogin()) {
                // A strategy switch decides whether the initial profile load runs off the calling
                // thread or inline, inside the lock.
                if (StrategyConfigManager.getInstance().isKnAnrAccountInit()){
                    ThreadUtils2.runInBackground(this::loadPersonInfo);
                } else {
                    PersonalInfoFetcher.fetchPersonalInfo(null);

                    syncUserInfo();
                }
            } else {
                LogUtil2.debug(TAG, "HostAccountManager --- init --- is not login ");
            }

            // Parses the SDK result as JSON. Empty or invalid text does nothing. A result with no
            // "stat" key (for example "{}") defaults to -1, re-syncs user info and clears
            // syncPending. Any present stat value, such as 0, is ignored.
            sdkAccount.setPasswordVerifyListener(new PasswordVerifyListener() {
                @Override
                public void onPasswordInfoVerifyResult(String s) {
                    LogUtil2.info(TAG, "HostAccountManager --- onPasswordInfoVerifyResult --- s : " + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(s);
                    } catch (JSONException e) {
                        resultJson = null;
                        LogUtil2.warnThrowable(e);
                    }
                    if (resultJson == null) {
                        return;
                    }
                    int stat = resultJson.optInt("stat", -1);
                    if (stat == -1) {
                        syncUserInfo();
                        syncPending = false;
                    }

                }
            });
        }
    }

    /**
     * The provider must be set before UserManager2 can answer through it. The result of the
     * following getUserInfo call is discarded.
     */
    public void registerProvider() {
        UserManager2.setProvider(new AccountProviderImpl());
        UserManager2.getUserInfo();
    }

    /**
     * Called from PersonalInfoFetcher when the user id or token is empty. It forces init, then
     * copies the SDK values again.
     */
    public void reloadUserInfo() {
        ensureInit();
        syncUserInfo();
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * 监听账号登陆或退出
     */
    private class AccountsChangeListener implements AccountsUpdateListener {

        @Override
        public void onAccountsUpdated(Account[] accounts) {
            // Clears syncPending at once, then posts onAccountChanged 500 ms later. Each update
            // posts its own run, so several quick updates each trigger one.
            syncPending = false;
            mainHandler.postDelayed(this::onAccountChanged, 500);
        }

        private void onAccountChanged() {
            // Login state is read again when the delayed task runs, not taken from the update
            // callback.
            boolean isLogin = sdkAccount.isLogin();
            if (isLogin) {
                syncUserInfo();
                PersonalInfoFetcher.fetchPersonalInfo(null);
            } else {
                resetState();
            }

            // Each listener gets onLogin or onLogout first, then onUserInfoChanged with
            // UserManager2's current user info.
            CopyOnWriteArrayList<UserManager2.UserListener> listeners = UserManager2.getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            for (UserManager2.UserListener userListener : listeners) {
                if (isLogin) {
                    userListener.onLogin();
                } else {
                    userListener.onLogout();
                }

                userListener.onUserInfoChanged(UserManager2.getUserInfo());
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    private class AccountProviderImpl implements LoginProvider {
        @NonNull
        @Override
        public UserInfo getUserInfo() {
            // Returns the live shared object, so later syncs are visible through it until
            // resetState replaces it.
            ensureInit();
            return userInfo;
        }

        @Override
        public void setLoginCallback(LoginCallback loginCallback) {
            ensureInit();
            // Stores the callback on the current userInfo and pushes that object to every
            // registered listener.
            userInfo.callback = loginCallback;
            CopyOnWriteArrayList<UserManager2.UserListener> listeners = UserManager2.getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }

            for (UserManager2.UserListener userListener : listeners) {
                userListener.onUserInfoChanged(userInfo);
            }
        }

        @Override
        public boolean isLogin() {
            ensureInit();
            // Returns false while syncPending is set or when the SDK check throws, so callers get
            // false and never an exception.
            if (sdkAccount == null) {
                return false;
            }
            if (syncPending) {
                return false;
            }
            try {
                return sdkAccount.isLogin();
            } catch (Exception e) {
                return false;
            }
        }
    }
}
