package com.torviria.widget.dialog;

import android.content.Context;

/** The alert dialog builder in the look of ROM 14 and later (the one that shows an icon). */
public class Rom14AlertDialogBuilder extends AlertDialogBuilder {
    public Rom14AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
