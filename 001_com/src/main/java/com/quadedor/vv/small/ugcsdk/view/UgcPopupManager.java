package com.quadedor.vv.small.ugcsdk.view;

import android.app.Dialog;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * The popup the ugc pages show at the moment (a dialog or a popup window); dismissed when the
 * player leaves.
 */
public class UgcPopupManager {
    private static final UgcPopupManager INSTANCE = new UgcPopupManager();

    private WeakReference<Object> current;

    public static UgcPopupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrent(Object popup) {
        current = popup == null ? null : new WeakReference<>(popup);
    }

    public synchronized void dismiss() {
        Object popup = current == null ? null : current.get();
        current = null;
        if (popup instanceof Dialog && ((Dialog) popup).isShowing()) {
            ((Dialog) popup).dismiss();
        } else if (popup instanceof PopupWindow && ((PopupWindow) popup).isShowing()) {
            ((PopupWindow) popup).dismiss();
        }
    }
}
