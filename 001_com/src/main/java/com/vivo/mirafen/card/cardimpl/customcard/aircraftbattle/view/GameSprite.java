/*
 * A drawable game object that holds a bitmap, a top-left position and state flags. draw() counts
 * each call and runs onPreDraw, then drawBitmap, then onPostDraw, so subclasses can add drawing
 * around the bitmap. The sprite's size always comes from the bitmap, and is 0 when there is none.
 * The bounding box, the hit rect (the box grown by hitPadding) and the collision point are all
 * derived from x, y and that size. remove() drops the bitmap and marks the sprite removed.
 */
package com.vivo.mirafen.card.cardimpl.customcard.aircraftbattle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 可绘图精灵
 */
public class GameSprite {

    /**
     * 当前画布可见
     */
    private boolean visible;
    /**
     * 精灵位图
     */
    private Bitmap bitmap;
    /**
     * 精灵可碰撞范围
     */
    private float hitPadding;
    /**
     * Top-left corner of the sprite in canvas coordinates. setCenter, translate and setPosition
     * all write these values.
     */
    private float x;
    private float y;
    /**
     * 是否已经删除
     */
    private boolean removed;
    /**
     * 是否无效
     */
    private boolean invalid;

    /**
     * Incremented on every draw() call, even when drawBitmap skips drawing because the sprite is
     * removed, hidden or has no bitmap.
     */
    private int drawCount;

    public GameSprite(Bitmap bitmap) {
        visible = true;
        x = 0;
        y = 0;
        hitPadding = 0;
        removed = false;
        invalid = false;
        drawCount = 0;
        this.bitmap = bitmap;
    }

    /**
     * 释放位图并标记为已删除
     */
    public void remove() {
        // With the bitmap gone, width and height read 0, so the bounding and hit rects collapse to
        // the point (x, y). drawBitmap also stops drawing. The invalid flag is cleared as well.
        bitmap = null;
        removed = true;
        invalid = false;
    }

    /**
     * Final, so the hook order is fixed and subclasses can only add behaviour before or after the
     * bitmap is drawn.
     */
    public final void draw(Canvas canvas, Paint paint, AircraftBattleGameView view) {
        drawCount++;
        onPreDraw(canvas, paint, view);
        drawBitmap(canvas, paint, view);
        onPostDraw(canvas, paint, view);
    }

    /**
     * 绘图前的操作
     *
     * @param canvas
     * @param paint
     */
    protected void onPreDraw(Canvas canvas, Paint paint, AircraftBattleGameView view) {
    }

    /**
     * 绘图后的操作
     *
     * @param canvas
     * @param paint
     */
    protected void onPostDraw(Canvas canvas, Paint paint, AircraftBattleGameView view) {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The source rect covers the whole bitmap in its own pixel coordinates. Width and height are
     * cast from float back to int.
     */
    public Rect getBounds() {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = (int) getBitmapWidth();
        rect.bottom = (int) getBitmapHeight();
        return rect;
    }

    /**
     * 获取精灵碰撞点
     * @param gameSprite 其他碰撞物体
     * @return 碰撞点
     */
    public Point getCollisionPoint(GameSprite gameSprite) {
        // Both hit rects are intersected, and the centre of the overlap is rounded. For example,
        // (0,0,10,10) and (5,5,20,20) overlap in (5,5,10,10), whose centre (7.5,7.5) rounds to
        // (8,8). When setIntersect finds no overlap, the result is null.
        RectF rectF1 = getHitRect();
        RectF rectF2 = gameSprite.getHitRect();
        RectF rectF3 = new RectF();
        if (rectF3.setIntersect(rectF1, rectF2)) {
            float x = rectF3.centerX();
            float y = rectF3.centerY();
            return new Point(Math.round(x), Math.round(y));
        }
        return null;
    }

    /**
     * Each side moves out by hitPadding. For example, a padding of 2 turns the box (0,0,10,10)
     * into (-2,-2,12,12). A negative padding shrinks the rect instead.
     */
    public RectF getHitRect() {
        RectF rectF = getBoundingBox();
        rectF.left -= hitPadding;
        rectF.right += hitPadding;
        rectF.top -= hitPadding;
        rectF.bottom += hitPadding;
        return rectF;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public float getBitmapHeight() {
        if (bitmap != null) {
            return bitmap.getHeight();
        }
        return 0;
    }

    /**
     * A new RectF is built on every call, so getHitRect can change it in place without affecting
     * the sprite.
     */
    public RectF getBoundingBox() {
        float left = x;
        float top = y;
        float right = left + getBitmapWidth();
        float bottom = top + getBitmapHeight();
        return new RectF(left, top, right, bottom);
    }

    public boolean isVisible() {
        return visible;
    }

    public float getBitmapWidth() {
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return 0;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isInvalid() {
        return invalid;
    }

    /**
     * Uses the current bitmap size. For example, a 40x20 bitmap centred at (100,50) gets x=80 and
     * y=40. With no bitmap, the centre becomes the top-left corner.
     */
    public void setCenter(float cx, float cy) {
        float w = getBitmapWidth();
        float h = getBitmapHeight();
        x = cx - w/2;
        y = cy - h/2;
    }

    /**
     * 移动精灵
     *
     * @param dx x轴偏移量
     * @param dy y轴偏移量
     */
    public void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    /**
     * 重设精灵坐标
     *
     * @param x
     * @param y
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The source rect and the destination rect have the same size, so the bitmap is drawn unscaled
     * with its top-left corner at (x, y).
     */
    public void drawBitmap(Canvas canvas, Paint paint, AircraftBattleGameView view) {
        if (!removed && bitmap != null && isVisible()) {
            Rect src = getBounds();
            RectF dst = getBoundingBox();
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
