/*
 * Animated obstacle with five skinned frames. It cycles through the first four while state is 1
 * and switches to the fifth when activateFrame moves it to state 2. loadBitmaps decodes missing
 * frames from skin ids 0, 1, 2 and 16 with bundled fallbacks, and rebuilds the plain layout object
 * when any frame was decoded. Collision tests fill one scratch rect, hitBox2, through that layout
 * and compare it with other sprites' boxes. The overlap test expects top greater than bottom,
 * which matches BaseSprite's hit boxes.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vivo.mirafen.widgetcard.R;

import app.game2.BoundsListener;
import app.rect.SkinLayoutFactory;
import com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin.DinosaurSkinManager;

public class LongObstacleSprite extends BaseSprite {
    public float targetZ;
    public float targetX;
    public float targetY;
    private Bitmap frameOne;
    private Bitmap frameTwo;
    private Bitmap frameThree;
    private Bitmap frameFour;
    private Bitmap frameFive;
    public int state;
    private RectF hitBox2 = new RectF();
    private float timeLeft;
    private BoundsListener collisionChecker;
    private DinosaurSkinManager skin;

    public LongObstacleSprite(Resources resources) {
        super(resources, 3);
        skin = DinosaurSkinManager.getInstance();
        loadBitmaps();
    }

    /**
     * Uses strict inequalities, so boxes that only touch at an edge do not overlap. Example: left
     * 0 to right 10 and left 10 to right 20 meet at x=10 and give false.
     */
    private boolean intersects(RectF rectF1, RectF rectF2){
        return rectF1.left < rectF2.right && rectF2.left < rectF1.right
                && rectF1.top > rectF2.bottom && rectF2.top > rectF1.bottom;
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

        if(frameFour != null) {
            frameFour.recycle();
            frameFour = null;
        }

        if(frameFive != null) {
            frameFive.recycle();
            frameFive = null;
        }
    }

    @Override
    public void loadBitmaps() {
        boolean isLayoutChanged = false;
        if(frameOne == null){
            int skinDrawableId = skin.getDrawableId(0);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.long1;
            }

            frameOne = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        if(frameTwo == null){
            int skinDrawableId = skin.getDrawableId(1);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.long2;
            }

            frameTwo = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        if(frameThree == null){
            int skinDrawableId = skin.getDrawableId(2);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.long3;
            }

            frameThree = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        if(frameFour == null){
           // Falls back to long4 when the skin has no drawable for this frame.
           int skinDrawableId = skin.getDrawableId(16);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.long4;
            }

            frameFour = decodeDrawable(skinDrawableId);
            isLayoutChanged = true;
        }
        // Frame five reads the same skin id 16 as frame four, so both frames come from one
        // drawable on skins other than index 0.
        if(frameFive == null){
            int skinDrawableId = skin.getDrawableId(16);
            if(skinDrawableId == -1){
                skinDrawableId = R.drawable.long4;
            }
            // the default skin uses long3 for this frame
            if(skin.getSkinIndex() == 0){
                frameFive = decodeDrawable(R.drawable.long3);
            }else{
                frameFive = decodeDrawable(skinDrawableId);
            }

            isLayoutChanged = true;
        }

        setBitmap(frameOne);

        if(isLayoutChanged){
            collisionChecker = SkinLayoutFactory.createPlainLayout();
        }
    }

    private final float FRAME_DURATION = 150;

    @Override
    public void moveBy(float x, float y) {
        // Only state 1 animates. States 0 and 2 leave the frame fixed, which keeps the fifth frame
        // on screen after activateFrame.
        if(state != 1){
            return;
        }

        // Uses the same timer as BirdSprite but with a threshold of 150. Example: steps of -50
        // give 50, 100, then 150, so the frame advances on the third call.
        timeLeft -= x;

        if(timeLeft < FRAME_DURATION){
            return;
        }

        timeLeft = 0;

        // The cycle runs one, two, three, four, then back to one. The fifth frame, or any other
        // bitmap, restarts the cycle at frame one.
        if (bitmap == frameOne) {
            setBitmap(frameTwo);
        } else if (bitmap == frameTwo) {
            setBitmap(frameThree);
        } else if (bitmap == frameThree) {
            setBitmap(frameFour);
        } else if (bitmap == frameFour) {
            setBitmap(frameOne);
        } else {
            setBitmap(frameOne);
        }
    }

    /**
     * For each enemy box, hitBox2 is refilled three times, through onBoundsUpdate, onBoundsInit
     * and onBoundsRelease, and the method returns true on the first overlap. An empty array
     * returns false.
     */
    public boolean collidesWithAny(RectF[] hitBoxes) {
        for (RectF enemyBox : hitBoxes) {
                collisionChecker.onBoundsUpdate(hitBox2,this);
                boolean hit = intersects(hitBox2, enemyBox);
                if (hit) return true;

                collisionChecker.onBoundsInit(hitBox2,this);
                hit = intersects(hitBox2, enemyBox);
                if (hit) return true;

                collisionChecker.onBoundsRelease(hitBox2,this);
                hit = intersects(hitBox2, enemyBox);
                if (hit) return true;
        }
        return false;
    }

    /**
     * Checks only the onBoundsUpdate box, so it runs one test per enemy box instead of up to
     * three.
     */
    public boolean collidesWithAnyFast(RectF[] hitBoxes) {
        for (RectF enemyBox : hitBoxes) {
            collisionChecker.onBoundsUpdate(hitBox2,this);
            boolean hit = intersects(hitBox2, enemyBox);
            if (hit) return true;

        }
        return false;
    }

    /**
     * A one-way switch from state 1 to state 2. In any other state it returns false and changes
     * nothing, so a second call does nothing.
     */
    public boolean activateFrame() {
        if (state == 1) {
            state = 2;
            setBitmap(frameFive);
            return true;
        }
        return false;
    }
}
