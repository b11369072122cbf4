/*
 * Waits for the permission state to reach 1 and adds a system account of type "BBKOnLineService"
 * carrying an openid and a token. It then loads two URLs in turn into a CustomNewsWebView and asks
 * the bridge, built on that same web view, for the account after each load. The first URL must get
 * back the open id; the other must get "{}".
 */
package com.vivo.mirafen.news.landingpage.author;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.vivo.mirafen.news.widget.CustomNewsWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import settings.store.SettingsStore;

/** Signed in, a page on the safe-domain list gets the account from the bridge, any other page gets none. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoJsInterfaceTest {

    @Test
    public void onlyTrustedPageGetsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "device_provisioned", 1);
        Settings.Global.putInt(app.getContentResolver(), "smart_launcher", 1);
        // Polls for at most 100 rounds of 20 ms, each followed by a looper drain, after the two
        // global settings are written.
        for (int i = 0; i < 100 && SettingsStore.getInstance().getInt("mirafen_permission_state") != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        Bundle data = new Bundle();
        data.putString("openid", "open9");
        data.putString("vivotoken", "token9");
        AccountManager.get(app).addAccountExplicitly(new Account("user9", "BBKOnLineService"), null, data);
        // The app's own AccountManager, not android.accounts.AccountManager, is asked for the open
        // id after the system account exists and before the bridge is called.
        com.vivo.mirafen.news.model.AccountManager.getInstance().getOpenId();

        CustomNewsWebView webView = new CustomNewsWebView(app);
        // The bridge shares webView, so each getAccountInfo call below depends on the URL loaded
        // just before it.
        AccountInfoJsInterface bridge = new AccountInfoJsInterface(null, webView);
        webView.loadUrl("https://m.sohu.com/a/9");
        assertEquals("open9", new JSONObject(bridge.getAccountInfo()).optString("openId"));
        webView.loadUrl("https://pages.test/a/9");
        // "{}" is an empty JSON object, so a page outside the list still gets valid JSON, but
        // without account fields.
        assertEquals("{}", bridge.getAccountInfo());
    }
}
