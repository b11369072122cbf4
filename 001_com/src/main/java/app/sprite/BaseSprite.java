/*
 * Holds the state shared by game sprites: position, the current bitmap, a cached size, and a hit
 * box that is rebuilt after every move. Subclasses decode and recycle their own bitmaps through
 * decodeDrawable and swap frames with setBitmap, which refreshes the size and the hit box. When a
 * sprite's right edge reaches x 0 or less, the listener is told the sprite's type so the owner can
 * drop it.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.annotation.DrawableRes;

import app.game2.DismissListener;

/**
 * base class for game sprites
 */
public abstract class BaseSprite {
    private Resources resources;
    public float x;
    public float y;
    public Bitmap bitmap;
    private int width = 0;
    private int height;
    private DismissListener listener;
    public RectF hitBox;
    /**
     * Holds only hitBox by default. Subclasses that use several boxes override getHitBoxes
     * instead.
     */
    private RectF[] hitBoxes;
    private int type;
    public float scale = 3.0f;

    public BaseSprite(Resources resources, int type) {
        hitBox = new RectF();
        hitBoxes = new RectF[]{hitBox};
        this.resources = resources;
        this.type = type;
    }

    public abstract void releaseBitmaps();
    public abstract void loadBitmaps();

    protected Bitmap decodeDrawable(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * Caches the height after the first non-zero read. A zero height is read again on each call
     * until a bitmap exists.
     */
    public int getHeight() {
        if(height > 0){
            return height;
        }
        if(bitmap != null){
            height = bitmap.getHeight();
        }

        return height;
    }

    public int getWidth() {
        if(width > 0){
            return width;
        }
        if(bitmap != null)
            width = bitmap.getWidth();
        return width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF[] getHitBoxes() {
        return hitBoxes;
    }

    public void setPosition(float x ,float y){
        this.x = x;
        this.y = y;
        updateHitBox();
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        if(this.bitmap != null){
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
            updateHitBox();
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void moveBy(float x,float y){
        this.x += x;
        this.y += y;
        updateHitBox();
    }

    /**
     * Top is set to y plus height and bottom to y, so in this box top is numerically greater than
     * bottom. LongObstacleSprite's overlap test relies on that orientation. Example: x=-50 with
     * width 40 gives right -10, which fires onDismiss.
     */
    protected void updateHitBox(){
        hitBox.right = x + getWidth();
        hitBox.left = x;
        hitBox.bottom = y;
        hitBox.top = y + getHeight();
        if(hitBox.right <= 0){
            if(listener != null){
                listener.onDismiss(type);
            }
        }
    }
}
