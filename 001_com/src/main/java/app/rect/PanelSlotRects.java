/*
 * Shapes any sprite's collision rectangle for three phases (init, update, release) from its
 * hitBox, using width in 55ths and height in 69ths. Every method resets rect to hitBox before
 * adjusting it, so results never accumulate across calls.
 */
package app.rect;

import android.graphics.RectF;

import app.game2.BoundsListener;
import app.sprite.BaseSprite;

class PanelSlotRects implements BoundsListener {
    PanelSlotRects() {
    }

    @Override // app.game2.BoundsListener
    public void onBoundsInit(RectF rect, BaseSprite baseSprite) {
        rect.set(baseSprite.hitBox);
        // With width 55 and left 0, right becomes 41 and left then 18; top and bottom each grow
        // outward by 5/69 of the height.
        rect.right = rect.left + (((float) (baseSprite.getWidth() * 41)) / 55.0f);
        rect.left += ((float) (baseSprite.getWidth() * 18)) / 55.0f;
        rect.top -= ((float) (baseSprite.getHeight() * 5)) / 69.0f;
        rect.bottom += ((float) (baseSprite.getHeight() * 5)) / 69.0f;
    }

    @Override // app.game2.BoundsListener
    public void onBoundsUpdate(RectF rect, BaseSprite baseSprite) {
        rect.set(baseSprite.hitBox);
        // Here right is trimmed from its own value: with width 55, left 0 and right 55, right
        // becomes 47 and left 42.
        rect.right -= ((float) (baseSprite.getWidth() * 8)) / 55.0f;
        rect.left += ((float) (baseSprite.getWidth() * 42)) / 55.0f;
        rect.bottom = rect.top - (((float) (baseSprite.getHeight() * 49)) / 69.0f);
        rect.top -= ((float) (baseSprite.getHeight() * 12)) / 69.0f;
    }

    @Override // app.game2.BoundsListener
    public void onBoundsRelease(RectF rect, BaseSprite baseSprite) {
        rect.set(baseSprite.hitBox);
        // right is taken from the unshifted left edge, then left moves by 12/55 of the width.
        rect.right = rect.left + (((float) (baseSprite.getWidth() * 15)) / 55.0f);
        rect.left += ((float) (baseSprite.getWidth() * 12)) / 55.0f;
        rect.bottom += ((float) (baseSprite.getHeight() * 20)) / 69.0f;
        rect.top -= ((float) (baseSprite.getHeight() * 19)) / 69.0f;
    }
}
