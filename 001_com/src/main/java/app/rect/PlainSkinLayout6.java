/*
 * Shrinks a bird sprite's hit box into one rectangle per BoundsListener callback using fractions
 * of width over 70 and height over 60, ignoring which frame is shown.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.BirdSprite;

class PlainSkinLayout6 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        BirdSprite bird = (BirdSprite) sprite;
        rect.set(bird.hitBox);
        // Every edge here moves relative to its own hit box value, so the order of these four
        // lines does not affect the result.
        rect.bottom += bird.getHeight()*8/60.0f;
        rect.right += -bird.getWidth() * 25/70.0f;
        rect.top += -bird.getHeight()/3.0f;
        rect.left += bird.getWidth() * 10/70.0f;
    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        BirdSprite bird = (BirdSprite) sprite;
        rect.set(bird.hitBox);
        rect.left += bird.getWidth() * 48 /70.0f;
        rect.bottom = rect.top - bird.getHeight() * 40/60.0f;
        rect.top += -bird.getHeight() * 21/60.0f;
    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        BirdSprite bird = (BirdSprite) sprite;
        rect.set(bird.hitBox);
        // With height 60, bottom is fixed 39 less than the original top before top drops by 32.
        rect.right = rect.left + bird.getWidth() * 5/70.0f;
        rect.bottom = rect.top - bird.getHeight() * 39/60.0f;
        rect.top += -bird.getHeight() * 32/60.0f;
    }
}
