/*
 * Shows a dialog on a live activity and passes the agree or cancel button to a
 * PrivacyDialogCallback. No answer is given when the activity is gone.
 */
package com.vivo.hiboard.privacy;

import android.app.Activity;
import android.app.AlertDialog;

import com.vivo.hiboard.R;

/** Asks the user to agree to the privacy policy before network content is loaded. */
public class PrivacyHelper {
    public static class PrivacyDialog {
        public static void show(Activity activity, PrivacyDialogCallback callback) {
            // A null or finishing activity shows nothing and runs no callback, so the caller hears
            // no answer in that case.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Not cancelable, so back or an outside touch cannot close it; only one of the two
            // buttons ends it.
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.mirafen_privacy_policy)
                    .setCancelable(false)
                    .setPositiveButton(R.string.agree, (dialog, which) -> {
                        // With a null callback the buttons still close the dialog, but nothing is
                        // reported.
                        if (callback != null) {
                            callback.onPositiveBtnClick();
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        if (callback != null) {
                            callback.onNegativeBtnClick();
                        }
                    })
                    .show();
        }
    }
}
