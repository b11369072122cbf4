package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the library's dialog builders that make their own dialog type (the privacy compliance
 * dialog's Builder): keeps the context and theme id and leaves {@link #build()} to the subclass.
 */
public abstract class BaseDialogBuilder {
    protected final Context mContext;
    protected final int mThemeResId;

    public BaseDialogBuilder(Context context, int themeResId) {
        mContext = context;
        mThemeResId = themeResId;
    }

    public abstract Dialog build();
}
