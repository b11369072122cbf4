/*
 * Builds the widgets a list item can show at the end of its row (a switch, a progress spinner and
 * a plain text view) and applies settings to them. The setters take a plain View and act only when
 * it is of the expected class, so passing null or a view of another kind does nothing instead of
 * failing.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

/**
 * Creates the widgets a list item shows at its end (switch, loading spinner, text) and sets them up.
 */
class LoadingTextWidgetFactory {

    static View createSwitchView(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    static void setSwitchFollowSystemColor(View switchView, boolean followSystemColor) {
        if (switchView instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) switchView).setFollowSystemColor(followSystemColor);
        }
    }

    static ProgressBar createLoadingView(Context context) {
        return new VProgressBar(context);
    }

    static View createTextWidget(Context context) {
        return new TextView(context);
    }

    static void setTextWidgetColor(View textWidget, ColorStateList colors) {
        // Null colours are skipped, so the text view keeps whatever colour it already has.
        if (textWidget instanceof TextView && colors != null) {
            ((TextView) textWidget).setTextColor(colors);
        }
    }

    static void setTextWidgetStr(View textWidget, String str) {
        if (textWidget instanceof TextView) {
            ((TextView) textWidget).setText(str);
        }
    }
}
