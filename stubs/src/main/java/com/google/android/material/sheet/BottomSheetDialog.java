// Stand-in for the bottom sheet dialog that the code names under com.google.android.material.sheet, a package
// the served Material library does not have (its sheet is in ...material.bottomsheet): a dialog anchored to the bottom of the window, with its sheet behaviour.
package com.google.android.material.sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

public class BottomSheetDialog extends Dialog {
    private final BottomSheetBehavior behavior = new BottomSheetBehavior();

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }
}
