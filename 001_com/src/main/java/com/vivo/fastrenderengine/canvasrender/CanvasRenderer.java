/*
 * Draws an ordered list of nodes onto a Canvas. Each node saves the canvas, applies its own
 * rotation, translation and hooks, draws its shape and restores the canvas. The renderer stores
 * its width and height and passes size changes first to its own listener, then to each node's
 * listener. It runs a change callback when it is switched on or off. Node kinds are: rectangles
 * (with rounded corners drawn through a canvas method found by reflection when available), circles
 * and ovals, paths, vertex meshes, bitmap meshes clipped to a cut-corner outline, and a blur node
 * that draws its children through a BlurEffect.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import log.Logger;
import util.ReflectUtils2;
import util.Trace2;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CanvasRenderer {
    /**
     * Nodes are drawn in list order; insertNode puts a node before the one currently at that
     * index.
     */
    private final ArrayList<RenderNode2> nodes = new ArrayList<>();
    private PreDrawListener preDrawListener = null;
    private SizeChangedListener sizeChangedListener = null;
    private boolean enabled = true;
    /**
     * Run by dispatchChanged, which in this class fires only when setEnabled actually flips the
     * flag.
     */
    private Runnable changedCallback = null;
    /**
     * The last size passed to onSizeChanged2; both stay zero until it is first called.
     */
    protected int width = 0;
    protected int height = 0;
    private String name = "unset";
    /**
     * Trace section name for draw; setName keeps it equal to name plus " draw".
     */
    private String drawLabel = "unset";

    protected final Context context;

    public CanvasRenderer(Context context) {
        this.context = context;
    }

    public CanvasRenderer(Context context, String name) {
        this.context = context;
    }

    /**
     * As with ArrayList.add, an index outside 0 to size throws IndexOutOfBoundsException.
     */
    public void insertNode(int index, RenderNode2 node) {
        nodes.add(index, node);
    }

    public void addNode(RenderNode2 node) {
        nodes.add(node);
    }

    public void clearNodes() {
        nodes.clear();
    }

    /**
     * When disabled, the trace section is still opened and closed, but nothing is drawn.
     */
    public void draw(Canvas canvas) {
        Trace2.beginSection(drawLabel);
        if (enabled) {
            // Calls setNightMode(int) with 0 through reflection, because it is not part of the
            // public Canvas API. This happens before the pre-draw hook or any node draws.
            ReflectUtils2.invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
            if (preDrawListener != null) preDrawListener.onPreDraw(canvas);
            drawNodes(canvas);
        }
        Trace2.endSection();
    }

    public String getName() {
        return name;
    }

    /**
     * Each node gets its own trace section named by its getTypeName; subclasses can override this
     * to change how the list is drawn.
     */
    protected void drawNodes(Canvas canvas) {
        for (RenderNode2 node : nodes) {
            Trace2.beginSection(node.getTypeName());
            node.draw(canvas);
            Trace2.endSection();
        }
    }

    /**
     * Stores the new size before notifying anyone. The renderer's own listener is called first,
     * then each node's listener in list order.
     */
    public void onSizeChanged2(int width, int height, int oldw, int oldh) {
        this.width = width;
        this.height = height;
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(width, height, oldw, oldh);
        }
        for (RenderNode2 node : nodes) {
            // Reads the node's private listener field directly, which is allowed because
            // RenderNode2 is nested in this class.
            if (node.sizeChangedListener != null) {
                node.sizeChangedListener.onSizeChanged(width, height, oldw, oldh);
            }
        }
    }

    protected void dispatchChanged() {
        if (changedCallback != null) changedCallback.run();
    }

    public void removeNode(RenderNode2 node) {
        nodes.remove(node);
    }

    public void setName(String name) {
        this.name = name;
        this.drawLabel = name + " draw";
    }

    public void setPreDrawListener(PreDrawListener preDrawListener) {
        this.preDrawListener = preDrawListener;
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setChangedCallback(Runnable changedCallback) {
        this.changedCallback = changedCallback;
    }

    /**
     * Setting the same value again does nothing, so changedCallback runs only on a real change.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            dispatchChanged();
        }
    }

    public interface SizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    public interface TransformListener {
        void onTransform(Canvas canvas);
    }

    public interface PreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    /**
     * Hands BlurEffect a callback that draws this node's children, and draws the RenderNode that
     * BlurEffect.createRenderNode returns. Optionally this happens inside a layer with a blend
     * mode and brightness filter.
     */
    public static class BlurNode extends RenderNode2 {
        private final float blurScale;
        private final ArrayList<RenderNode2> children = new ArrayList<>();
        private final BlurEffect blurEffect;
        private Paint colorPaint = null;
        private float layerX = 0;
        private float layerY = 0;

        /**
         * Passes a null paint; this node draws only with colorPaint, never with the inherited
         * paint.
         */
        public BlurNode(float blurScale, float blurRadius) {
            super(null);
            this.blurScale = blurScale;
            blurEffect = new BlurEffect(blurScale);
            blurEffect.setBlurRadius(blurRadius);
        }

        private void drawChildren(Canvas canvas, Paint paint) {
            // Scales the child canvas by 1 / blurScale, the inverse of the scale drawContent
            // applies to the outer canvas. With a blurScale of 0.25, children are drawn four times
            // larger on the child canvas.
            canvas.scale(1 / blurScale, 1 / blurScale);
            for (RenderNode2 child : children) {
                child.draw(canvas);
            }
        }

        @Override
        public String getTypeName() {
            return "drawBlurNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            // Draws nothing on a software canvas, because drawRenderNode needs a
            // hardware-accelerated canvas.
            if (!canvas.isHardwareAccelerated()) return;
            canvas.scale(blurScale, blurScale);
            if (colorPaint != null) {
                // With a layer blend set, the content goes into an offscreen layer that is
                // combined using colorPaint's blend mode and colour filter. The bounds are taken
                // after the scale, so width and height are in scaled units.
                canvas.saveLayer(layerX, layerY, width, height, colorPaint);
            }
            canvas.drawRenderNode(blurEffect.createRenderNode(
                    (childCanvas, childPaint) -> BlurNode.this.drawChildren(childCanvas, childPaint)));
            if (colorPaint != null) canvas.restore();
        }

        /**
         * Only BlurEffect gets the position; this node's x and y stay at zero, so draw applies no
         * translation for it.
         */
        @Override
        public void setPosition(float x, float y) {
            blurEffect.setPosition(x, y);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            blurEffect.setSize(width, height);
        }

        public void addChild(RenderNode2 child) {
            children.add(child);
        }

        public void setBlurRadius(float blurRadius) {
            blurEffect.setBlurRadius(blurRadius);
        }

        /**
         * Does nothing until setLayerBlend has created colorPaint. The matrix multiplies red,
         * green and blue by brightness and leaves alpha unchanged, so 0.5 halves each colour
         * channel.
         */
        public void setBrightness(float brightness) {
            if (colorPaint != null) {
                colorPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        brightness, 0, 0, 0, 0,
                        0, brightness, 0, 0, 0,
                        0, 0, brightness, 0, 0,
                        0, 0, 0, 1, 0,
                })));
            }
        }

        /**
         * Creates colorPaint on first use, which also switches drawContent to the layer path.
         */
        public void setLayerBlend(float layerX, float layerY, BlendMode blendMode) {
            if (colorPaint == null) {
                colorPaint = new Paint();
            }
            colorPaint.setBlendMode(blendMode);
            this.layerX = layerX;
            this.layerY = layerY;
        }

        public void setBlurSpread(float spread) {
            blurEffect.setBlurSpread(spread);
        }
    }

    public static class BitmapMeshNode extends RenderNode2 {
        private Bitmap bitmap;
        protected int meshWidth;
        protected int meshHeight;
        private float[] vertices;
        private int vertexOffset = 0;
        private int[] indices;
        private int indexOffset = 0;
        private int cornerRadiusTopLeft;
        private int cornerRadiusTopRight;
        private int cornerRadiusBottomRight;
        private int cornerRadiusBottomLeft;

        public BitmapMeshNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getTypeName() {
            return "drawBitmapMeshNode";
        }

        /**
         * Builds a clip from the bitmap's own size, not the node's size. It adds a quarter arc at
         * each corner sized by that corner's radius, then a closed polygon that cuts each corner
         * diagonally at half that radius, and draws the mesh inside the clip.
         */
        @Override
        public void drawContent(Canvas canvas) {
            if (bitmap == null) return;
            Path path = new Path();
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            path.addArc(new RectF(0, 0, cornerRadiusTopLeft, cornerRadiusTopLeft), 180f, 90f);
            path.addArc(new RectF(bitmap.getWidth() - cornerRadiusTopRight, 0,
                    bitmap.getWidth(), cornerRadiusTopRight), 270f, 90f);
            path.addArc(new RectF(bitmap.getWidth() - cornerRadiusBottomRight, bitmap.getHeight() - cornerRadiusBottomRight,
                    bitmap.getWidth(), bitmap.getHeight()), 0f, 90f);
            path.addArc(new RectF(0, bitmap.getHeight() - cornerRadiusBottomLeft,
                    cornerRadiusBottomLeft, bitmap.getHeight()), 90f, 90f);

            cornerRadiusTopLeft /= 2;
            cornerRadiusTopRight /= 2;
            cornerRadiusBottomRight /= 2;
            cornerRadiusBottomLeft /= 2;

            path.moveTo(0, cornerRadiusTopLeft);
            path.moveTo(cornerRadiusTopLeft, 0);
            path.lineTo(width - cornerRadiusTopRight, 0);
            path.lineTo(width, cornerRadiusTopRight);
            path.lineTo(width, height - cornerRadiusBottomRight);
            path.lineTo(width - cornerRadiusBottomRight, height);
            path.lineTo(cornerRadiusBottomLeft, height);
            path.lineTo(0, height - cornerRadiusBottomLeft);
            path.lineTo(0, cornerRadiusTopLeft);
            path.close();
            canvas.clipPath(path);
            // meshWidth and meshHeight count cells, so vertices must hold (meshWidth + 1) *
            // (meshHeight + 1) x,y pairs starting at vertexOffset.
            canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, vertices, vertexOffset, indices, indexOffset, paint);
        }

    }

    public static class MeshNode extends RenderNode2 {
        protected float[] vertices;
        protected float[] texCoords;
        protected int[] colors;
        protected short[] indices;
        protected Canvas.VertexMode mode = Canvas.VertexMode.TRIANGLES;

        public MeshNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getTypeName() {
            return "drawMeshNode";
        }

        /**
         * vertexCount is the number of floats, two per vertex. texCoords, when present, must be at
         * least as long as vertices, and colors at least half as long. With null indices, the
         * index count is 0 and the vertices are used in order.
         */
        @Override
        public void drawContent(Canvas canvas) {
            if (vertices == null) return;
            canvas.drawVertices(mode, vertices.length, vertices, 0, texCoords, 0, colors, 0,
                    indices, 0, (indices == null) ? 0 : indices.length, paint);
        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices;
        }
    }

    public static class PathNode extends RenderNode2 {
        private Path path;

        public PathNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getTypeName() {
            return "drawPathNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            // A null path draws nothing.
            if (path != null) canvas.drawPath(path, paint);
        }

        public void setPath(Path path) {
            this.path = path;
        }
    }

    /**
     * Draws the inherited circle squashed along its longer side. With width 100 and height 50, the
     * canvas is scaled by 0.5 vertically, so a circle of radius 50 becomes a 100 by 50 ellipse.
     */
    public static class OvalNode extends CircleNode {
        public OvalNode(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {
            // The scale pivot is the circle's centre: the origin after translation, or (x, y) when
            // translation is off.
            if (height > width) {
                canvas.scale(width / height, 1,
                        translateEnabled ? 0 : x, translateEnabled ? 0 : y);
            } else {
                canvas.scale(1, height / width,
                        translateEnabled ? 0 : x, translateEnabled ? 0 : y);
            }
            super.drawContent(canvas);
        }

        /**
         * Unlike CircleNode, leaves width and height as setSize set them, because they give the
         * squash ratio.
         */
        @Override
        public void setRadius(float radius) {
            this.radius = radius;
        }
    }

    /**
     * x and y are the centre, not a corner; setRadius sets the node's width and height to the
     * diameter.
     */
    public static class CircleNode extends RenderNode2 {
        protected float radius;

        public CircleNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getTypeName() {
            return "drawCircleNode";
        }

        @Override
        public void drawContent(Canvas canvas) {
            if (translateEnabled) {
                canvas.drawCircle(0, 0, radius, paint);
            } else {
                canvas.drawCircle(x, y, radius, paint);
            }
        }

        public void setRadius(float radius) {
            this.radius = radius;
            width = height = radius * 2;
        }
    }

    public static class RoundRectNode extends RectNode {
        private float rx;
        private float ry;
        private boolean nativeEnabled = true;
        /**
         * Shared by all instances and all canvases; once found, the method is reused on every
         * draw.
         */
        private static Method cachedDrawMethod;

        public RoundRectNode(Paint paint) {
            super(paint);
        }

        /**
         * Looks up drawG2RoundRect by reflection and uses the standard drawRoundRect when the
         * lookup returns null. If the lookup or the invoke throws, the error is logged and nothing
         * is drawn on that pass.
         */
        @Override
        public void drawContent(Canvas canvas) {
            if (nativeEnabled) {
                try {
                    // Look up the method once and cache it
                    if (cachedDrawMethod == null) {
                        cachedDrawMethod = ReflectUtils2.getMethod(canvas, "drawG2RoundRect",
                                new Class[]{float.class, float.class, float.class, float.class,
                                        float.class, float.class, Paint.class});
                    }

                    if (cachedDrawMethod != null) {
                        cachedDrawMethod.invoke(canvas,
                                translateEnabled ? 0 : x,
                                translateEnabled ? 0 : y,
                                translateEnabled ? width : x + width,
                                translateEnabled ? height : y + height,
                                rx, ry, paint);
                    } else {
                        canvas.drawRoundRect(translateEnabled ? 0 : x, translateEnabled ? 0 : y,
                                translateEnabled ? width : x + width,
                                translateEnabled ? height : y + height, rx, ry, paint);
                    }
                } catch (Exception e) {
                    Logger.error("CanvasRender", "error: " + e);
                }
            } else {
                canvas.drawRoundRect(translateEnabled ? 0 : x, translateEnabled ? 0 : y,
                        translateEnabled ? width : x + width,
                        translateEnabled ? height : y + height, rx, ry, paint);
            }
        }

        public boolean isNativeEnabled() {
            return nativeEnabled;
        }

        /**
         * When off, drawContent always uses the standard drawRoundRect and skips reflection.
         */
        public void setNativeEnabled(boolean nativeEnabled) {
            this.nativeEnabled = nativeEnabled;
        }

        public void setRadii(float rx, float ry) {
            this.rx = rx;
            this.ry = ry;
        }

        public RoundRectNode(Paint paint, float x, float y, float width, float height, float rx,
                             float ry) {
            super(paint, x, y, width, height);
            this.rx = rx;
            this.ry = ry;
        }
    }

    public static class RectNode extends RenderNode2 {
        public RectNode(Paint paint) {
            super(paint);
        }

        @Override
        public String getTypeName() {
            return "drawRectNode";
        }

        /**
         * Always draws from the local origin, so its placement comes only from the translation in
         * draw.
         */
        @Override
        public void drawContent(Canvas canvas) {
            canvas.drawRect(0, 0, width, height, paint);
        }

        public RectNode(Paint paint, float x, float y, float width, float height) {
            super(paint, x, y, width, height);
        }
    }

    /**
     * Base for every node. It holds position, size, paint, rotation and hooks, and draw runs a
     * fixed sequence around the subclass's drawContent.
     */
    public static abstract class RenderNode2 {
        protected String label = null;
        protected float x;
        protected float y;
        protected float width;
        protected float height;
        protected Paint paint;
        protected boolean translateEnabled = true;
        protected float rotation;
        private TransformListener transformListener;
        /**
         * Called from CanvasRenderer.onSizeChanged2, not from setSize.
         */
        private SizeChangedListener sizeChangedListener;
        private PreDrawListener preDrawListener;

        public abstract String getTypeName();

        public RenderNode2(Paint paint) {
            this.paint = paint;
        }

        /**
         * Each draw is wrapped in save and restore, so the pre-draw hook, rotation, translation
         * and transform hook affect only this node.
         */
        public void draw(Canvas canvas) {
            canvas.save();
            if (preDrawListener != null) preDrawListener.onPreDraw(canvas);
            // Rotation runs before translation, so its pivot is given in the parent's coordinates.
            if (rotation != 0) {
                if (this instanceof CircleNode) {
                    // 对于圆形节点，使用节点的中心点
                    canvas.rotate(rotation, x, y);
                } else {
                    // 对于其他节点，绕节点中心旋转
                    canvas.rotate(rotation, x + width / 2, y + height / 2);
                }
            }
            // With translation on, drawContent works in node-local coordinates from (0, 0); with
            // it off, subclasses that support this add x and y themselves.
            if (translateEnabled && (x != 0 || y != 0)) canvas.translate(x, y);
            // The transform hook runs after rotation and translation, so its changes apply in
            // node-local space.
            if (transformListener != null) transformListener.onTransform(canvas);
            drawContent(canvas);
            canvas.restore();
        }

        public abstract void drawContent(Canvas canvas);

        public float getHeight() {
            return height;
        }

        public Paint getPaint() {
            return paint;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public void setTranslateEnabled(boolean translateEnabled) {
            this.translateEnabled = translateEnabled;
        }

        public void setTransformListener(TransformListener transformListener) {
            this.transformListener = transformListener;
        }

        public void setPreDrawListener(PreDrawListener preDrawListener) {
            this.preDrawListener = preDrawListener;
        }

        public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
            this.sizeChangedListener = sizeChangedListener;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }


        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public RenderNode2(Paint paint, float x, float y, float width, float height) {
            this.paint = paint;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
