/*
 * Reads and updates the signed-in account held by the Android AccountManager, and starts the login
 * screens. Every lookup goes through getAccount, which takes the first account of one fixed type,
 * so each user-data read, token read and write acts on that one account and returns null or does
 * nothing when there is none. When asked for a hidden form, the profile getters prefer a stored
 * encrypted value and otherwise mask the plain one with AccountHelper. The interface methods near
 * the end only forward to the older-named methods above them. Callers reach the class as a lazily
 * created singleton.
 */
package account.impl;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.md5.Wave;

import api.AccountInfoApi;
import app.account2.AccountBaseLib;
import account.manager.AccountChangeAidlManager;
import account.manager.AccountHelper;
import account.manager.AccountServiceManager;
import util.AccountLogger;
import util.AccountSdkConfig;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AccountInfoSysApp implements AccountInfoApi {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object; it stays null until the first getInstance call.
     */
    public volatile static AccountInfoSysApp instance;
    /**
     * Captured once in the constructor and used by saveAuthToken, updateAccountInfo, getAuthToken
     * and getEncryptedAccountId, while getAccount, getAccountInfo and getAccountRegionCode fetch
     * the context from AccountBaseLib on each call.
     */
    public Context context;

    public AccountInfoSysApp() {
        context = AccountBaseLib.getContext();
    }

    public static AccountInfoSysApp getInstance() {
        if (instance == null) {
            synchronized (AccountInfoSysApp.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new AccountInfoSysApp();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the user-data token when it is non-empty and the config prefers it. Otherwise it
     * peeks the AccountManager auth token. If that is empty, it falls back to the user-data token
     * and writes it back as the auth token, so the next peek finds it in the cache.
     */
    public String getAuthToken() {
        String token = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(token) && AccountSdkConfig.preferUserDataToken()) {
            return token;
        } else {
            // Reset so that a skipped or failed peek leaves null, which sends control into the
            // user-data fallback below.
            token = null;
            try {
                Account account = getAccount();
                if (account != null) {
                    AccountManager accountManager = AccountManager.get(context);
                    // peekAuthToken only reads the cached token; it does not prompt the user or
                    // ask the authenticator for a new one.
                    token = accountManager.peekAuthToken(account, "BBKOnLineServiceAuthToken");
                }
            } catch (Exception e) {
                AccountLogger.error("AccountInfoSysAppImpl", "", e);
            }
            if (TextUtils.isEmpty(token)) {
                token = getAccountInfo("vivotoken");
                saveAuthToken(token);
            }
            return token;
        }
    }

    /**
     * With isReplaceName false, returns the raw account name, or null when no account exists.
     * Otherwise the stored name type picks the form: for "phonenum" the stored encrypted phone or,
     * if empty, the masked name; for "email" the stored encrypted email or the masked name; for
     * any other or missing type, the raw name.
     */
    public String getUserName(boolean isReplaceName) {

        String userName = null;
        AccountLogger.debug("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        Account account = getAccount();
        if (account != null) {
            userName = account.name;
        }
        if (!isReplaceName) {
            return userName;
        }

        //按账号名类型返回加密手机或邮箱
        String nameType = getAccountInfo("accountNameType");
        AccountLogger.debug("AccountInfoSysAppImpl", "account name type is " + nameType);

        if (AccountSdkConfig.hasText(nameType)) {
            if (nameType.equals("phonenum")) {
                String encryptPhone = getAccountInfo("encryptPhone");
                if (!TextUtils.isEmpty(encryptPhone)) {
                    return encryptPhone;
                } else {
                    return AccountHelper.maskPhone(userName);
                }
            } else if (nameType.equals("email")) {
                String encryptEmail = getAccountInfo("encryptEmail");
                if (!TextUtils.isEmpty(encryptEmail)) {
                    return encryptEmail;
                } else {
                    return AccountHelper.maskEmail(userName);
                }
            }
        }
        //其他字符串无法识别
        return userName;
    }

    /**
     * With isEncrypt false, returns the stored number as is. Otherwise it prefers the stored
     * encrypted phone and masks the plain number only when that value is empty.
     */
    public String getPhoneNumber(boolean isEncrypt) {
        String phoneNum = getAccountInfo("phonenum");
        if (!isEncrypt) {
            return phoneNum;
        } else {
            String encryptNum = getAccountInfo("encryptPhone");
            if (!TextUtils.isEmpty(encryptNum)) {
                return encryptNum;
            } else {
                return AccountHelper.maskPhone(phoneNum);
            }
        }
    }

    /**
     * Opens the popup login screen only if the app supports popup login and the password-free
     * login state is exactly 0; any other state returns false without launching. Once both checks
     * pass it returns true, even when starting the activity throws and the error is only logged.
     * The loginPkgName argument is not put into the intent; the caller activity's package name is
     * sent instead.
     */
    public boolean loginWithPopup(Activity activity, String loginPkgName, String fromDetail, int sceneCode, Bundle customControlConfig, Bundle customTextConfig) {
        //当前App是否支持弹窗免密登录
        if (!AccountSdkConfig.supportsPopupLogin(activity)) {
            AccountLogger.info("AccountInfoSysAppImpl", "dont support popupLogin");
            return false;
        }
        //系统是否支持免密登录，支持则弹窗
        if (AccountSdkConfig.getNoPwdLoginState(activity) != 0) {
            AccountLogger.info("AccountInfoSysAppImpl", "dont support noPwdLogin");
            return false;
        }
        // When account-change listeners are registered, a binding to the account service is
        // attempted before the login screen starts.
        if (AccountChangeAidlManager.getInstance().listeners.size() > 0) {
            AccountLogger.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AccountServiceManager.getInstance().tryBindService();
        }
        try {
            AccountLogger.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
            Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
            intent.setPackage("");
            intent.putExtra("loginpkgName", activity.getPackageName());
            intent.putExtra("fromDetail", fromDetail);
            intent.putExtra("fromcontext", activity.toString());
            intent.putExtra("isPopupWinLogin", true);
            intent.putExtra("sceneCode", sceneCode);
            // The optional config bundles are added only when given, so the receiver finds those
            // extras absent rather than null.
            if (customControlConfig != null) {
                intent.putExtra("customControlConfig", customControlConfig);
            }
            if (customTextConfig != null) {
                intent.putExtra("customTextConfig", customTextConfig);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AccountLogger.error("AccountInfoSysAppImpl", "", e);
        }
        return true;
    }

    @Override
    public String getEmail(boolean isEncrypt) {
        String email = getAccountInfo("email");
        if (!isEncrypt) {
            return email;
        } else {
            String encryptEmail = getAccountInfo("encryptEmail");
            if (!TextUtils.isEmpty(encryptEmail)) {
                return encryptEmail;
            } else {
                return AccountHelper.maskEmail(email);
            }
        }
    }

    @Override
    public String getUuid() {
        return getAccountInfo("uuid");
    }

    /**
     * Returns the regionCode user data of the current account, or an empty string when no account
     * exists. With an account but no such key, AccountManager.getUserData gives null.
     */
    public String getAccountRegionCode() {
        Account account = getAccount();
        AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
        String regionCode = "";
        if (account != null) {
            regionCode = accountManager.getUserData(account, "regionCode");
        }
        AccountLogger.info("AccountInfoSysAppImpl","getAccountRegionCode regioncode:" + regionCode);
        return regionCode;
    }

    /**
     * Chooses one of three routes. If launcher login is supported, an intent built from the
     * activity's own package and class name goes to AccountSdkConfig.startLoginActivity, and the
     * three string arguments are unused. Otherwise, with no account, the platform addAccount flow
     * starts. With an existing account, the account main screen opens. A null activity returns at
     * once.
     */
    public void login(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        AccountLogger.debug("AccountInfoSysAppImpl", "Account not exist. Do login");
        if (activity == null) {
            AccountLogger.info("AccountInfoSysAppImpl", "login(), activity is null !!!");
            return;
        }
        if (AccountChangeAidlManager.getInstance().listeners.size() > 0) {
            AccountLogger.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AccountServiceManager.getInstance().tryBindService();
        }
        AccountLogger.debug("AccountInfoSysAppImpl", "------start login-------");
        if (AccountSdkConfig.supportsLauncherLogin()) {
            try {
                AccountLogger.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("");
                intent.putExtra("loginpkgName", activity.getPackageName());
                intent.putExtra("fromDetail", activity.getClass().getName());
                intent.putExtra("fromcontext", activity.toString());
                AccountSdkConfig.startLoginActivity(activity, intent);
            } catch (Exception e) {
                AccountLogger.error("AccountInfoSysAppImpl", "", e);
            }
        } else {
            if (!isLogin()) {
                AccountLogger.debug("AccountInfoSysAppImpl", "------start login by addAccount-------");
                AccountLogger.debug("AccountInfoSysAppImpl", "loginFromAddAccount()");
                try {
                    // Defaults apply in order: an empty loginPkgName becomes the activity's
                    // package, then an empty fromDetail becomes that resulting loginPkgName. So
                    // with both empty and package p, both extras are p.
                    if (TextUtils.isEmpty(loginPkgName)) {
                        loginPkgName = activity.getPackageName();
                    }
                    if (TextUtils.isEmpty(fromDetail)) {
                        fromDetail = loginPkgName;
                    }
                    AccountLogger.info("AccountInfoSysAppImpl", "login pkgName : " + loginPkgName + "\tfromDetail : " + fromDetail + "\tactivity : " + activity.toString());
                    AccountManager accountManager = AccountManager.get(activity);
                    Bundle bundle = new Bundle();
                    bundle.putString("loginpkgName", loginPkgName);
                    bundle.putString("fromDetail", fromDetail);
                    bundle.putString("fromcontext", activity.toString());
                    bundle.putString("loginJumpPage", loginJumpPage);
                    // Passing the activity lets AccountManager start the authenticator's login
                    // screen itself; with a null callback and handler, the result is not observed
                    // here.
                    accountManager.addAccount("BBKOnLineService", null, null, bundle, activity, null, null);
                } catch (Exception e) {
                    AccountLogger.error("AccountInfoSysAppImpl", "", e);
                }
            } else {
                try {
                    Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    AccountLogger.error("AccountInfoSysAppImpl", "", e);
                }
            }
        }
    }

    /**
     * Shared reader behind most getters: returns the user-data value for key on the current
     * account. It returns null when there is no account, when the key is absent, or when any
     * exception is thrown.
     */
    public String getAccountInfo(String key) {
        try {
            Account account = getAccount();
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            if (account == null) {
                return null;
            }
            AccountLogger.debug("AccountInfoSysAppImpl", "getAccountInfo key: " +key);
            return accountManager.getUserData(account, key);

        } catch (Exception e) {
            AccountLogger.error("AccountInfoSysAppImpl", "", e);
            return null;
        }
    }

    /**
     * Logged in means only that an account of the fixed type exists; no token or user data is
     * checked.
     */
    @Override
    public boolean isLogin() {
        Account account = getAccount();
        if (account != null) {
            AccountLogger.debug("AccountInfoSysAppImpl", "account isLogin : " + true);
            return true;
        } else {
            AccountLogger.debug("AccountInfoSysAppImpl", "account isLogin : " + false);
            return false;
        }
    }

    @Override
    public String getOpenId() {
        return getAccountInfo("openid");
    }

    /**
     * Unlike getAuthToken, returns the user-data token directly, without reading or writing the
     * AccountManager auth-token cache.
     */
    @Override
    public String getVivoTokenNew() {
        String token = getAccountInfo("vivotoken");
        return token;
    }

    // region AccountInfoApi names, answered by this class's own methods

    @Override
    public String getVivoToken() {
        return getAuthToken();
    }

    @Override
    public String getNickname(boolean replaceName) {
        return getUserName(replaceName);
    }

    @Override
    public String getPhone(boolean encrypt) {
        return getPhoneNumber(encrypt);
    }

    @Override
    public String getRegionCode() {
        return getAccountRegionCode();
    }

    @Override
    public String getCached(String key) {
        return getAccountInfo(key);
    }

    @Override
    public boolean login(Activity activity, String loginPkgName, String fromDetail, int sceneCode, Bundle customControlConfig, Bundle customTextConfig) {
        // The result is the popup result, so false means the popup checks failed, not that a login
        // was rejected.
        return loginWithPopup(activity, loginPkgName, fromDetail, sceneCode, customControlConfig, customTextConfig);
    }

    @Override
    public void openAccountPage(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        // Runs the full login routing, which opens the account main screen when an account already
        // exists.
        login(loginPkgName, fromDetail, loginJumpPage, activity);
    }

    // endregion

    public void saveAuthToken(String token) {
        // Does nothing when there is no account; failures from setAuthToken are logged and
        // swallowed.
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            AccountManager accountManager = AccountManager.get(context);
            accountManager.setAuthToken(account, "BBKOnLineServiceAuthToken", token);
        } catch (Exception e) {
            AccountLogger.error("AccountInfoSysAppImpl", "", e);
        }
    }

    /**
     * Returns the first account of the fixed type in the order AccountManager lists them. It
     * returns null when none exist or the lookup throws, and every other method here relies on
     * this choice.
     */
    public Account getAccount() {
        Account account = null;
        try {
            AccountManager accountManager = AccountManager.get(AccountBaseLib.getContext());
            Account[] accounts = accountManager.getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                account = accounts[0];
            } else {
                return null;
            }
        } catch (Exception e) {
            AccountLogger.error("AccountInfoSysAppImpl", "", e);
        }
        return account;
    }

    /**
     * Passes the list [package name, raw user name], in that order, to Wave.a and URL-decodes the
     * result as UTF-8. Returns "-1" when there is no user name text, or when the call or the
     * decode throws.
     */
    public String getEncryptedAccountId() {
        ArrayList<String> salts = new ArrayList<>();
        salts.add(context.getPackageName());
        String accountId = "-1";
        String userName = getUserName(false);
        if (AccountSdkConfig.hasText(userName)) {
            salts.add(userName);
            try {
                String encode = Wave.a(context, salts);
                accountId = URLDecoder.decode(encode, "utf-8");
            } catch (Exception e) {
                AccountLogger.error("AccountInfoSysAppImpl", "", e);
            }
        }
        return accountId;
    }

    /**
     * Writes one user-data value on the current account; it is skipped when there is no account,
     * and errors are only logged.
     */
    public void updateAccountInfo(String valueName, String value) {
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            AccountLogger.debug("AccountInfoSysAppImpl", "updateAccountInfo key : " + valueName);
            AccountManager accountManager = AccountManager.get(context);
            accountManager.setUserData(account, valueName, value);
        } catch (Exception e) {
            AccountLogger.error("AccountInfoSysAppImpl", "", e);
        }

    }
}
