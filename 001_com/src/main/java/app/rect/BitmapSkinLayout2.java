/*
 * Computes collision rectangles for a cactus sprite: each BoundsListener callback copies the
 * sprite's hit box into the caller's RectF, then trims and shifts it by fractions of the sprite's
 * width and height. The fractions depend on which frame bitmap the sprite shows, compared by
 * reference; frameThree gets the same rectangle in all three callbacks, and any bitmap other than
 * frameOne or frameThree leaves the plain hit box.
 */
package app.rect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;

class BitmapSkinLayout2 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        // Throws ClassCastException for any sprite that is not a CactusSprite.
        CactusSprite cactus = ((CactusSprite) sprite);
        // Copying the hit box first means nothing left in rect from earlier calls reaches the
        // result.
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            // right is measured from the unshifted left, so it must be set before left moves; with
            // width 68 it lands 46 units past the hit box's left edge.
            rect.right = rect.left + cactus.getWidth() * 46 / 68.0f;
            rect.left += cactus.getWidth() * 2 / 3.0f;
            rect.top += -cactus.getHeight() * 2 / 68.0f;
        } else if (bitmap == cactus.frameThree) {
            rect.right = rect.left + cactus.getWidth() * 52 / 68.0f;
            rect.left += cactus.getWidth() * 13 / 68.0f;
            rect.top += -cactus.getHeight() / 82.0f;
        }

    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.left += cactus.getWidth()*50/68.0f;
            rect.top += -cactus.getHeight() * 40 / 68.0f;
            rect.right -= cactus.getWidth() * 8/68.0f;
        } else if (bitmap == cactus.frameThree) {
            rect.right = rect.left + cactus.getWidth() * 52 / 68.0f;
            rect.left += cactus.getWidth() * 13 / 68.0f;
            rect.top += -cactus.getHeight() / 82.0f;
        }
    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth() * 15 / 68.0f;
            rect.left += cactus.getWidth() * 5 / 68.0f;
            rect.top += -cactus.getHeight() * 40 / 68.0f;
        } else if (bitmap == cactus.frameThree) {
            rect.right = rect.left + cactus.getWidth() * 52 / 68.0f;
            rect.left += cactus.getWidth() * 13 / 68.0f;
            rect.top += -cactus.getHeight() / 82.0f;
        }
    }
}
