/*
 * Builds a glow shader effect from a gradient origin, an offset pair and one radius value. The
 * base class calls createRenderer during init, and the values stored by then are used. After init,
 * setParams sends each change to the renderer and calls refresh, which packs the values into the
 * shared params and binds them to the host under type 1. Calling setRadius marks the radius as
 * animated, and from then on each setSize rebuilds the params from the new width and height.
 */
package effect;

import android.graphics.Paint;

import com.vivo.fastrenderengine.canvasrender.l_2;

import render.RenderSink;
import render.Updatable;

public class GlowEffect extends ShaderEffect {

  /**
   * The gradient origin starts at 0,0, and the offsets and radius start at 0 until setParams runs.
   */
  private float gradientX = 0, gradientY = 0, offsetX, offsetY, radius;
  private boolean radiusAnimated = false;

  @Override
  protected l_2.c_2 createRenderer(Paint paint, boolean nativeEnabled) {
    float x = gradientX, y = gradientY, sx = offsetX, sy = offsetY, r = radius;
    // The single radius value is passed twice, in both radius slots.
    l_2.l_3 renderer = new l_2.l_3(paint, x, y, sx, sy, r, r);
    renderer.r(nativeEnabled);
    return renderer;
  }

  public GlowEffect(RenderSink host) {
    super(host);
  }

  @Override
  protected int getType() {
    return 1;
  }

  @Override
  public void setSize(float width, float height) {
    super.setSize(width, height);
    // This only happens after setRadius has been called, and it derives the offsets again from the
    // new width and height while keeping the radius.
    if (radiusAnimated) {
      setRadius(radius);
    }
  }

  @Override
  protected void refresh() {
    params.setValues(gradientX, gradientY, offsetX, offsetY,
      size, 1, null, radius);
    host.bindPath(getType(), params);
  }

  @Override
  public void setCallback(Updatable callback) {
    host.addUpdater(getType(), callback);
  }

  public GlowEffect setRadius(float radius) {
    radiusAnimated = true;
    // For example, after setSize(200, 100), setRadius(8) gives gradient 0,0, offsets 200,100 and
    // radius 8.
    return setParams(0, 0, this.width, this.height, radius);
  }

  public GlowEffect setParams(float x, float y, float xOff, float yOff, float radius) {
    this.gradientX = x;
    this.gradientY = y;
    this.offsetX = xOff;
    this.offsetY = yOff;
    this.radius = radius;

    // Before init the values are only stored, and createRenderer reads them later.
    if (initialized) {
      renderer.p(xOff, yOff);
      renderer.n(x, y);
      ((l_2.l_3) renderer).s(radius, radius);
      refresh();
    }
    return this;
  }
}
