/*
 * Shapes a bird sprite's hit box into collision rectangles for the three BoundsListener callbacks.
 * One set of fractions applies when the bird shows frameOne and another applies to any other
 * bitmap.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.BirdSprite;

public class PlainSkinLayout2 implements BoundsListener {

    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        BirdSprite bird = ((BirdSprite)sprite);
        rect.set(bird.hitBox);
        if (bird.bitmap == bird.frameOne) {
            rect.right = rect.left + sprite.getWidth()*18/38.0f;
        } else {
            rect.right = rect.left + sprite.getWidth()*20/37.0f;
            rect.top += - bird.getHeight()*7/27.0f;
        }
        // This shift runs after either branch, so both frames start at 14/38 of the width even
        // though the other frame's right uses a denominator of 37.
        rect.left += sprite.getWidth()*14/38.0f;
    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        BirdSprite bird = ((BirdSprite)sprite);
        rect.set(bird.hitBox);
        if (bird.bitmap == bird.frameOne) {
            rect.left += sprite.getWidth()*29/38.0f;
            rect.top += - bird.getHeight()*16/23.0f;
        } else {
            rect.left += sprite.getWidth()*27/37.0f;
            rect.bottom = rect.top - bird.getHeight()*18/27.0f;
            rect.top += - bird.getHeight()*12/27.0f;
        }

    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        BirdSprite bird = ((BirdSprite)sprite);
        rect.set(bird.hitBox);
        rect.right = rect.left + sprite.getWidth()*8/38.0f;
        if (bird.bitmap == bird.frameOne) {
            rect.bottom = rect.top - bird.getHeight()*12/23.0f;
            rect.top += - bird.getHeight()*6/23.0f;
        } else {
            // For frames other than frameOne, top stays at the hit box top; only right and bottom
            // change.
            rect.bottom = rect.top - bird.getHeight()*7/27.0f;
        }
    }

}
