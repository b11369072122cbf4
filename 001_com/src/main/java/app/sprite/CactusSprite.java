/*
 * Static cactus obstacle with three skinned bitmaps, only one of which is shown at a time.
 * loadBitmaps decodes any missing frame from skin drawable ids 5 to 7, or from bundled fallbacks,
 * and then shows the frame recorded in variant. Because of that, reloading after releaseBitmaps
 * keeps the look that was chosen. selectFrame picks the frame from an obstacle index. getHitBoxes
 * hands each of three rects to a layout object built by the bitmap layout factory.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vivo.mirafen.widgetcard.R;

import app.game2.BoundsListener;
import app.rect.SkinLayoutFactory;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;

public class CactusSprite extends BaseSprite {
    public Bitmap frameOne;
    public Bitmap frameTwo;
    public Bitmap frameThree;
    private int variant = 0;
    private BoundsListener collisionChecker;
    private DinosaurSkinManager skin;

    private RectF rectOne = new RectF();
    private RectF rectTwo = new RectF();
    private RectF rectThree = new RectF();
    private RectF[] hitBoxes = {rectOne,rectTwo,rectThree};

    public CactusSprite(Resources resources) {
        super(resources, 2);
        skin = DinosaurSkinManager.getInstance();
        loadBitmaps();
    }

    @Override
    public  RectF[] getHitBoxes(){
        collisionChecker.onBoundsRelease(rectOne,this);
        collisionChecker.onBoundsInit(rectTwo,this);
        collisionChecker.onBoundsUpdate(rectThree,this);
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
        if(frameThree != null) {
            frameThree.recycle();
            frameThree = null;
        }
    }

    @Override
    public void loadBitmaps() {
        boolean needChangeLayout = false;
        if(frameOne == null){
            int skinDrawableId = skin.getDrawableId(5);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.cactus01;
            }

            frameOne = decodeDrawable(skinDrawableId);
            needChangeLayout = true;
        }
        if(frameTwo == null){
            int skinDrawableId = skin.getDrawableId(6);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.cactus02;
            }

            frameTwo = decodeDrawable(skinDrawableId);
            needChangeLayout = true;
        }
        if(frameThree == null){
            int skinDrawableId = skin.getDrawableId(7);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.cactus03;
            }

            frameThree = decodeDrawable(skinDrawableId);
            needChangeLayout = true;
        }

        // A variant of 2, or any other value outside 0 and 1, shows the third frame.
        switch (variant) {
            case 0:
                setBitmap(frameOne);
                break;
            case 1:
                setBitmap(frameTwo);
                break;
            default:
                setBitmap(frameThree);
                break;
        }

        // The layout object is replaced only when at least one frame was decoded in this call.
        if(needChangeLayout){
            collisionChecker = SkinLayoutFactory.createBitmapLayout();
        }
    }

    /**
     * This empty override stops the base class from shifting the position or hit box, so moveBy
     * never moves a cactus.
     */
    @Override
    public void moveBy(float x, float y) {

    }

    /**
     * The index modulo 3 chooses the frame: 7 gives 1, which is the second frame. A negative index
     * gives a negative remainder, which falls to the default case and the third frame; for
     * example, -1 gives -1.
     */
    public void selectFrame(int obstacleIndex) {
        int mod = obstacleIndex % 3;
        switch (mod){
            case 0:
                variant = 0;
                setBitmap(frameOne);
                break;
            case 1:
                variant = 1;
                setBitmap(frameTwo);
                break;
            default:
                variant = 2;
                setBitmap(frameThree);
                break;
        }
    }
}
