package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * Makes the check boxes of the library's privacy views ({@link VDialogCustomCheckBox}).
 */
public class CheckBoxCreator {
    private final Context mContext;

    private CheckBoxCreator(Context context) {
        mContext = context;
    }

    public static CheckBoxCreator from(Context context) {
        return new CheckBoxCreator(context);
    }

    public View create() {
        return new VDialogCustomCheckBox(mContext);
    }
}
