/*
 * Account source that stands for a signed-out user when no account source exists: every query
 * answers null or false, and the two calls that would show account screens only log a warning
 * through AccountLogger.
 */
package account.impl;

import android.app.Activity;
import android.os.Bundle;

import api.AccountInfoApi;
import util.AccountLogger;

/**
 * Account source used when there is none (no account app and no passport SDK): nobody is logged
 * in, every value is null and login cannot be shown.
 */
public class AccountInfoErrorImpl implements AccountInfoApi {
    private static final String TAG = "AccountInfoErrorImpl";

    @Override
    public String getVivoToken() {
        return null;
    }

    @Override
    public String getVivoTokenNew() {
        return null;
    }

    @Override
    public String getNickname(boolean replaceName) {
        return null;
    }

    @Override
    public String getPhone(boolean encrypt) {
        return null;
    }

    @Override
    public String getEmail(boolean encrypt) {
        return null;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public String getRegionCode() {
        return null;
    }

    @Override
    public String getOpenId() {
        return null;
    }

    /**
     * False here agrees with the null tokens and open id, so no caller can treat this source as
     * signed in.
     */
    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getCached(String key) {
        return null;
    }

    /**
     * Returns false without using the activity or the bundles, so the caller learns that no login
     * screen was shown.
     */
    @Override
    public boolean login(Activity activity, String loginPkgName, String fromDetail, int sceneCode, Bundle customControlConfig, Bundle customTextConfig) {
        AccountLogger.warn(TAG, "login: no account source");
        return false;
    }

    /**
     * Nothing is opened and no result is sent back; the warning in the log is the only effect.
     */
    @Override
    public void openAccountPage(String loginPkgName, String fromDetail, String loginJumpPage, Activity activity) {
        AccountLogger.warn(TAG, "openAccountPage: no account source");
    }
}
