/*
 * Returns a new VDialogCustomCheckBox for the context given to getInstance on each createCheckBox
 * call; getInstance makes a new factory every time, with nothing cached.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * Makes the check boxes of the library's dialogs ({@link VDialogCustomCheckBox}).
 */
public class DialogCheckBoxFactory {
    private final Context mContext;

    private DialogCheckBoxFactory(Context context) {
        mContext = context;
    }

    public static DialogCheckBoxFactory getInstance(Context context) {
        return new DialogCheckBoxFactory(context);
    }

    public View createCheckBox() {
        return new VDialogCustomCheckBox(mContext);
    }
}
