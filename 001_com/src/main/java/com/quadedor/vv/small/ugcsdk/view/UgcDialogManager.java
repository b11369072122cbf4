package com.quadedor.vv.small.ugcsdk.view;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/**
 * Holds the dialog currently shown by the small-video pages, so the host can dismiss it.
 */
public class UgcDialogManager {
    private static final UgcDialogManager INSTANCE = new UgcDialogManager();

    private WeakReference<Dialog> mDialog;

    public static UgcDialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDialog(Dialog dialog) {
        mDialog = dialog == null ? null : new WeakReference<>(dialog);
    }

    public synchronized void dismiss() {
        Dialog dialog = mDialog == null ? null : mDialog.get();
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
