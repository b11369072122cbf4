/*
 * Bird obstacle whose bitmap alternates between two skinned frames and whose hit boxes are filled
 * by a layout object. loadBitmaps decodes the frames from skin drawable ids 3 and 4, falling back
 * to bundled drawables, and rebuilds the layout whenever a frame was freshly decoded. moveBy does
 * not move the sprite; it only advances the animation timer.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vivo.mirafen.widgetcard.R;

import app.game2.BoundsListener;
import app.rect.SkinLayoutFactory;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;

public class BirdSprite extends BaseSprite {
    private float timeLeft;
    public Bitmap frameOne;
    public Bitmap frameTwo;
    private BoundsListener collisionChecker;
    private DinosaurSkinManager skin;

    private RectF topRect = new RectF();
    private RectF midRect = new RectF();
    private RectF bottomRect = new RectF();
    private RectF[] hitBoxes = {topRect, midRect,bottomRect};

    public BirdSprite(Resources resources) {
        super(resources, 1);
        skin = DinosaurSkinManager.getInstance();
        loadBitmaps();
    }

    @Override
    public  RectF[] getHitBoxes(){
         // Each call passes one of the three rects to collisionChecker before returning the array
         // that holds them, so the array's contents depend on the sprite's state at call time.
         collisionChecker.onBoundsRelease(topRect,this);
         collisionChecker.onBoundsInit(midRect,this);
         collisionChecker.onBoundsUpdate(bottomRect,this);
        return hitBoxes;
    }
    @Override
    public void releaseBitmaps() {
        bitmap = null;
        if(frameOne != null) {
            frameOne.recycle();
            frameOne = null;
        }

        if(frameTwo != null) {
            frameTwo.recycle();
            frameTwo = null;
        }
    }

    @Override
    public void loadBitmaps() {
        boolean isLayoutChanged = false;
        if(frameOne == null){
            int skinDrawableId = skin.getDrawableId(3);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.bird1;
            }

            frameOne = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        if(frameTwo == null){
            int skinDrawableId = skin.getDrawableId(4);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.bird2;
            }
            frameTwo = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        // Always resets the display to the first frame, even when both frames were already loaded.
        setBitmap(frameOne);

        if(isLayoutChanged){
            collisionChecker = SkinLayoutFactory.createStandardLayout();
        }
    }

    private float FRAME_DURATION = 180;


    @Override
    public void moveBy(float x, float y) {
        // x is subtracted, so a negative step grows timeLeft. Once timeLeft reaches 180 it resets
        // to 0 and the frame flips. Example: steps of -60 give 60, 120, then 180, so the flip
        // happens on the third call.
        timeLeft -= x;

        if(timeLeft < FRAME_DURATION){
            return;
        }

        timeLeft = 0;

        if (bitmap == frameOne) {
            setBitmap(frameTwo);
        } else {
            setBitmap(frameOne);
        }
    }
}
