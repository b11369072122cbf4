/*
 * Broadcast receiver that turns package-removed, package-data-cleared and account-code update
 * intents into one WordModel.updateUserAccountCode call. Removal or clearing passes the package
 * from the intent's data URI with code -1 and clearData true, while the custom action passes the
 * extras with clearData false.
 */
package com.vivo.mirafen.news.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;

/**
 * 小程序用户账号码广播接收器
 */

public class AppletAccountCodeReceiver extends BroadcastReceiver {

    private static final String TAG = "AppletAccountCodeReceiver";
    // 更新小程序用户账号码的广播
    public static final String ACTION_UPDATE_USER_ACCOUNT_CODE = "com.vivo.mirafen.update.userAccountCode";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            AppLog.info(TAG, "onReceive, action: " + action);

            WordModel mWordModel = WordModel.getInstance();
            String pkgName = null;
            // These defaults mean any other action still calls updateUserAccountCode, with a null
            // package, -1 and false.
            int userAccountCode = -1;
            boolean clearData = false;

            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
                Uri eventUri = intent.getData();
                pkgName = eventUri.getSchemeSpecificPart();
                clearData = true;

            } else if (ACTION_UPDATE_USER_ACCOUNT_CODE.equals(action)) {
                pkgName = intent.getStringExtra("packageName");
                userAccountCode = intent.getIntExtra("userAccountCode_for_mirafen", -1);

            }

            AppLog.info(TAG, "update applet user account card" + ", packageName: "
                    + pkgName + ", userAccountCode: " + userAccountCode + ", clearData: " + clearData);
            mWordModel.updateUserAccountCode(pkgName, userAccountCode, clearData);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onReceive intent error = ", e);
        }

    }

}
