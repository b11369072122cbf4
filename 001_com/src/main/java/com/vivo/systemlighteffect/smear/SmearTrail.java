/*
 * Turns a growing path into a time-limited trail of colored dots. addPath samples the newly added
 * length of the path at a fixed interval into TrailPoints tagged with path distance and creation
 * time. trimExpired drops points older than pointLifetime from the front and publishes a copy into
 * renderPoints. drawHead and drawTail draw that copy through BlurEffect render nodes: every fourth
 * point as a trail-colored disc, and every sixth point within fadeDistance of the end as a white
 * highlight disc. traveledLength and headDistance feed SmearColors to place its color and alpha
 * ramps, and setSize must be called before drawing, since bounds are clamped to the view size.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.vivo.fastrenderengine.canvasrender.BlurEffect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 拖尾渲染器，负责管理和渲染丝化效果的路径
 */
public class SmearTrail {
    // 当前拖尾的总长度（像素）
    private float traveledLength = 0;
    // 最早未过期点的路径位置（像素）
    private float headDistance;
    private int viewWidth;
    private int viewHeight;
    // 渲染用点集合
    private final ArrayList<TrailPoint> renderPoints;
    private final LinkedList<TrailPoint> pendingPoints;
    /**
     * Guards trailPath; addPath holds it and then takes the renderPoints lock inside trimExpired,
     * so code needing both should keep that order.
     */
    private final Object renderLock;
    // 渲染区域矩形
    private final RectF dirtyRect;
    // 高亮渲染区域矩形
    private final RectF tailRect;
    private final Path trailPath;
    // 圆点半径系数，为1时才清理过期点
    private float alpha = 1.0f;
    // 设备密度缩放因子
    private float density;
    private final PathMeasure pathMeasure;
    private SmearView view;
    private float insetPx;
    /**
     * Live sample list, oldest first in both time and distance, appended by addPath and trimmed
     * from the front.
     */
    private LinkedList<TrailPoint> points;
    private SmearColors colorProvider;
    /**
     * Highlight window in pixels: only points within this distance of traveledLength get highlight
     * dots.
     */
    private float fadeDistance;

    /**
     * Points are appended in creation order, so the scan stops at the first unexpired one, whose
     * distance becomes headDistance; if every point has expired the list empties and headDistance
     * keeps its old value.
     */
    private void trimExpired() {
        long now = System.currentTimeMillis();
        if (!points.isEmpty()) {
            Iterator<TrailPoint> iterator = points.iterator();
            if (alpha == 1) {
                while (iterator.hasNext()) {
                    TrailPoint point = iterator.next();
                    // Timestamps come from currentTimeMillis, so pointLifetime is in milliseconds;
                    // with 500, a point made 600 ms ago is removed.
                    if (now - point.timestamp < view.getSmearParams().pointLifetime) {
                        this.headDistance = point.distance;
                        break;
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        // Publishes a copy under the renderPoints lock, even when trimming was skipped, so the
        // draw methods never iterate points while it changes.
        synchronized (renderPoints) {
            renderPoints.clear();
            renderPoints.addAll(points);
        }
    }

    /**
     * 绘制点序列
     *
     * @param callCount 缩放倍数
     * @param renderList 要绘制的点列表
     * @param headDistance 最早未过期点的路径位置
     * @param traveledLength 整个拖尾的总长度
     * @param drawPaint 用于绘制的画笔
     * @param canvas 目标画布
     * @param paint 备用画笔
     */
    private void drawDots(float callCount, ArrayList renderList, float headDistance, float traveledLength, Paint drawPaint, Canvas canvas, Paint paint) {
        // 应用缩放因子
        float scale = 1.0f / callCount;
        // The caller scaled by callCount before recording, and this undoes it so dots are placed
        // in view coordinates.
        canvas.scale(scale, scale);
        // 遍历所有点，在特定位置绘制圆点
        for (int i = 0; i < renderList.size(); i++) {
            TrailPoint point = (TrailPoint) renderList.get(i);
            PointF position = point.position;
            int index = i;
            // 只绘制每4个点中的1个
            if (i % 4 == 0) {
                // 按位置插值半径
                float t = (float) index / renderList.size();
                float radius = scaledRadius(t, view.getSmearParams().trailWidth / 2f * density) * alpha;

                // 计算当前点的颜色
                int color = colorProvider.trailColor(point.distance, headDistance, traveledLength);
                int positionX = (int) position.x;
                int positionY = (int) position.y;
                // 使用PorterDuff.Mode.SRC模式避免颜色混合
                drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                drawPaint.setColor(color);
                canvas.drawCircle(positionX, positionY, radius, drawPaint);

                // 重置混合模式
                drawPaint.setXfermode(null);
            }
        }
    }

    /**
     * 绘制高亮点序列
     *
     * @param callCount 缩放倍数
     * @param renderList 渲染点列表
     * @param traveledLength 整个拖尾的总长度
     * @param drawPaint 用于绘制的画笔
     * @param canvas 目标画布
     * @param paint 备用画笔
     */
    private void drawTailDots(float callCount, ArrayList renderList, float traveledLength, Paint drawPaint, Canvas canvas, Paint paint) {
        // 应用缩放因子
        float scale = 1.0f / callCount;
        canvas.scale(scale, scale);
        // 遍历所有点，在特定位置绘制圆点
        for (int i = 0; i < renderList.size(); i++) {
            TrailPoint point = (TrailPoint) renderList.get(i);
            // Skips points more than fadeDistance behind the head; with traveledLength 1000 and
            // fadeDistance 120, only distances from 880 up pass.
            if (traveledLength - point.distance > fadeDistance) {
                continue;
            }
            PointF position = point.position;
            int index = i;
            // 只绘制每6个点中的1个
            if (i % 6 == 0) {
                // 按位置插值半径
                float t = (float) index / renderList.size();
                // t uses the full list size, so highlight dots near the newest point get nearly
                // the full highlightWidth radius.
                float radius = scaledRadius(t, view.getSmearParams().highlightWidth / 2f * density) * alpha;

                // 计算当前点的颜色
                int color = colorProvider.headColor(point.distance, fadeDistance, traveledLength);
                int positionX = (int) position.x;
                int positionY = (int) position.y;
                // 使用PorterDuff.Mode.SRC模式避免颜色混合
                drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // 应用计算出的颜色
                drawPaint.setColor(color);
                canvas.drawCircle(positionX, positionY, radius, drawPaint);

                // 重置混合模式
                drawPaint.setXfermode(null);
            }
        }
    }

    /**
     * 根据位置在尾部缩放半径与基础半径之间插值
     *
     * @param progress 位置（0-1）
     * @param stepPx 基础半径
     * @return 计算后的半径
     */
    float scaledRadius(float progress, float stepPx) {
        float t = progress;
        float w = stepPx;
        // Linear from tailScale * w at t = 0 to w at t = 1; with tailScale 0.3 and w 10, t = 0.5
        // gives 1.5 + 5 = 6.5.
        return view.getSmearParams().tailScale * w * (1.0f - t) + w * t;
    }

    public SmearTrail(SmearView view) {
        this.renderPoints = new ArrayList<>();
        this.pendingPoints = new LinkedList<>();
        this.renderLock = new Object();
        this.dirtyRect = new RectF();
        this.tailRect = new RectF();
        this.trailPath = new Path();
        this.pathMeasure = new PathMeasure();
        this.view = view;
        // 初始化时获取屏幕密度
        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        density = metrics.density;

        // 边界扩展量，也用作头部圆点直径（像素）
        this.insetPx = this.view.getSmearParams().headSize * density;
        // 初始化路径点集合
        this.points = new LinkedList<>();

        colorProvider = new SmearColors(this.view.getSmearParams(), density);
        fadeDistance = view.getSmearParams().highlightLength * density;
    }

    /**
     * 绘制拖尾圆点及头部圆点
     *
     * @param canvas 目标画布
     * @param headPaint 拖尾圆点画笔
     * @param callCount 缩放倍数
     * @param cameraEffect 渲染节点辅助对象
     * @param secondaryPaint 头部圆点画笔
     */
    public void drawHead(Canvas canvas, Paint headPaint, float callCount, BlurEffect cameraEffect, Paint secondaryPaint) {
        // The lock is held for the whole draw, recording included, so trimExpired cannot swap the
        // list's contents in between.
        synchronized (this.renderPoints) {
            ArrayList renderList = this.renderPoints;
            if (renderList.isEmpty()) {
                return;
            }

            float headDistance = this.headDistance;// 最早未过期点的路径位置（像素）
            float traveledLength = this.traveledLength; // 拖尾总长度（像素）
            // Bounds start inverted, and index 0 is always sampled, so at least one point sets
            // them.
            int minX = this.viewWidth, minY = this.viewHeight;
            int maxX = 0, maxY = 0;

            // 计算可见区域的边界
            for (int i = 0; i < renderList.size(); i++) {
                PointF position = ((TrailPoint) renderList.get(i)).position;
                // Bounds come from every fifteenth point only, and are then padded by insetPx on
                // each side.
                if (i % 15 == 0) {
                    float t = (float) i / renderList.size();
                    float radius = scaledRadius(t, view.getSmearParams().trailWidth / 2f * density) * alpha;

                    int positionX = (int) position.x;
                    int positionY = (int) position.y;
                    int left = Math.max(0, (int) (positionX - radius));
                    int right = Math.min(viewWidth - 1, (int) (positionX + radius));
                    int top = Math.max(0, (int) (positionY - radius));
                    int bottom = Math.min(viewHeight - 1, (int) (positionY + radius));

                    if (left < minX) minX = left;
                    if (top < minY) minY = top;
                    if (right > maxX) maxX = right;
                    if (bottom > maxY) maxY = bottom;
                }
            }

            // 设置需要重绘的区域
            this.dirtyRect.set(minX, minY, maxX, maxY);
            this.dirtyRect.inset(-this.insetPx, -this.insetPx);
            canvas.save();
            canvas.scale(callCount, callCount);
            // The lambda captures renderList, which is renderPoints itself, plus the local
            // headDistance and traveledLength; dots are painted with headPaint from this method.
            canvas.drawRenderNode(cameraEffect.record(this.dirtyRect, (canvas1, headPaint1) -> this.drawDots(callCount, renderList, headDistance, traveledLength, headPaint, canvas1, headPaint1)));
            canvas.restore();

            // The last element is the newest point; the head circle, insetPx across, is drawn
            // after restore, in unscaled coordinates and outside the render node.
            PointF position = ((TrailPoint) renderList.get(renderList.size() - 1)).position;
            if (position != null) {
                canvas.drawCircle(position.x, position.y, this.insetPx / 2, secondaryPaint);
            }

        }

    }

    /**
     * 绘制靠近头部的高亮圆点
     *
     * @param canvas 目标画布
     * @param headPaint 高亮圆点画笔
     * @param callCount 缩放倍数
     * @param cameraEffect 渲染节点辅助对象
     */
    public void drawTail(Canvas canvas, Paint headPaint, float callCount, BlurEffect cameraEffect) {
        synchronized (this.renderPoints) {
            // 获取线程安全的点集合
            ArrayList<TrailPoint> renderList = this.renderPoints;
            float traveledLength = this.traveledLength; // 拖尾总长度（像素）

            // 快速退出检查
            if (renderList.isEmpty()) {
                return;
            }
            // 初始化渲染边界
            int minX = viewWidth, minY = viewHeight;
            int maxX = 0, maxY = 0;

            // 遍历渲染点计算边界
            for (int i = 0; i < renderList.size(); i++) {
                TrailPoint point = renderList.get(i);
                if (traveledLength - point.distance > fadeDistance) {
                    continue;
                }
                PointF position = point.position;

                // While no point has set bounds, minX > maxX still holds, so the first point
                // inside the highlight window is sampled whatever its index; if that is index 37,
                // the next sampled are 45 and 60.
                if (i % 15 == 0 || minX > maxX) {
                    float t = (float) i / renderList.size();
                    // 按位置插值半径
                    float radius = scaledRadius(t, view.getSmearParams().highlightWidth / 2f * density) * alpha;

                    // 计算点边界并更新渲染边界
                    int positionX = (int) position.x;
                    int positionY = (int) position.y;
                    int left = Math.max(0, (int) (positionX - radius));
                    int right = Math.min(viewWidth - 1, (int) (positionX + radius));
                    int top = Math.max(0, (int) (positionY - radius));
                    int bottom = Math.min(viewHeight - 1, (int) (positionY + radius));

                    // 扩展渲染矩形
                    minX = Math.min(minX, left);
                    minY = Math.min(minY, top);
                    maxX = Math.max(maxX, right);
                    maxY = Math.max(maxY, bottom);
                }
            }

            // 设置渲染矩形
            this.tailRect.set(minX, minY, maxX, maxY);
            this.tailRect.inset(-this.insetPx, -this.insetPx);

            // 应用缩放变换
            canvas.save();
            canvas.scale(callCount, callCount);

            // 绘制高亮点
            canvas.drawRenderNode(cameraEffect.record(this.tailRect, (canvas1, headPaint1) -> this.drawTailDots(callCount, renderList, traveledLength, headPaint, canvas1, headPaint1)));
            canvas.restore();
        }
    }

    /**
     * 获取当前路径（线程安全）
     */
    public Path getPath() {
        // Returns the shared trailPath object itself; the lock is released on return, and later
        // addPath calls overwrite its contents through set.
        synchronized (renderLock) {
            return trailPath;
        }
    }

    /**
     * 重置拖尾状态
     */
    public void reset() {
        // Resetting alpha to 1 also re-enables trimming in trimExpired.
        this.traveledLength = 0;
        this.headDistance = 0;
        this.alpha = 1.0f;
        this.trailPath.reset();
        this.points.clear();
        synchronized (renderPoints) {
            this.renderPoints.clear();
        }
    }

    public void refreshParams() {
        // Rebuilds the values derived from SmearParams; SmearColors reads its stops only once, so
        // it is replaced too.
        this.insetPx = this.view.getSmearParams().headSize * density;
        colorProvider = new SmearColors(this.view.getSmearParams(), density);
        fadeDistance = view.getSmearParams().highlightLength * density;
    }

    /**
     * 设置圆点半径系数
     */
    public void setAlpha(float alpha) {
        // Besides gating trimming, 0.5 halves every dot radius and bounds radius, but not the head
        // circle, which uses insetPx.
        this.alpha = alpha;
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * 添加新路径段并更新渲染状态
     *
     * @param path 要添加的路径
     * @param targetLength 采样间隔（像素）
     */
    public void addPath(Path path, float targetLength) {
        // The caller's Path object serves as the lock around the emptiness check and the load into
        // pathMeasure; measuring happens after it is released.
        synchronized (path) {
            // 快速退出检查
            if (path.isEmpty()) {
                return;
            }
            this.pathMeasure.setPath(path, false);
        }
        // 获取当前路径长度
        float currentLength = this.pathMeasure.getLength();
        float traveledLength = this.traveledLength;
        // 如果路径没有增长，只清理过期点
        if (currentLength <= traveledLength) {
            trimExpired();
            return;
        }


        float[] position = new float[2];
        float interval = targetLength;
        this.pendingPoints.clear();
        // 遍历新增路径段，生成需要绘制的点
        for (float distance = traveledLength; distance <= currentLength; distance += interval) {
            pathMeasure.getPosTan(distance, position, null);
            // Positions are truncated to whole pixels.
            int x = (int) position[0];
            int y = (int) position[1];
            PointF point = new PointF(x, y);
            // 生成新点并添加到待处理和完整路径点列表
            this.pendingPoints.add(new TrailPoint(point, System.currentTimeMillis(), distance));
            // points gets its own TrailPoint sharing the same PointF, and the clock is read
            // separately for each.
            this.points.add(new TrailPoint(point, System.currentTimeMillis(), distance));
        }
        // 更新总长度
        this.traveledLength = currentLength;

        // 更新渲染路径（线程安全）
        synchronized (renderLock) {
            // Path.set copies the caller's path into trailPath, so later edits to the caller's
            // path don't reach it.
            this.trailPath.set(path);
            // 协调渲染点与新路径
            trimExpired();
        }
    }
}
