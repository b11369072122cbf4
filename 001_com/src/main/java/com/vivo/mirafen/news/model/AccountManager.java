/*
 * Lazily created singleton that wraps the AccountInfo2 SDK object and registers two listeners on
 * it at construction. The account-update listener decides login state from both the SDK and the
 * mirafen_permission_state setting. It caches nickname, uuid and openId in a PersonalInfo and
 * writes the user_login setting. On logout it blanks the saved profile strings in a multi-process
 * MMKV store, and on every update it posts an AppletTitleState event. The password-verify listener
 * turns the JSON result into an OperationResult event. isLogin() rechecks the setting and the SDK
 * on each call, while the static isLogin flag changes only in the update callback.
 */
package com.vivo.mirafen.news.model;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.config.PersonalInfo;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;

import app.log.AppLog;

import app.event.AppletTitleState;
import app.event.OperationResult;

import eventbus.EventBus;

import account.AccountInfo2;
import account.AccountsUpdateListener;
import account.PasswordVerifyListener;

import settings.store.SettingsStore;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    private final String TAG = "Mirafen.AccountManager";
    /**
     * This field is static so the anonymous listeners can reach it; it is assigned in the private
     * constructor, which getInstance runs before returning any instance.
     */
    private static AccountInfo2 sBBKAccountManager;
    /**
     * Cached profile that stays null until onAccountsUpdated or getOpenId fills it, and is set
     * back to null on logout.
     */
    private PersonalInfo mPersonalInfo;
    private MMKV mmkv;
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile AccountManager sInstance;
    private OnAccountUpdateListener mListener;

    /**
     * The listener fields are set up before this constructor body runs, so the objects registered
     * here are non-null and stay attached for the singleton's life.
     */
    private AccountManager() {
        sBBKAccountManager = AccountInfo2.getInstance(BaseModuleApplication.getApplication());
        mmkv = MMKV.mmkvWithID("mmkv_account_data", MMKV.MULTI_PROCESS_MODE);
        registerBBKAccount();
        registerOnPasswordInfoVerify();
    }

    private AccountInfo2 getBBKAccountManager() {
        return sBBKAccountManager;
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set only by the account-update callback, and read by mainViewRequestAccountInfo; isLogin()
     * does not read it.
     */
    private static boolean isLogin;

    /**
     * Logs a stack trace to show who called it, then asks the SDK to verify the password; any
     * exception is logged and swallowed rather than thrown to the caller.
     */
    public void verifyPasswordInfo(Activity activity) {
        AppLog.debugLegacyWithThrowable(TAG, "verifyPasswordInfo", new Throwable(""));
        try {
            sBBKAccountManager.verifyPasswordInfo(1, "com.vivo.mirafen", activity, "");
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "verifyPasswordInfo:", e);
        }
    }

    private void registerBBKAccount() {
        sBBKAccountManager.registerAccountsUpdateListener(mBBKAccountsUpdateListener);
    }

    public void unRegisterBBKAccount() {
    }

    private void registerOnPasswordInfoVerify() {
        sBBKAccountManager.registerOnPasswordInfoVerifyListener(mOnPasswordInfoVerifyListener);
    }

    public void accountLogin(String packageName, String position, String accountLoginExtra, Activity activity) {
        sBBKAccountManager.accountLogin(packageName, position, accountLoginExtra, activity);
    }

    /**
     * When already logged in, this opens the account page and returns true without a popup.
     * Otherwise it sets show_retain_popup to false and then copies loginOptions over it, so a
     * caller's own show_retain_popup value wins. The SDK's Boolean is returned as it comes.
     */
    public Boolean accountLoginPopupWin(Activity activity, String packageName, String position, int requestCode, Bundle loginOptions, Bundle reserve) {
        if (isLogin()) {
            AppLog.debugLegacy(TAG, "accountLoginPopupWin already login return");
            getBBKAccountManager().showAccountPage(activity);
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_retain_popup", false);
        if (loginOptions != null) {
            bundle.putAll(loginOptions);
        }
        Boolean status = sBBKAccountManager.accountLoginPopupWin(activity, packageName, position, requestCode, bundle, reserve);
        return status;
    }

    /**
     * 获取用户区域码
     */
    public String getAccountRegionCode() {
        return sBBKAccountManager.getAccountRegionCode();
    }

    public boolean isLogin() {
        // A login counts only when the setting is exactly 1 and the SDK also reports a login; a
        // missing setting defaults to -1 and so reads as logged out.
        int permissionState = SettingsStore.getInstance().getIntOrDefault("mirafen_permission_state", -1);
        return permissionState == 1 && sBBKAccountManager.isLogin();
    }

    /**
     * The cache is refreshed from the SDK only while logged in, and only when it is absent, its
     * openId is empty, or its openId is the text null in any letter case. Example: logged out with
     * no cache gives an empty string, while a cached openId is returned even when logged out.
     */
    public String getOpenId() {
        if ((mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.openId) || "null".equalsIgnoreCase(mPersonalInfo.openId)) && isLogin()) {
            if (mPersonalInfo == null) {
                mPersonalInfo = new PersonalInfo();
            }
            mPersonalInfo.nickname = sBBKAccountManager.getUserName();
            mPersonalInfo.uuId = sBBKAccountManager.getUuid();
            mPersonalInfo.openId = sBBKAccountManager.getOpenId();
        }
        return mPersonalInfo != null ? mPersonalInfo.openId : "";
    }

    public String getvivoToken() {
        return sBBKAccountManager.getToken();
    }

    /**
     * 获取vivo账号，没有时取邮箱账号
     */
    public String getUserAccount() {
        // Both values are fetched first; the account name is preferred, then the email, and
        // otherwise an empty string, so the result is never null.
        String userAccount = sBBKAccountManager.getAccountName(true);
        String userEmailAccount = sBBKAccountManager.getEmail(true);
        if (!TextUtils.isEmpty(userAccount)) {
            return userAccount;
        } else if (!TextUtils.isEmpty(userEmailAccount)) {
            return userEmailAccount;
        } else {
            return "";
        }
    }

    /**
     * 获取getUuid
     */
    public String getUuid() {
        return sBBKAccountManager.getUuid();
    }

    /**
     * 获取 sdk 版本号方法
     */
    public int getVersion() {
        return sBBKAccountManager.getVersion();
    }

    /**
     * 获取用户昵称
     */
    public String getUserName() {
        return sBBKAccountManager.getUserName();
    }


    /**
     * Re-posts cached state without asking the SDK; while the cache is null, both ids are sent as
     * empty strings.
     */
    public void mainViewRequestAccountInfo() {
        AppLog.debugLegacy(TAG, "dependent request account info isLogin:" + isLogin);
        EventBus.getDefault().post(new AppletTitleState(isLogin, mPersonalInfo == null ? "" : mPersonalInfo.uuId, mPersonalInfo != null ? mPersonalInfo.openId : ""));
    }

    /*************************************消息回调**************************************************/

    public interface OnAccountUpdateListener {
        /**
         * Receives the SDK's accounts array after login state, settings and the title event have
         * been updated; only one listener is held at a time.
         */
        void onAccountUpdated(Account[] accounts);
    }

    private PasswordVerifyListener mOnPasswordInfoVerifyListener = new PasswordVerifyListener() {
        @Override
        public void onPasswordInfoVerifyResult(String s) {
            AppLog.debugLegacy(TAG, "onPasswordInfoVerifyResult,s:" + s);
            try {
                JSONObject mJSONObject = new JSONObject(s);
                // A stat of -1 posts OperationResult(true) and 0 posts false; any other value, or
                // a missing key that optString turns into an empty string, posts nothing, and
                // malformed JSON is only logged.
                String status = mJSONObject.optString("stat");
                if (TextUtils.equals("-1", status)) {
                    EventBus.getDefault().post(new OperationResult(true));
                } else if (TextUtils.equals("0", status)) {
                    EventBus.getDefault().post(new OperationResult(false));
                }
            } catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "parser:", e);
            }
        }
    };

    private AccountsUpdateListener mBBKAccountsUpdateListener = new AccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            int permissionState = SettingsStore.getInstance().getIntOrDefault("mirafen_permission_state", -1);
            AppLog.debugLegacy(TAG, "onAccountsUpdated,isLogin:" + sBBKAccountManager.isLogin() + ", permissionState = " + permissionState);
            if (permissionState == 1 && sBBKAccountManager.isLogin()) {
                isLogin = true;
                // A fresh PersonalInfo replaces the cache on each login update; getInstance
                // returns this same singleton, so the values come from the shared SDK object.
                mPersonalInfo = new PersonalInfo();
                mPersonalInfo.nickname = AccountManager.getInstance().getBBKAccountManager().getUserName();
                mPersonalInfo.uuId = AccountManager.getInstance().getBBKAccountManager().getUuid();
                mPersonalInfo.openId = AccountManager.getInstance().getBBKAccountManager().getOpenId();
                CpAccountBindManager.getInstance().isNeedRequestBindState = true;
                // user_login is written as typeDefault on login and typeSecond on logout.
                BaseUtils.writeMiraFenSettingInt(BaseModuleApplication.getApplication(), "user_login", MirafenSettingUris.typeDefault);
                VivoDataReporter.getInstance().reportEntrance(1, 0, "004|004|58|035", null);
            } else {
                BaseUtils.writeMiraFenSettingInt(BaseModuleApplication.getApplication(), "user_login", MirafenSettingUris.typeSecond);
                // Blanks the saved icon, nickname, sign and account strings, so no earlier profile
                // stays in the multi-process store.
                mmkv.encode("user_login_icon", "");
                mmkv.encode("user_login_nickname", "");
                mmkv.encode("user_login_sign", "");
                mmkv.encode("user_login_account", "");
                isLogin = false;
                mPersonalInfo = null;
            }
            // Posted on every update, login or logout; on logout both ids are empty strings.
            EventBus.getDefault().post(new AppletTitleState(isLogin, mPersonalInfo == null ? "" : mPersonalInfo.uuId, mPersonalInfo == null ? "" : mPersonalInfo.openId));
            if (null != mListener) {
                mListener.onAccountUpdated(accounts);
            }
        }
    };

    public PersonalInfo getPersonalInfo() {
        return mPersonalInfo;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnAccountUpdateListsner(OnAccountUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Listeners added here go straight to the SDK and skip the login-state handling above; remove
     * them with the matching unregister method.
     */
    public void registBBKAccountsUpdateListener(AccountsUpdateListener accountsUpdateListener) {
        sBBKAccountManager.registerAccountsUpdateListener(accountsUpdateListener);
    }

    public void unRegistBBKAccountsUpdateListener(AccountsUpdateListener accountsUpdateListener) {
        sBBKAccountManager.unregisterAccountsUpdateListener(accountsUpdateListener);
    }

    /**
     * 重定向到登录页
     */
    public void jumpToLoginPage(Activity activity) {
        // Calls the SDK directly, so unlike accountLoginPopupWin above there is no logged-in
        // check. It tries the popup with both flags set, and only when that returns false does it
        // fall back to accountLogin, passing the request code as the string "1".
        Bundle bundle = new Bundle();
        bundle.putBoolean("needCloseNavigateSwipe", true);
        bundle.putBoolean("show_retain_popup", false);
        if (!AccountManager.getInstance().getBBKAccountManager().accountLoginPopupWin(activity,
                "com.vivo.mirafen", "mirafen_homepage", 1, bundle, null)) {
            AccountManager.getInstance().getBBKAccountManager().accountLogin("com.vivo.mirafen",
                    "mirafen_homepage", "1", activity);
        }
    }

}
