/*
 * A transparent activity that dials the number in the "phoneNum" extra and then finishes at once.
 * It goes ahead only when the referrer read by getReferrer equals one of two package names. Any
 * other referrer, a missing intent or missing extras end it without dialing.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.mirafen.widgetcard.R;

import java.lang.reflect.Field;

import app.contact.ContactUtils;
import app.log.AppLog;

/**
 * 拨打电话界面
 */

public class DialActivity extends Activity {

    /**
     * Returns false for a null activity or for any referrer other than the two listed packages.
     * That includes the empty string getReferrer returns on failure.
     */
    private boolean isFromMirafenOrLauncher(Activity activity) {
        boolean result = false;
        if (activity != null) {
            String reference = getReferrer(activity);
            AppLog.debugLegacy("DialActivity", "dial resource is " + reference);
            if ("com.evmerel.launcher2".equals(reference) || "com.vivo.mirafen".equals(reference)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the private mReferrer field of Activity by reflection. Any failure, such as the field
     * not existing, is logged and yields an empty string.
     */
    public String getReferrer(Activity paramActivity) {
        String str;
        try {
            Field paramField = Activity.class.getDeclaredField("mReferrer");
            paramField.setAccessible(true);
            str = (String) paramField.get(paramActivity);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("DialActivity", "reflectGetReferrer: e = ", e);
            str = "";
        }
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.debugLegacy("DialActivity", "onCreate");
        // Called before super.onCreate with zero animations, so no transition plays for this
        // invisible screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transparent);
        Window window = getWindow();
        // Clears the translucent bars and draws a transparent status bar, so the window shows
        // nothing over the screen behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        if (!isFromMirafenOrLauncher(this)) {
            try {
                finish();
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("DialActivity", "onCreate: e = ", e);
            }
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            AppLog.error("DialActivity", "getIntent() is null");
            finish();
            return;
        }
        // Every path below finishes the activity, whether dialing succeeds, dialing throws, or
        // there are no extras.
        Bundle args = intent.getExtras();
        if (args != null) {
            try {
                String phoneNum = args.getString("phoneNum");
                ContactUtils.dialPhoneNumber(getApplicationContext(), phoneNum);
            } catch (Exception e) {
                AppLog.errorWithThrowable("DialActivity", "onCreate intent error = ", e);
            }
            finish();
        } else {
            AppLog.error("DialActivity", "bundle is null");
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Exceptions from super.onStop are swallowed and answered with finish; a failure of finish
        // itself is ignored.
        try {
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e2) {

            }
        }
    }
}
