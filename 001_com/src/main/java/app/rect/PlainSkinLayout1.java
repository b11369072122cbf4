/*
 * Turns any sprite's hit box into three sub-rectangles, one per BoundsListener callback, using
 * fixed fractions of width over 55 and height over 69 with no frame check.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;

class PlainSkinLayout1 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        // right and bottom are computed from the unshifted left and top, so they must precede the
        // lines that move those edges; with width 55 this gives left+18 to left+39.
        rect.right = rect.left + sprite.getWidth()*39/55.0f;
        rect.left += sprite.getWidth()*18/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*63/69.0f;
        rect.top += -sprite.getHeight()/69.0f;
    }
    

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*45/55.0f;
        rect.left += sprite.getWidth()*40/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*61/69.0f;
        rect.top += -sprite.getHeight()*11/69.0f;
    }
    

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*15/55.0f;
        rect.left += sprite.getWidth()*5/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*29/69.0f;
        rect.top += -sprite.getHeight()*19/69.0f;
    }
}
