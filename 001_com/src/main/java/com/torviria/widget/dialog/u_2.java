package com.torviria.widget.dialog;

import android.content.Context;

/** The dialog that the library's builders ({@link AlertDialogBuilder} and its kin) create. */
public class u_2 extends AlertDialogHost {
    public u_2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
