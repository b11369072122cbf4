/*
 * Computes three collision rectangles from any sprite's hit box for the BoundsListener callbacks.
 * Some edges are set from other edges, and others are nudged from their own hit box value.
 */
package app.rect;

import android.graphics.RectF;
import app.game2.BoundsListener;
import app.sprite.BaseSprite;

class PlainSkinLayout7 implements BoundsListener {
    @Override
    public void onBoundsInit(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*42/55.0f;
        rect.left += sprite.getWidth()*18/55.0f;
        rect.top += -sprite.getHeight()*8/69.0f;
        rect.bottom += sprite.getHeight()*5/69.0f;
    }
    

    @Override
    public void onBoundsUpdate(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        // right is shrunk in place, so its result does not depend on left moving next; width 55
        // leaves left+43 to right-7.
        rect.right += -sprite.getWidth()*7/55.0f;
        rect.left += sprite.getWidth()*43/55.0f;
        rect.bottom = rect.top -sprite.getHeight()*49/69.0f;
        rect.top += -sprite.getHeight()*8/69.0f;
    }
    

    @Override
    public void onBoundsRelease(RectF rect, BaseSprite sprite) {
        rect.set(sprite.hitBox);
        rect.right = rect.left + sprite.getWidth()*15/55.0f;
        rect.left += sprite.getWidth()*4/55.0f;
        rect.bottom += sprite.getHeight()*20/69.0f;
        rect.top += -sprite.getHeight()*33/69.0f;
    }
}
