/*
 * Builds collision rectangles for a cactus sprite by copying its hit box into the caller's RectF
 * and cutting it down by width and height fractions chosen per frame bitmap. For frameThree, init
 * and update both turn the rectangle into an empty one at the origin, while release gives it a
 * narrow box. Frames are matched by reference, so a bitmap that is only an equal copy of a frame
 * falls to the default branches.
 */
package app.rect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;

class BitmapSkinLayout5 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth() * 40 / 68.0f;
            rect.left += cactus.getWidth() * 23 / 68.0f;
            rect.top += -cactus.getHeight() * 16 / 68.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left + cactus.getWidth() * 45 / 68.0f;
            rect.left += cactus.getWidth() * 24 / 68.0f;
            rect.top += -cactus.getHeight() * 10 / 82.0f;
        } else {
            // Any bitmap other than frameOne or frameTwo, not just frameThree, gets the empty
            // rectangle in init.
            rect.set(0,0,0,0);
        }
    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth() * 56 / 68.0f;
            rect.left += cactus.getWidth() * 47 / 68.0f;
            rect.top += -cactus.getHeight() * 29 / 68.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left + cactus.getWidth() * 58 / 68.0f;
            rect.left += cactus.getWidth() * 45 / 68.0f;
            rect.top += - cactus.getHeight() * 15 / 82.0f;
        } else if (bitmap == cactus.frameThree) {
            rect.set(0,0,0,0);
        }
    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth() * 17 / 68.0f;
            rect.left += cactus.getWidth() * 6 / 68.0f;
            // bottom is set from the original top before top moves on the next line.
            rect.bottom = rect.top -cactus.getHeight()*52/68.0f;
            rect.top += -cactus.getHeight() * 28 / 68.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left + cactus.getWidth() * 20 / 68.0f;
            rect.left += cactus.getWidth() * 11 / 68.0f;
            rect.top += - cactus.getHeight() * 9 / 68.0f;
            // Unlike the frameOne branch, top has already shifted here, so bottom is measured from
            // the moved top: with height 82, top drops about 10.85 and bottom ends 33 below that,
            // about 43.85 less than the original top.
            rect.bottom = rect.top -cactus.getHeight() * 33/82.0f;
        } else {
            rect.right = rect.left + cactus.getWidth() * 37 / 68.0f;
            rect.left += cactus.getWidth()*21/68.0f;
            rect.top += -cactus.getHeight()*5/82.0f;
        }
    }
}
