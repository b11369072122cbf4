/*
 * TextView whose every constructor replaces the typeface with the one FontManager.getTypeface65s
 * returns for the given context, so the font applies whether the view is built in code or inflated
 * from XML.
 */
package com.vivo.hiboard.card.staticcard.customcard.iqoosecure.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.util.FontManager;

/**
 * @describe 65 字体样式
 */
public class Text65sView extends TextView {

    public Text65sView(Context context) {
        super(context);
        // Set after super so it overrides any typeface that XML attributes or a style applied.
        setTypeface(FontManager.getInstance().getTypeface65s(context));
    }

    public Text65sView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getInstance().getTypeface65s(context));
    }

    public Text65sView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontManager.getInstance().getTypeface65s(context));
    }

    public Text65sView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(FontManager.getInstance().getTypeface65s(context));
    }
}
