/*
 * Derives frame-specific collision rectangles for a cactus sprite from its hit box, one per
 * BoundsListener callback, by scaling the sprite's width and height by fixed fractions. Init and
 * release test frameOne and frameTwo by reference and send every other bitmap to a final else
 * branch. Update also tests frameThree, so a bitmap matching none of the three leaves update's
 * result equal to the hit box.
 */
package app.rect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;

class BitmapSkinLayout3 implements BoundsListener {

    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth()*38/68.0f;
            rect.left += cactus.getWidth()*25/68.0f;
            rect.top += - cactus.getHeight()*4/68.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left+ cactus.getWidth()*45/68.0f;
            rect.left += cactus.getWidth()*25/68.0f;
            rect.top += - cactus.getHeight()*10/82.0f;
        } else {
            rect.right = rect.left+ cactus.getWidth()*47/68.0f;
            rect.left += cactus.getWidth()*25/68.0f;
            rect.top += - cactus.getHeight()*3/82.0f;
        }
    }

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite)sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth()*48/68.0f;
            // bottom is taken from top before top is shifted two lines down, so it stays 47/68 of
            // the height less than the hit box's original top.
            rect.bottom= rect.top -cactus.getHeight()*47/68.0f;
            rect.left += cactus.getWidth()*40/68.0f;
            rect.top += -cactus.getHeight()*7/68.0f;
        } else if (bitmap == cactus.frameTwo) {
            // right is fixed from the original left first, so with width 68 the box spans 50 to 58
            // units past the hit box's left edge.
            rect.right = rect.left + cactus.getWidth()*58/68.0f;
            rect.left += cactus.getWidth()*50/68.0f;
            rect.top += - cactus.getHeight()*25/82.0f;

        } else if (bitmap == cactus.frameThree) {
            rect.right = rect.left + cactus.getWidth()*62/68.0f;
            rect.left += cactus.getWidth()*47/68.0f;
            rect.top += - cactus.getHeight()*16/82.0f;
        }

    }

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        CactusSprite cactus = ((CactusSprite) sprite);
        rect.set(cactus.hitBox);
        Bitmap bitmap = cactus.bitmap;
        if (bitmap == cactus.frameOne) {
            rect.right = rect.left + cactus.getWidth()*25/68.0f;
            rect.bottom= rect.top -cactus.getHeight()*47/68.0f;
            rect.left += cactus.getWidth()*15/68.0f;
            rect.top += -cactus.getHeight()*7/68.0f;
        } else if (bitmap == cactus.frameTwo) {
            rect.right = rect.left+ cactus.getWidth()*15/68.0f;
            rect.left += cactus.getWidth()*10/68.0f;
            rect.top += - cactus.getHeight()*47/68.0f;

        } else {
            // An unmatched bitmap reaches this branch, unlike in update, where such a bitmap keeps
            // the hit box.
            rect.right = rect.left+ cactus.getWidth()*24/68.0f;
            rect.bottom= rect.top -cactus.getHeight()*65/82.0f;
            rect.left += cactus.getWidth()*7/68.0f;
            rect.top += - cactus.getHeight()*13/82.0f;
        }

    }
}
