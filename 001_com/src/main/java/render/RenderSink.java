/*
 * Draw target whose operations each take an int mask as their first argument; they cover offsets,
 * binding and drawing paths, shaders and registered updaters.
 */
package render;

import android.graphics.Paint;
import android.graphics.Shader;

import gfx.params.VectorParams;

/** Receiving end of a draw operation. */
public interface RenderSink {
    void setOffset(int mask, float x, float y);

    void bindPath(int mask, VectorParams path);

    void drawPath(int mask, Paint stroke, VectorParams path);

    Shader getShader(int mask);

    void addUpdater(int mask, Updatable updatable);

}
