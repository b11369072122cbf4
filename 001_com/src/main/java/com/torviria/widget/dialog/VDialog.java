package com.torviria.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import android.app.Dialog;

/**
 * Base dialog of the widget library. Over an activity the window behind is blurred (API 31 and
 * later); dialogs shown from the launcher overlay turn that off with {@link #v(boolean)}, since
 * the window behind is not theirs.
 */
public class VDialog extends Dialog {
    private boolean mBlurBehind = true;

    public VDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Blurs (or stops blurring) the window behind the dialog. */
    public void v(boolean blurBehind) {
        mBlurBehind = blurBehind;
        Window window = getWindow();
        if (window == null || Build.VERSION.SDK_INT < 31) {
            return;
        }
        if (blurBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        }
    }

    public boolean isBlurBehind() {
        return mBlurBehind;
    }

    /** Whether a touch outside the dialog cancels it. */
    public void y(boolean cancelOnTouchOutside) {
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
