/*
 * Callback for a sprite's bounds rectangle when it is initialised, updated and released.
 */
package app.game2;

import android.graphics.RectF;

import app.sprite.BaseSprite;

public interface BoundsListener {
    void onBoundsInit(RectF bounds, BaseSprite sprite);

    void onBoundsUpdate(RectF bounds, BaseSprite sprite);

    void onBoundsRelease(RectF bounds, BaseSprite sprite);
}
