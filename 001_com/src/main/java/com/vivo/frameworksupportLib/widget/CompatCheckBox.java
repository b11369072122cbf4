/*
 * Applies a theme-supplied button drawable and text color to a CheckBox right after construction,
 * so every constructor ends with the same look.
 */
package com.vivo.frameworksupportLib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.vivo.frameworksupportLib.util.theme.ThemeStyleProvider;

/**
 * 兼容的CheckBox控件。
 */
public class CompatCheckBox extends CheckBox {

    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public CompatCheckBox(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        int buttonRes = ThemeStyleProvider.get(context).getCheckBoxButtonRes();
        // A resource id of 0 means the theme provides none, so the platform default button
        // drawable is kept; the same rule guards the text color below.
        if (buttonRes != 0) {
            setButtonDrawable(buttonRes);
        }

        int textColorRes = ThemeStyleProvider.get(context).getCheckBoxTextColorRes();
        if (textColorRes != 0) {
            setTextColor(context.getResources().getColor(textColorRes));
        }
    }
}
