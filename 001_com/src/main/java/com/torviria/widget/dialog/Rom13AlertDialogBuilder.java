package com.torviria.widget.dialog;

import android.content.Context;

/** The alert dialog builder in the look of ROM 13. */
public class Rom13AlertDialogBuilder extends AlertDialogBuilder {
    public Rom13AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
