/*
 * Creates its LoadingDialog once in the constructor and applies setMessage to it at once; create()
 * returns that same dialog, so calling it twice yields one instance.
 */
package com.torviria.widget.dialog;

import android.content.Context;

/** Builds a {@link LoadingDialog} with the given theme. */
public class LoadingDialogBuilder {
    private final LoadingDialog mDialog;

    public LoadingDialogBuilder(Context context, int themeResId) {
        mDialog = new LoadingDialog(context, themeResId);
    }

    public LoadingDialogBuilder setMessage(CharSequence message) {
        mDialog.setMessage(message);
        return this;
    }

    public LoadingDialog create() {
        return mDialog;
    }
}
