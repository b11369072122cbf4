package com.norsabex.flightsdk.connect;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsabex.flightsdk.business.assistant.AssistantCardUtils;
import com.norsabex.flightsdk.common.LogTool;

/**
 * Started by a flight card click while the screen is locked. It asks the user to unlock; once the
 * keyguard is gone it opens the link from the "norsabex_click_url" extra in the flight app, or,
 * without a link (app not installed), the app store. It finishes in every case.
 */
public class NorsabexKeyguardMediumActivity extends Activity {
    private static final String TAG = "NorsabexKeyguardMediumActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String url = getIntent() == null ? null : getIntent().getStringExtra("norsabex_click_url");
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km == null || !km.isKeyguardLocked()) {
            open(url);
            finish();
            return;
        }
        km.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                open(url);
                finish();
            }

            @Override
            public void onDismissCancelled() {
                LogTool.d(TAG, "dismiss keyguard cancelled");
                finish();
            }

            @Override
            public void onDismissError() {
                LogTool.d(TAG, "dismiss keyguard error");
                finish();
            }
        });
    }

    private void open(String url) {
        if (TextUtils.isEmpty(url)) {
            AssistantCardUtils.jumpToAppStore();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.norsabex.android.msky.app");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, e.getMessage());
        }
    }
}
