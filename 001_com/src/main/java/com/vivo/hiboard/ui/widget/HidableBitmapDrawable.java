package com.vivo.hiboard.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

/**
 * A bitmap drawable that can skip drawing while keeping its bounds and state.
 */
public class HidableBitmapDrawable extends BitmapDrawable {
    private boolean hidden;

    public HidableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void setHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            // Any change of visibility triggers a redraw, so hiding and showing take effect at once.
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if(!hidden) super.draw(canvas);
    }
}
