package com.torviria.widget.dialog;

import android.content.Context;

/** The dialog that the library's builders ({@link AlertDialogBuilder} and its kin) create. */
public class VAlertDialog extends AlertDialogHost {
    public VAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
