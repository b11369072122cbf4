/*
 * Collects recovery details of the signed-in account into a Bundle. When the config reports
 * support for AIDL password verification, the values are read as key-value rows from a content
 * provider. Otherwise they are assembled from AccountInfoSysApp getters. Either path returns a
 * Bundle, which is empty when nothing is found.
 */
package account.impl;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.account2.AccountBaseLib;
import util.AccountLogger;
import util.AccountSdkConfig;

public class AccountRecoveryPresenter {

    /**
     * Queried by the new path; in each row, the first column is the key and the second is the
     * value.
     */
    public static final Uri recoveryUri = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri reinstallRomUri = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    public AccountRecoveryPresenter() {
    }

    public Bundle getRecoveryInfo() {
        AccountLogger.info("AccountRecoveryPresenter", "getAccountRecovery");
        if (AccountSdkConfig.isAccountSupportAidlVerifyPassword()) {
            AccountLogger.info("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        } else {
            return getAccountOldRecovery();
        }
    }

    private Bundle getAccountNewRecovery() {
        AccountLogger.debug("AccountRecoveryPresenter", "getAccountNewRecovery");
        Bundle recovery = new Bundle();
        Cursor cursor = null;
        try {
            cursor = AccountBaseLib.getContext().getContentResolver().query(recoveryUri, null, null, null, null);
            AccountLogger.info("AccountRecoveryPresenter", "cursor is null " + (cursor == null));
            // A null cursor or one with no rows leaves the bundle empty. Rows with an empty key or
            // value are skipped, and for a repeated key the later row wins.
            if (cursor != null && cursor.moveToFirst()) {
                AccountLogger.info("AccountRecoveryPresenter", "cursor has data");
                do {
                    String key = cursor.getString(0);
                    String val = cursor.getString(1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                        recovery.putString(key, val);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AccountLogger.error("AccountRecoveryPresenter", "", e);
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return recovery;
    }

    private Bundle getAccountOldRecovery() {
        AccountLogger.debug("AccountRecoveryPresenter", "getAccountOldRecovery");
        Bundle recoveryBundle = new Bundle();
        // Without an account the bundle stays empty. Phone and email are requested in their hidden
        // forms and the name in its replaced form, so these keys hold encrypted or masked values,
        // not raw ones.
        if (AccountInfoSysApp.getInstance().isLogin()) {
            AccountLogger.debug("AccountRecoveryPresenter", "isLogin true");
            String phone = AccountInfoSysApp.getInstance().getPhoneNumber(true);
            String email = AccountInfoSysApp.getInstance().getEmail(true);
            String userName = AccountInfoSysApp.getInstance().getUserName(true);
            String openId = AccountInfoSysApp.getInstance().getAccountInfo("openid");
            // Only non-empty values are added, so an absent key means that value was unavailable.
            if (!TextUtils.isEmpty(phone)) {
                AccountLogger.debug("AccountRecoveryPresenter", "encryptPhone not empty");
                recoveryBundle.putString("encryptPhone", phone);
            }
            if (!TextUtils.isEmpty(email)) {
                AccountLogger.debug("AccountRecoveryPresenter", "encryptEmail not empty");
                recoveryBundle.putString("encryptEmail", email);
            }
            if (!TextUtils.isEmpty(userName)) {
                AccountLogger.debug("AccountRecoveryPresenter", "name not empty");
                recoveryBundle.putString("name", userName);
            }
            if (!TextUtils.isEmpty(openId)) {
                recoveryBundle.putString("openid", openId);
            }
        }
        return recoveryBundle;
    }
}
