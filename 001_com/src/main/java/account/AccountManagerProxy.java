/*
 * Implements the account-information API as a caching front over one delegate, which is chosen
 * when the singleton is first built. initDelegate picks the delegate using the same brand,
 * app-version, system-app and SDK-import checks as AccountLoginProxy, with AccountInfoErrorImpl
 * for unusable cases. Most getters read AccountPreferenceStore first and only ask the delegate on
 * a miss. A non-empty answer is stored under a fixed key, so later calls skip the delegate; null
 * or empty answers are returned but not stored. Nickname, login and account-page calls go straight
 * to the delegate, and isLogin reports SDK info before delegating.
 */
package account;

import com.evmerel.account.base.passport.PassportInfoPresenter;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import util.AccountLogger;
import util.AccountSdkConfig;


import account.config.AccountPreferenceStore;
import account.config.SdkAppInfo;

import account.impl.AccountInfoErrorImpl;
import account.impl.AccountInfoNonSysAppImpl;
import account.impl.AccountInfoSysApp;
import account.impl.SdkInfoReporter;

import app.account2.AccountBaseLib;

import api.AccountInfoApi;

public class AccountManagerProxy implements AccountInfoApi {
    /**
     * Volatile for the double-checked locking in getInstance, so a published instance is seen
     * fully initialised.
     */
    public static volatile AccountManagerProxy instance;
    public AccountInfoApi delegate;

    public AccountManagerProxy() {
        initDelegate();
    }

    public static AccountManagerProxy getInstance() {
        if (instance == null) {
            synchronized (AccountManagerProxy.class) {
                if (instance == null) {
                    instance = new AccountManagerProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public String getVivoToken() {
        AccountLogger.debug("AccountManagerProxy", "getvivoToken");
        // The new token wins whenever it is non-empty; only an empty one triggers the older
        // authtoken lookup. Example: no vivotoken stored, the delegate returns "" for the new
        // token, and the store holds authtoken "abc", so the result is "abc".
        String vivoTokenNew = getVivoTokenNew();
        if (TextUtils.isEmpty(vivoTokenNew)) {
            // Fall back to the older auth token
            if (AccountPreferenceStore.getInstance().contains("authtoken")) {
                return AccountPreferenceStore.getInstance().get("authtoken");
            }
            // If neither the stored nor the delegate's old token is available, the empty new token
            // is returned.
            String vivoToken = this.delegate.getVivoToken();
            if (!TextUtils.isEmpty(vivoToken)) {
                AccountPreferenceStore.getInstance().put("authtoken", vivoToken);
                return vivoToken;
            }
        }
        return vivoTokenNew;
    }

    @Override
    public String getNickname(boolean z) {
        return this.delegate.getNickname(z);
    }

    @Override
    public String getPhone(boolean z) {
        // The encrypted and plain phone forms are cached under separate keys, so asking for one
        // never returns the other.
        if (z) {
            if (!AccountPreferenceStore.getInstance().contains("encryptPhone")) {
                String phone = this.delegate.getPhone(true);
                if (!TextUtils.isEmpty(phone)) {
                    AccountPreferenceStore.getInstance().put("encryptPhone", phone);
                }
                // A null or empty result is passed back without caching, so the next call asks the
                // delegate again.
                return phone;
            }
            return AccountPreferenceStore.getInstance().get("encryptPhone");
        }
        else if (!AccountPreferenceStore.getInstance().contains("phonenum")) {
            String phone2 = this.delegate.getPhone(false);
            if (!TextUtils.isEmpty(phone2)) {
                AccountPreferenceStore.getInstance().put("phonenum", phone2);
            }
            return phone2;
        }else{
            return AccountPreferenceStore.getInstance().get("phonenum");
        }
    }

    @Override
    public boolean login(Activity activity, String str, String str2, int i, Bundle bundle, Bundle bundle2) {
        return this.delegate.login(activity, str, str2, i, bundle, bundle2);
    }

    @Override
    public String getEmail(boolean z) {
        // Same caching scheme as getPhone, with encryptEmail and email as the two keys.
        if (z) {
            if (!AccountPreferenceStore.getInstance().contains("encryptEmail")) {
                String email = this.delegate.getEmail(true);
                if (!TextUtils.isEmpty(email)) {
                    AccountPreferenceStore.getInstance().put("encryptEmail", email);
                }
                return email;
            }
            return AccountPreferenceStore.getInstance().get("encryptEmail");
        }
        else if (!AccountPreferenceStore.getInstance().contains("email")) {
            String email2 = this.delegate.getEmail(false);
            if (!TextUtils.isEmpty(email2)) {
                AccountPreferenceStore.getInstance().put("email", email2);
            }
            return email2;
        }else{
            return AccountPreferenceStore.getInstance().get("email");
        }
    }

    @Override
    public String getUuid() {
        // A key present in the store is returned as stored without consulting the delegate, for as
        // long as that key exists.
        if (AccountPreferenceStore.getInstance().contains("uuid")) {
            return AccountPreferenceStore.getInstance().get("uuid");
        }
        String uuid = this.delegate.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            AccountPreferenceStore.getInstance().put("uuid", uuid);
        }
        return uuid;
    }

    @Override
    public String getRegionCode() {
        if (AccountPreferenceStore.getInstance().contains("regionCode")) {
            return AccountPreferenceStore.getInstance().get("regionCode");
        }
        String regionCode = this.delegate.getRegionCode();
        if (!TextUtils.isEmpty(regionCode)) {
            AccountPreferenceStore.getInstance().put("regionCode", regionCode);
        }
        return regionCode;
    }

    @Override
    public void openAccountPage(String str, String str2, String str3, Activity activity) {
        this.delegate.openAccountPage(str, str2, str3, activity);
    }

    @Override
    public String getCached(String str) {
        // The caller's key is used directly as the store key, so it shares a namespace with the
        // fixed keys; getCached("uuid") reads the same entry as getUuid.
        if (AccountPreferenceStore.getInstance().contains(str)) {
            return AccountPreferenceStore.getInstance().get(str);
        }
        String cached = this.delegate.getCached(str);
        if (!TextUtils.isEmpty(cached)) {
            AccountPreferenceStore.getInstance().put(str, cached);
        }
        return cached;
    }

    @Override
    public boolean isLogin() {
        // Failures here are only logged; the delegate still decides the login state
        try {
            // A new reporter is built and run on every call, so each login-state check also
            // triggers a report.
            new SdkInfoReporter(AccountBaseLib.getContext()).report();
        } catch (IllegalStateException e) {
            AccountLogger.error("AccountManagerProxy", e.getMessage());
        } catch (Exception e2) {
            AccountLogger.error("AccountManagerProxy", e2.getMessage());
        }
        return this.delegate.isLogin();
    }

    @Override
    public String getOpenId() {
        if (AccountPreferenceStore.getInstance().contains("openid")) {
            return AccountPreferenceStore.getInstance().get("openid");
        }
        String openId = this.delegate.getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            AccountPreferenceStore.getInstance().put("openid", openId);
        }
        return openId;
    }

    @Override
    public String getVivoTokenNew() {
        AccountLogger.debug("AccountManagerProxy", "getvivoTokenNew");
        if (AccountPreferenceStore.getInstance().contains("vivotoken")) {
            return AccountPreferenceStore.getInstance().get("vivotoken");
        }
        String vivoTokenNew = this.delegate.getVivoTokenNew();
        if (!TextUtils.isEmpty(vivoTokenNew)) {
            AccountPreferenceStore.getInstance().put("vivotoken", vivoTokenNew);
        }
        return vivoTokenNew;
    }

    /**
     * The account's token as handed to password-check listeners: the new token, else the old one.
     */
    public String getAccountToken() {
        return getVivoToken();
    }

    public void initDelegate() {
        Object accountInfoNonSysAppImpl2;
        if (AccountSdkConfig.isVivoPhone()) {
            // Returns early with the error implementation, so the cast at the end is skipped on
            // this path.
            if (AccountSdkConfig.getAccountAppVersion() < 0) {
                this.delegate = new AccountInfoErrorImpl();
                return;
            } else if (SdkAppInfo.getInstance().isSystemApp) {
                AccountLogger.info("AccountManagerProxy", "this is system app");
                accountInfoNonSysAppImpl2 = AccountInfoSysApp.getInstance();
            } else {
                AccountLogger.info("AccountManagerProxy", "this is non-system app");
                accountInfoNonSysAppImpl2 = AccountInfoNonSysAppImpl.getInstance();
            }
        } else if (SdkAppInfo.getInstance().isAccountSdkImported()) {
            // The result is used through the AccountInfoApi cast below, so it must implement that
            // interface or construction fails with a ClassCastException.
            accountInfoNonSysAppImpl2 = PassportInfoPresenter.getInstance();
        } else {
            accountInfoNonSysAppImpl2 = new AccountInfoErrorImpl();
        }
        this.delegate = (AccountInfoApi) accountInfoNonSysAppImpl2;
    }
}
