package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;

/**
 * Records content into a render node that is drawn blurred. The blur scale is the down-sampling
 * factor: the node holds the content at 1/blurScale of its size and the caller draws it scaled up
 * again, so radius, position and size are divided by it here.
 */
public class BlurEffect {

    /** Draws the content that is to be blurred into the node's canvas. */
    public interface ContentDrawer {
        void draw(Canvas canvas, Paint paint);
    }

    private final float blurScale;
    private final RenderNode renderNode = new RenderNode("BlurEffect");
    private float blurRadius;
    private float blurSpread;
    private float x;
    private float y;
    private float width;
    private float height;

    public BlurEffect(float blurScale) {
        this.blurScale = blurScale > 0 ? blurScale : 1f;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /** Extra space around the content that the blur may spread into, in content pixels. */
    public void setBlurSpread(float blurSpread) {
        this.blurSpread = Math.max(0f, blurSpread);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Records the content through drawer and returns the node with the blur applied. */
    public RenderNode createRenderNode(ContentDrawer drawer) {
        float spread = blurSpread / blurScale;
        int left = (int) Math.floor(x / blurScale - spread);
        int top = (int) Math.floor(y / blurScale - spread);
        int right = (int) Math.ceil((x + width) / blurScale + spread);
        int bottom = (int) Math.ceil((y + height) / blurScale + spread);
        renderNode.setPosition(left, top, Math.max(right, left + 1), Math.max(bottom, top + 1));
        RecordingCanvas canvas = renderNode.beginRecording();
        try {
            // Content is drawn in the caller's coordinates, so the node's own offset is undone.
            canvas.translate(-left, -top);
            drawer.draw(canvas, null);
        } finally {
            renderNode.endRecording();
        }
        float radius = blurRadius / blurScale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            renderNode.setRenderEffect(radius > 0
                    ? RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) : null);
        }
        return renderNode;
    }
}
