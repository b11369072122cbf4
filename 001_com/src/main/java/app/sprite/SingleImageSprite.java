/*
 * Sprite that shows one drawable resource, decoded on load and recycled on release. setImageRes
 * only records the new id. The picture changes only after releaseBitmaps and then loadBitmaps,
 * because loadBitmaps skips decoding while a bitmap is held.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

public class SingleImageSprite extends BaseSprite {
    @DrawableRes private int imageRes;

    public SingleImageSprite(Resources resources, int type, @DrawableRes int resId) {
        super(resources, type);
        imageRes = resId;
        loadBitmaps();
    }

    @Override
    public void releaseBitmaps() {
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void loadBitmaps() {
        if(bitmap == null){
            Bitmap bm = decodeDrawable(imageRes);
            setBitmap(bm);
        }
    }

    public void setImageRes(@DrawableRes int resId) {
        imageRes = resId;
    }
}
