package com.vivo.mirafen.ui.widget;

import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;

/**
 * Receives the blurred wallpaper drawable once MiraFenWallpaperManager has made it.
 */
public interface BlurDrawableListener {
    void onBlurDrawableReady(HidableBitmapDrawable drawable);
}
