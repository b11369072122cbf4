/*
 * Cuts any sprite's hit box into three rectangles for the BoundsListener callbacks using fixed
 * fractions of the sprite's size, regardless of frame.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;

class PlainSkinLayout5 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*23/40.0f;
        rect.left += sprite.getWidth()/4.0f;
        rect.top += -sprite.getHeight()*16/43.0f;
    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        // Only left and bottom change: with width 40, left moves 20 units and right stays at the
        // hit box's right.
        rect.left += sprite.getWidth()/2.0f;
        rect.bottom = rect.top -sprite.getHeight()*14/43.0f;
    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*6/43.0f;
        rect.bottom = rect.top- sprite.getHeight()*30/43.0f;
        rect.top += -sprite.getHeight()*17/43.0f;
    }
}
