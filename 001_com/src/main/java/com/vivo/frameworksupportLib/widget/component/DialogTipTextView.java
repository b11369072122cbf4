/*
 * Smaller secondary text shown under the dialog message: 12sp, in the theme's tip color, with
 * horizontal theme padding and no top padding so it sits close to the message.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.util.theme.ThemeStyleProvider;

public class DialogTipTextView extends TextView {


    public DialogTipTextView(Context context) {
        super(context);

        context.getResources();
        // The one-argument setTextSize is in scaled pixels (sp).
        setTextSize(12);
        setTextColor(ThemeStyleProvider.get(context).getTipTextColor());

        // The bottom padding reuses the message's bottom padding value.
        setPadding(ThemeStyleProvider.get(context).getPaddingStart(), 0,
                ThemeStyleProvider.get(context).getPaddingEnd(), ThemeStyleProvider.get(context).getMessagePaddingBottom());

        setGravity(Gravity.CENTER);
    }

    /**
     * Same mapping as the message view: LEFT and RIGHT become START and END, and values other than
     * CENTER, START and END are ignored.
     */
    public void setTextGravity(int gravity) {
        switch (gravity) {
            case Gravity.LEFT:
                setGravity(Gravity.START);
                break;
            case Gravity.RIGHT:
                setGravity(Gravity.END);
                break;
            case Gravity.CENTER:
            case Gravity.START:
            case Gravity.END:
                setGravity(gravity);
                break;
            default:
                break;
        }
    }
}
