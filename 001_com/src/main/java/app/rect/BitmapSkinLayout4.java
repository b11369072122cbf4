/*
 * Fits collision rectangles to a cactus sprite by trimming its hit box according to the frame
 * bitmap in use, once for each BoundsListener callback. Unlike the other cactus layouts it uses
 * per-frame denominators such as 21, 26, 39 and 48. Several branches move only left or top, so the
 * other edges stay those of the hit box.
 */
package app.rect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;

class BitmapSkinLayout4 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            // Only left moves: with width 60 it shifts 40 units and right stays at the hit box's
            // right.
            rect.left += cactus.getWidth() * 2 / 3.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left + cactus.getWidth() * 13 / 21.0f;
            rect.left += cactus.getWidth() * 6 / 21.0f;
        } else {
            rect.right = rect.left + cactus.getWidth() * 16 / 26.0f;
            rect.left += cactus.getWidth() * 9 / 26.0f;
        }

    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        // frameOne is not matched here, so during update it keeps the full hit box.
        if (bitmap == cactus.frameTwo) {
            rect.top += -cactus.getHeight() * 10 / 39.0f;
            rect.left += cactus.getWidth() * 17 / 21.0f;
        } else if (bitmap == cactus.frameThree) {
            rect.top += -cactus.getHeight() * 8 / 48.0f;
            rect.left += cactus.getWidth() * 22 / 26.0f;
        }
    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.left += cactus.getWidth() * 5 / 48.0f;
            rect.top += -cactus.getHeight() * 9 / 39.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.top += -cactus.getHeight() * 10 / 39.0f;

        } else {
            rect.top += -cactus.getHeight() * 8 / 48.0f;
        }
    }
}
