/*
 * Coin sprite holding a coin bitmap and a separate icon bitmap, resolved from skin ids 8 and 9
 * with bundled fallbacks. Only the coin bitmap is displayed. moveBy only subtracts from an offset
 * and leaves the position and hit box unchanged.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.vivo.mirafen.widgetcard.R;

import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;

public class GoldSprite extends BaseSprite {
    private Bitmap goldBitmap;
    private Bitmap goldIconBitmap;
    private DinosaurSkinManager skin;
    private float moveOffset;

    public GoldSprite(Resources resources) {
        super(resources, 6);
        skin = DinosaurSkinManager.getInstance();
        loadBitmaps();
    }

    @Override
    public void releaseBitmaps() {
        bitmap = null;
        if(goldBitmap != null) {
            goldBitmap.recycle();
            goldBitmap = null;
        }
        if(goldIconBitmap != null){
            goldIconBitmap.recycle();
            goldIconBitmap = null;
        }
    }

    @Override
    public void loadBitmaps() {
        // The drawable id is resolved even when the bitmap already exists, but a bitmap is decoded
        // only into a field that is null.
        int skinDrawableId = skin.getDrawableId(8);
        if(skinDrawableId == -1){
            skinDrawableId = R.drawable.game_dinosaur_gold;
        }

        if(goldBitmap == null){
            goldBitmap = decodeDrawable(skinDrawableId);
        }
        skinDrawableId = skin.getDrawableId(9);
        if(skinDrawableId == -1){
            skinDrawableId = R.drawable.game_dinosaur_gold_icon;
        }
        if(goldIconBitmap == null){
            goldIconBitmap = decodeDrawable(skinDrawableId);
        }

        setBitmap(goldBitmap);
    }

    @Override
    public void moveBy(float x, float y) {
        moveOffset -= x;
    }

    /**
     * After releaseBitmaps, this reloads the icon alone and does not restore the displayed coin
     * bitmap.
     */
    public Bitmap getGoldIcon() {
        int skinDrawableId = skin.getDrawableId(9);
        if(skinDrawableId == -1){
            skinDrawableId = R.drawable.game_dinosaur_gold_icon;
        }
        if(goldIconBitmap == null){
            goldIconBitmap = decodeDrawable(skinDrawableId);
        }
        return goldIconBitmap;
    }
}
