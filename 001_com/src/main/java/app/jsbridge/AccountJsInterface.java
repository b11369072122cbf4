/*
 * Exposes account operations to page JavaScript: reading the open id, starting login, and checking
 * login state and account region. Results go back as a "javascript:" URL that calls a function
 * name supplied by the page, loaded through UrlUtils on the UI thread. gotoLogin installs an
 * account-update listener before it starts login, and that listener reports 1 or 0 through
 * notifyJsCallback. isCNAccount and isLogin return their answers directly.
 */
package app.jsbridge;

import android.accounts.Account;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import account.AccountInfo2;
import app.util3.Logger;
import app.util3.UrlUtils;

import com.evmerel.account.base.OnAccountInfoResultListener;
import com.vivo.v5.webkit.WebView;
import com.vivo.webviewsdk.account.AccountActivityProxy;
import com.vivo.webviewsdk.account.AccountManager2;

import org.json.JSONObject;

public class AccountJsInterface {
    private Activity activity;
    private View webView;

    public AccountJsInterface(Activity activity, View webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Does nothing if there is no view or the WebView has been destroyed. A paused WebView is
     * resumed along with its timers so the script can run. With no callback name, the page's
     * onResume(result) is called instead; result is 1 for success and 0 for failure.
     */
    private void notifyJsCallback(final boolean success, final String callbackFunc) {
        if (webView == null) {
            return;
        }
        if (webView instanceof WebView) {
            WebView wv = (WebView) webView;
            if (wv.isDestroyed()) {
                // 被销毁了就不要回调了，否则会报错
                return;
            }
            if (wv.isPaused()) {
                wv.onResume();
                wv.resumeTimers();
            }
        }
        final int result = success ? 1 : 0;
        // loadUrl is posted to the UI thread because WebView calls must run there; any exception
        // is only logged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(callbackFunc)) {
                        UrlUtils.loadUrl(webView, "javascript:onResume(" + result + ")");
                    } else {
                        UrlUtils.loadUrl(webView, "javascript:" + callbackFunc + "('" + result + "')");
                    }
                } catch (Exception e) {
                    Logger.e("AccountJsInterface", "callback e " + e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void getOpenId(final String callbackFunction) {
        Logger.i("AccountJsInterface", "getOpenId  callbackFunction = " + callbackFunction);
        final String openId = AccountManager2.getInstance().getOpenId();
        // An empty cached open id means the value is fetched through AccountInfo2 and sent back
        // when its result arrives.
        if (TextUtils.isEmpty(openId)) {
            // 从服务接口获取
            AccountInfo2.setAccountRequestEnabled(false);
            AccountInfo2.getInstance(activity).requestAccountInfo(true, activity, new OnAccountInfoResultListener() {
                @Override
                public void onResult(final String info) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The result is parsed as JSON. A missing "openid" key throws, the
                                // exception is caught and logged, and no callback is made.
                                JSONObject jo = new JSONObject(info);
                                String openId = jo.getString("openid");
                                if (TextUtils.isEmpty(callbackFunction)) {
                                    return;
                                }
                                UrlUtils.loadUrl(webView, "javascript:" + callbackFunction + "('" + openId + "')");
                            } catch (Exception e) {
                                Logger.e("AccountJsInterface", "empty cache getOpenId e " + e.getMessage());
                            }
                        }
                    });
                }
            });
        } else {
            // 使用缓存值即可
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(callbackFunction)) {
                        return;
                    }
                    try {
                        UrlUtils.loadUrl(webView, "javascript:" + callbackFunction + "('" + openId + "')");
                    } catch (Exception e) {
                        Logger.e("AccountJsInterface", "getOpenId e " + e.getMessage());
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void gotoLogin(final String callbackFunction) {
        Logger.i("AccountJsInterface", "gotoLogin callBackFunc = " + callbackFunction);
        AccountManager2.getInstance().prepareLogin();
        AccountManager2.getInstance().setAccountUpdateListener(new AccountManager2.AccountUpdateListener() {
            @Override
            public void onAccountUpdated(Account[] accounts) {
                // 收到账号更新通知后，再判断是否登录上了
                if (AccountManager2.getInstance().isLogin()) {
                    notifyJsCallback(true, callbackFunction);
                    AccountManager2.getInstance().onLoginSuccess();
                } else {
                    notifyJsCallback(false, callbackFunction);
                }
            }
        });
        AccountManager2.getInstance().login(new AccountActivityProxy(activity));
    }

    @JavascriptInterface
    public boolean isCNAccount() {
        Logger.i("AccountJsInterface", "isCNAccount");
        AccountInfo2 accountInfo = AccountManager2.getInstance().getAccountInfo();
        // No account info counts as not a CN account.
        if (accountInfo == null) {
            return false;
        }
        int accountVersion = accountInfo.getVersion();
        Logger.i("AccountJsInterface", "isCNAccount accountVersion = " + accountVersion);
        // 账号版本低于5000时直接视为国内账号
        if (accountVersion < 5000) {
            return true;
        }
        // Accounts at version 5000 or above need a region code of exactly "CN"; an empty or
        // missing code returns false.
        String regionCode = accountInfo.getAccountRegionCode();
        Logger.i("AccountJsInterface", "isCNAccount regionCode = " + regionCode);
        if (TextUtils.isEmpty(regionCode)) {
            return false;
        }
        return TextUtils.equals(regionCode, "CN");
    }

    @JavascriptInterface
    public boolean isLogin() {
        boolean isLogin = AccountManager2.getInstance().isLogin();
        Logger.i("AccountJsInterface", "isLogin = " + isLogin);
        return isLogin;
    }
}
