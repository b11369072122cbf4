/*
 * Plain mutable holder for one sheet entry: texts, icons, symbol and color tokens, custom and
 * content views, layout params and display settings. Every field is public and there is no logic
 * or validation, so callers read and write the fields directly. The inline defaults give one max
 * line, item id -1, visible, no gravity, and zero position, order, style and padding.
 */
package com.torviria.widget.sheet;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

public class SheetItem {
    public int position = 0;
    public int gravity = Gravity.NO_GRAVITY;
    public int style = 0;
    public boolean checked = false;
    public int maxLines = 1;
    public int itemId = -1;
    public int order = 0;
    public int visibility = View.VISIBLE;
    public int padding = 0;
    public int titleRes;
    public CharSequence title;
    public CharSequence summary;

    public Drawable icon;
    public View footerView;
    public Drawable leadingIcon;

    public SymbolType symbolType;
    public ColorType colorType;
    public SymbolType secondarySymbolType;
    public ColorType secondaryColorType;
    public SymbolType tertiarySymbolType;
    public ColorType tertiaryColorType;
    public int tertiaryColor;
    public Drawable trailingIcon;

    public int iconSize;

    public View customView;
    public ViewGroup.LayoutParams layoutParams;
    public String tag;
    public View contentView;
}
