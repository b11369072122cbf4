/*
 * Shapes a CactusSprite's collision rectangle for three phases (init, update, release) from its
 * hitBox and the frame bitmap currently shown. The frame is matched by reference identity. Each
 * method first resets rect to hitBox, then trims it with fractions of the sprite size: width in
 * 68ths, height in 68ths or 82nds. The right edge is always computed from the unshifted left edge
 * before left is moved. If left moved first, right would be offset by that shift.
 */
package app.rect;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.game2.BoundsListener;
import app.sprite.BaseSprite;
import app.sprite.CactusSprite;

class IconSlotRects implements BoundsListener {
    IconSlotRects() {
    }

    @Override // app.game2.BoundsListener
    public void onBoundsInit(RectF rect, BaseSprite baseSprite) {
        // The cast requires a CactusSprite; any other BaseSprite throws ClassCastException.
        CactusSprite cactusSprite = (CactusSprite) baseSprite;
        rect.set(cactusSprite.hitBox);
        Bitmap bitmap = cactusSprite.bitmap;
        if (bitmap == cactusSprite.frameOne) {
            // With width 68 and left 0, right becomes 50 and left then moves to 20, leaving a
            // 30-pixel-wide box; with height 68 the top moves up by 12.
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 50)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 20)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 12)) / 68.0f;
            return;
        }
        if (bitmap == cactusSprite.frameTwo) {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 45)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 23)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 1)) / 82.0f;
            return;
        }
        // Any bitmap other than the first two frames takes this shape.
        rect.right = rect.left + (((float) (cactusSprite.getWidth() * 47)) / 68.0f);
        rect.left += ((float) (cactusSprite.getWidth() * 25)) / 68.0f;
        rect.top -= ((float) (cactusSprite.getHeight() * 2)) / 82.0f;
    }

    @Override // app.game2.BoundsListener
    public void onBoundsUpdate(RectF rect, BaseSprite baseSprite) {
        CactusSprite cactusSprite = (CactusSprite) baseSprite;
        rect.set(cactusSprite.hitBox);
        Bitmap bitmap = cactusSprite.bitmap;
        if (bitmap == cactusSprite.frameOne) {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 54)) / 68.0f);
            // bottom is derived from the original top before top itself moves. With height 68 and
            // top 100, bottom becomes 53 and top becomes 88.
            rect.bottom = rect.top - (((float) (cactusSprite.getHeight() * 47)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 35)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 12)) / 68.0f;
        } else if (bitmap == cactusSprite.frameTwo) {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 58)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 45)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 45)) / 82.0f;
        } else if (bitmap == cactusSprite.frameThree) {
            rect.bottom = rect.top - (((float) (cactusSprite.getHeight() * 42)) / 82.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 59)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 18)) / 82.0f;
        }
    }

    @Override // app.game2.BoundsListener
    public void onBoundsRelease(RectF rect, BaseSprite baseSprite) {
        CactusSprite cactusSprite = (CactusSprite) baseSprite;
        rect.set(cactusSprite.hitBox);
        Bitmap bitmap = cactusSprite.bitmap;
        if (bitmap == cactusSprite.frameOne) {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 25)) / 68.0f);
            rect.bottom = rect.top - (((float) (cactusSprite.getHeight() * 47)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 6)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 12)) / 68.0f;
        } else if (bitmap == cactusSprite.frameTwo) {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 21)) / 68.0f);
            rect.left += ((float) (cactusSprite.getWidth() * 18)) / 68.0f;
            rect.top -= ((float) (cactusSprite.getHeight() * 54)) / 68.0f;
        } else {
            rect.right = rect.left + (((float) (cactusSprite.getWidth() * 16)) / 68.0f);
            rect.bottom = rect.top - (((float) (cactusSprite.getHeight() * 69)) / 82.0f);
            rect.top -= ((float) (cactusSprite.getHeight() * 8)) / 82.0f;
        }
    }
}
