/*
 * Derives one rectangle per BoundsListener callback from any sprite's hit box, using fixed width
 * fractions over 55 and height fractions over 69.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;

class PlainSkinLayout8 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*41/55.0f;
        rect.left += sprite.getWidth()*18/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*65/69.0f;
        rect.top += -sprite.getHeight()*8/69.0f;
    }
    

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.set(sprite.hitBox);
        rect.right += -sprite.getWidth()*8/55.0f;
        // right was already trimmed in place, so this shift of left does not affect it.
        rect.left += sprite.getWidth()*42/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*49/69.0f;
        rect.top += -sprite.getHeight()*12/69.0f;
    }
    

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        // With width 55 and height 69, release keeps left+3 to left+12 and sets bottom 50 less
        // than the original top before top drops by 32.
        rect.right = rect.left + sprite.getWidth()*12/55.0f;
        rect.left += sprite.getWidth()*3/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*50/69.0f;
        rect.top += -sprite.getHeight()*32/69.0f;
    }
}
