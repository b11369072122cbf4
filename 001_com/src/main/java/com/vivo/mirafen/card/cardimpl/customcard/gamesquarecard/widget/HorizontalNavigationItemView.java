/*
 * A tab text view whose checked state drives its font and colour. setChecked updates the selected
 * state and typeface, then reapplies the colour for the last mode given to updateTextColor, which
 * starts as day.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * One tab of the horizontal navigation bar: a title that is bold while checked.
 */
public class HorizontalNavigationItemView extends TextView {
    private boolean mChecked;
    /**
     * Stored so that setChecked can repaint without the caller passing the mode again.
     */
    private boolean mDayMode = true;

    public HorizontalNavigationItemView(Context context) {
        super(context);
    }

    public void setChannelTitle(String title) {
        setText(title);
    }

    public String getChannelTitle() {
        return getText() == null ? "" : getText().toString();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        updateTextColor(mDayMode);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 根据日夜间模式更新字体颜色，选中项不透明
     */
    public void updateTextColor(boolean isDayMode) {
        mDayMode = isDayMode;
        int color = isDayMode ? Color.BLACK : Color.WHITE;
        // Unchecked text keeps its RGB but gets alpha 0x80, about half opacity: white 0xFFFFFFFF
        // becomes 0x80FFFFFF, and black becomes 0x80000000.
        setTextColor(mChecked ? color : (color & 0x00FFFFFF) | 0x80000000);
    }
}
