/*
 * Holds the inputs for one shader draw, read through getters: a RuntimeShader, a mesh node,
 * integer scales, float radius, height, alpha and pixels values, and an int array. getWidth
 * returns the array itself, so callers can change its contents.
 */
package render.shader;

import android.graphics.RuntimeShader;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

public class ShaderRenderParams {
    public RuntimeShader getShader() {
        return shader;
    }

    public CanvasRenderer.MeshNode getMesh() {
        return mesh;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getScaleY() {
        return scaleY;
    }

    public float getRadius() {
        return radius;
    }

    public float getHeight() {
        return height;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getPixels() {
        return pixels;
    }

    public int[] getWidth() {
        return width;
    }

    private RuntimeShader shader;
    private CanvasRenderer.MeshNode mesh;
    private int scaleX;
    private int scaleY;
    private float alpha;
    private float height;
    private float radius;
    private float pixels;
    private int[] width;

    /**
     * Copies the given values one by one into the front of the width array. A null argument does
     * nothing, and the target must be at least as long as the source or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void copyPixels(int[] pixels) {
        if (pixels != null) {
            for (int i = 0; i < pixels.length; i++) {
                width[i] = pixels[i];
            }
        }
    }
}
