/*
 * Stores the open id from a login result into AccountPreferenceStore; an empty open id leaves the
 * stored value unchanged, and the other fields are ignored.
 */
package account.impl;

import android.text.TextUtils;

import account.config.AccountPreferenceStore;
import api.LoginResultListener;

public class OpenIdUpdateCallback implements LoginResultListener {

    public OpenIdUpdateCallback(OpenIdPresenter presenter) {
    }

    @Override
    public void onLoginResult(String name, String openid, String vivoToken, boolean isLogin) {
        if (!TextUtils.isEmpty(openid)) {
            AccountPreferenceStore.getInstance().put("openid", openid);
        }
    }
}
