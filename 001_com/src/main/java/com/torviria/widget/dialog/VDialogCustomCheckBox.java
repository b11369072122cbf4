package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

/**
 * The check box the library puts in its dialogs: the library's {@link VCheckBox} whose text colour
 * may be given as a colour resource.
 */
public class VDialogCustomCheckBox extends VCheckBox {
    public VDialogCustomCheckBox(Context context) {
        super(context);
    }

    public void setTextColorResId(int colorResId) {
        setTextColor(getContext().getResources().getColorStateList(colorResId, getContext().getTheme()));
    }
}
