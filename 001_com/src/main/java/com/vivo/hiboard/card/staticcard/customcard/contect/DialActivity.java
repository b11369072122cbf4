/*
 * Invisible, animation-free activity that dials the number passed in its "phoneNum" extra and then
 * finishes at once. It dials only when the referrer, read from a private Activity field by
 * reflection, equals one of two fixed package names. Any other caller, or a missing intent or
 * extras, ends the activity without dialing.
 */
package com.vivo.hiboard.card.staticcard.customcard.contect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.hiboard.R;
import com.vivo.hiboard.card.staticcard.customcard.contect.util.ContactUtils;
import com.vivo.hiboard.common.log.HiLogger;

import java.lang.reflect.Field;

public class DialActivity extends Activity {
    private static final String TAG = "DialActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HiLogger.info(TAG, "onCreate");
        // Called before super.onCreate to suppress the opening transition, so the transparent
        // screen does not flash.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        Window mWindow = getWindow();
        // clear the translucent status and navigation flags
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // lay the content out behind the system bars
        mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        mWindow.setStatusBarColor(0);

        // Callers that are not accepted are finished without dialing, and any exception from
        // finish is logged.
        if (!isFromLauncher(this)) {
            try {
                finish();
            } catch (Exception e) {
                HiLogger.info(TAG, "onCreate: e = " + e);
            }
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            HiLogger.error(TAG, "getIntent() is null");
            finish();
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            HiLogger.error(TAG, "bundle is null");
            finish();
            return;
        }

        String contentNum = null;
        try {
            // Errors from reading the extra or from dialing are logged only, and finish runs
            // either way.
            contentNum = extras.getString("phoneNum");
            ContactUtils.dial(getApplicationContext(), contentNum);
        } catch (Exception e) {
            HiLogger.error(TAG, "onCreate intent error = " + e);
        }
        finish();
    }

    /**
     * Returns true only when the referrer equals one of the two accepted names. A null activity,
     * or a referrer that could not be read, gives false.
     */
    private boolean isFromLauncher(Activity activity) {
        String referrer = null;
        boolean isValid = false;
        if (activity != null){
            referrer = getReferrer(activity);
            HiLogger.info(TAG, "dial resource is " + referrer);
            if("com.evmerel.launcher2".equals(referrer) || "com.vivo.hiboard".equals(referrer)){
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Reads the mReferrer field declared on android.app.Activity by reflection. On any exception
     * it logs and returns its initial value, which matches neither accepted name.
     */
    public String getReferrer(Activity activity) {
        String referrer = "";
        try {
            Class activityClass = Class.forName("android.app.Activity");
            Field mReferrerField = activityClass.getDeclaredField("mReferrer");
            mReferrerField.setAccessible(true);
            referrer = (String) mReferrerField.get(activity);
        } catch (Exception e) {
            HiLogger.info(TAG, "reflectGetReferrer: e = " + e);
        }
        return referrer;
    }
    /**
     * If the superclass onStop throws, the exception is swallowed and the activity tries to finish
     * instead, ignoring any second failure.
     */
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e1) {
            }
        }
    }

}
