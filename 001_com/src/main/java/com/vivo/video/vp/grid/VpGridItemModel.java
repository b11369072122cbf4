/*
 * Holds one grid cell's settings: background colors and icons for the default and active states,
 * the label, the id, and whether the cell starts in the default state.
 */
package com.vivo.video.vp.grid;

import android.graphics.drawable.Drawable;

public class VpGridItemModel {
    public Integer defaultBgColor;
    public Integer activeBgColor;
    public Integer defaultIcon;
    public Integer activeIcon;
    public Drawable defaultIconDrawable;
    public Drawable activeIconDrawable;
    public String defaultIconUrl;
    public String activeIconUrl;
    public String desc;
    public boolean fullIcon;
    public boolean defaultState = true;
    public String itemId;
}
