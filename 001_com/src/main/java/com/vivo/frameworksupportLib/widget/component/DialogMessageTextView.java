/*
 * Message text for the dialog layout. Its text size, color and padding come from the theme, and it
 * keeps a 50dp minimum height with centered text until it is realigned.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupportLib.util.DensityUtils;
import com.vivo.frameworksupportLib.util.theme.ThemeStyleProvider;

public class DialogMessageTextView extends TextView {
    public DialogMessageTextView(Context context) {
        super(context);

        context.getResources();
        // The theme value is applied as raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeStyleProvider.get(context).getMessageTextSize());
        setTextColor(ThemeStyleProvider.get(context).getMessageTextColor());

        int paddingTop = ThemeStyleProvider.get(context).getMessagePaddingTop();
        int paddingBottom = ThemeStyleProvider.get(context).getMessagePaddingBottom();
        setPadding(ThemeStyleProvider.get(context).getPaddingStart(), paddingTop,
                ThemeStyleProvider.get(context).getPaddingEnd(), paddingBottom);

        setMinHeight(DensityUtils.dpToPx(context, 50.0F));
        setGravity(Gravity.CENTER);
    }

    /**
     * Maps absolute LEFT and RIGHT to START and END so the alignment mirrors in right-to-left
     * layouts, and passes CENTER, START and END through. Any other value, including combined flags
     * such as LEFT|TOP, matches no case and leaves the current gravity unchanged.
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
