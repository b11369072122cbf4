/*
 * BitmapDrawable whose target density matches the bitmap's own, so it draws at the bitmap's pixel
 * size without rescaling; a null bitmap skips this.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class BadgeBitmapDrawable extends BitmapDrawable {
    public BadgeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);

        if(bitmap != null) {
            this.setTargetDensity(bitmap.getDensity());
        }
    }
}
