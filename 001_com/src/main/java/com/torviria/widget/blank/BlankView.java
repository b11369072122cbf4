/*
 * Wraps one view built from an integer type, with hooks for theme, size and text that subclasses
 * fill in; create always returns a ButtonBlankView.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.view.View;

public class BlankView {
    public Context context;
    public View view;//组件View
    protected boolean themeFollow = true;//是否跟随主题色

    /**
     * createView is overridable and runs here, so a subclass builds its view before its own
     * constructor body or field initializers run.
     */
    public BlankView(Context context, int type) {
        this.context = context;
        view = createView(context, type);
    }

    public static BlankView create(Context context, int type) {
        return new ButtonBlankView(context, type);
    }

    public View createView(Context context, int type) {
        throw null;
    }

    public View getView() {
        return view;
    }

    public void applyTheme(int color, float fillet, boolean followColor) {
    }

    public void setMaxWidth(int maxWidth) {
        throw null;
    }

    public void setMinHeight(int minHeight) {
        throw null;
    }

    public void setMinWidth(int minWidth) {
        throw null;
    }

    public void setText(CharSequence text) {
        throw null;
    }

    //设置主题，不设置则为true
    public void setThemeFollow(boolean followTheme) {
        this.themeFollow = followTheme;
    }
}
