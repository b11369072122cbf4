package com.vivo.hiboard.basemodules.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;

/** Button backgrounds of the older news widgets. */
public class ButtonDrawableUtils {
    /** The emphasised (confirm) button background of the current OS style. */
    public static Drawable getButtonBackground(Context context) {
        return ButtonBackgroundUtils.getEmphasizeButtonBackground(context);
    }
}
