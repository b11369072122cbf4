package com.quadedor.vv.ad.view.sixelements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

import utils.ViewUtils;

/**
 * The dialog an ad opens to show its details. The one showing repaints itself for day or night
 * when the page's skin changes.
 */
public class InteractiveAdDialog extends Dialog {

    private static WeakReference<InteractiveAdDialog> sShowing;

    public InteractiveAdDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        sShowing = new WeakReference<>(this);
        applySkin();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (sShowing != null && sShowing.get() == this) {
            sShowing = null;
        }
    }

    /** Called by pages when their skin changed. */
    public static void onSkinChanged() {
        InteractiveAdDialog dialog = sShowing == null ? null : sShowing.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.applySkin();
        }
    }

    private void applySkin() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ViewUtils.isNightMode() ? Color.BLACK : Color.WHITE));
        }
    }
}
