package com.vivo.hiboard.appletstore.settings;

import android.graphics.drawable.Drawable;

/**
 * A card's display name and icon, loaded off the main thread for one row of the lock-screen
 * card privacy list and then applied to its views.
 */
public class TitleAndIcon {
    public Drawable icon;
    public String title;
}
