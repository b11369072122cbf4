package com.vivo.hiboard.basemodules.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.common.R;

/** Button backgrounds of the older news widgets. */
public class ButtonDrawableUtils {
    /** The emphasised (confirm) button background of the current OS style. */
    public static Drawable getButtonBackground(Context context) {
        return ButtonBackgroundUtils.getEmphasizeButtonBackground(context);
    }

    /** A highlighted button: the emphasised background. */
    public static Drawable getHighlightBackground(Context context) {
        return ButtonBackgroundUtils.getEmphasizeButtonBackground(context);
    }

    /** A button in its plain state: the OS style's normal button background. */
    public static Drawable getNormalBackground(Context context) {
        return ButtonBackgroundUtils.getSmallButtonBackground(context);
    }

    /** Text colour of a button: 1 on the highlighted background (the theme's button colour), else the plain list-button text. */
    public static int getTextColor(Context context, int highlight) {
        if (highlight == 1) {
            return ButtonBackgroundUtils.getThemeButtonColor(context);
        }
        return context.getColor(R.color.main_list_button_text);
    }

    /** Sizes the button as the OS style wants it. */
    public static void applyButtonStyle(View button, Context context) {
        ButtonBackgroundUtils.applyButtonLayoutSize(button, context);
    }
}
