/*
 * Reads account values for non-system apps from the account app's content provider:
 * queryAccountInfo loads every key/value row into a Bundle, getCached picks one key, and each
 * getter maps to a fixed key, some with fallbacks. Each getter call runs a fresh provider query,
 * so nothing is kept between calls and a getter with a fallback queries twice. Login and the
 * account page are handed to AccountInfoSysApp.
 */
package account.impl;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import api.AccountInfoApi;
import app.account2.AccountBaseLib;
import util.AccountLogger;

/**
 * Account source for apps that are not part of the system image: they cannot read the account's
 * user data directly, so the values come from the account app's provider, which answers
 * key/value rows (like the recovery rows). Login screens are the account app's own, opened the
 * same way as for system apps.
 */
public class AccountInfoNonSysAppImpl implements AccountInfoApi {
    private static final String TAG = "AccountInfoNonSysAppImpl";

    public static final Uri ACCOUNT_INFO_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountInfo");

    private static volatile AccountInfoNonSysAppImpl instance;

    /**
     * Double-checked locking on the volatile field creates the one instance lazily and makes it
     * visible to other threads.
     */
    public static AccountInfoNonSysAppImpl getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysAppImpl();
                }
            }
        }
        return instance;
    }

    /**
     * All key/value rows the provider gives; empty when it gives none.
     */
    public Bundle queryAccountInfo() {
        Bundle info = new Bundle();
        Cursor cursor = null;
        // Any failure, such as a missing provider, is logged and yields the rows read so far,
        // often an empty Bundle; finally closes the cursor either way.
        try {
            cursor = AccountBaseLib.getContext().getContentResolver().query(ACCOUNT_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Column 0 is taken as the key and column 1 as the value; rows with an empty
                    // key or value are skipped, so getCached returns null for them rather than an
                    // empty string.
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        info.putString(key, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AccountLogger.error(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }

    @Override
    public String getCached(String key) {
        // A null key returns null without querying the provider.
        return key == null ? null : queryAccountInfo().getString(key);
    }

    @Override
    public String getVivoToken() {
        // The "authtoken" row wins; only when it is missing or empty is "vivotoken" read with a
        // second query.
        String token = getCached("authtoken");
        return TextUtils.isEmpty(token) ? getCached("vivotoken") : token;
    }

    @Override
    public String getVivoTokenNew() {
        return getCached("vivotoken");
    }

    @Override
    public String getNickname(boolean replaceName) {
        String name = getCached("name");
        // With replaceName set and no name stored, the masked phone is shown instead, so the
        // caller still gets a display name.
        if (TextUtils.isEmpty(name) && replaceName) {
            return getPhone(true);
        }
        return name;
    }

    @Override
    public String getPhone(boolean encrypt) {
        if (encrypt) {
            String encrypted = getCached("encryptPhone");
            // The provider's "encryptPhone" row is preferred; without it the plain "phonenum" is
            // masked locally by AccountHelper.maskPhone.
            return TextUtils.isEmpty(encrypted) ? account.manager.AccountHelper.maskPhone(getCached("phonenum")) : encrypted;
        }
        return getCached("phonenum");
    }

    @Override
    public String getEmail(boolean encrypt) {
        if (encrypt) {
            String encrypted = getCached("encryptEmail");
            // Unlike the phone, a missing "encryptEmail" falls back to the plain email unmasked.
            return TextUtils.isEmpty(encrypted) ? getCached("email") : encrypted;
        }
        return getCached("email");
    }

    @Override
    public String getUuid() {
        return getCached("uuid");
    }

    @Override
    public String getRegionCode() {
        return getCached("regionCode");
    }

    @Override
    public String getOpenId() {
        return getCached("openid");
    }

    @Override
    public boolean isLogin() {
        // Being signed in is judged by a non-empty open id alone, not by any token.
        return !TextUtils.isEmpty(getOpenId());
    }

    @Override
    public boolean login(Activity activity, String loginPkgName, String fromDetail, int sceneCode, Bundle customControlConfig, Bundle customTextConfig) {
        // Both screens are the account app's own, so the system-app source opens them here too.
        return AccountInfoSysApp.getInstance().loginWithPopup(activity, loginPkgName, fromDetail, sceneCode, customControlConfig, customTextConfig);
    }

    @Override
    public void openAccountPage(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        AccountInfoSysApp.getInstance().login(loginPkgName, fromDetail, loginJumpPage, activity);
    }
}
