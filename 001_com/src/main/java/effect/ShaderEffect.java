/*
 * Base class for paint effects drawn through a RenderSink host, with every host call keyed by
 * getType. init must run first. It gives the paint either a blur shader fed from the host's shader
 * or the host shader itself, and registers the paint and params with the host. It then asks the
 * subclass for a renderer, and runs onPrepare and then refresh before it sets initialized.
 * Subclass setters read initialized to decide whether a change must go to the renderer at once or
 * wait for init.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.l_2;

import app.shader2.PanelBlurShader;
import paintfx.EffectInitializer;
import gfx.params.VectorParams;
import render.RenderSink;
import render.Updatable;

public abstract class ShaderEffect {

  protected final Paint paint;
  protected final VectorParams params;

  /**
   * The constructor sets blur radius 12 and strength size 60 as defaults.
   */
  protected int blurRadius;
  protected float size;
  protected float width, height;

  /**
   * This stays false until init has finished, and subclasses check it before they touch the
   * renderer.
   */
  protected boolean initialized = false;
  protected boolean useShader = false;
  protected PanelBlurShader shader;

  public l_2.c_2 renderer;
  public RenderSink host;


  public ShaderEffect(RenderSink host) {
    paint = new Paint();
    params = new VectorParams();
    blurRadius = 12;
    size = 60;
    this.host = host;
  }

  /**
   * Sets the blur shader on the paint; the draw hook is attached by init once the renderer exists.
   */
  private void initShader(Context ctx) {
    shader = new PanelBlurShader(ctx);
    paint.setShader(shader);
  }

  private void onDraw(Canvas c) {
    updateShader();
  }

  /**
   * Does nothing unless both the blur shader and the host's shader for this type exist; otherwise
   * it passes the host shader to the blur shader as input, along with the current size and blur
   * radius.
   */
  private void updateShader() {
    Shader shader = host.getShader(getType());
    if (this.shader != null && shader != null) {
      this.shader.setBlurInput(shader);
      this.shader.setSize(width, height);
      this.shader.setBlurRadius(blurRadius);
    }
  }

  protected abstract int getType();
  protected abstract void refresh();
  protected abstract l_2.c_2 createRenderer(Paint paint, boolean nativeEnabled);

  public void init(Context ctx, boolean nativeEnabled) {
    Shader shader = host.getShader(getType());
    // If the host has no shader for this type, the paint is left without a shader.
    if (useShader && shader != null) {
      // The draw hook is attached below, after the renderer has been created.
      initShader(ctx);
    } else if (shader != null) {
      paint.setShader(shader);
    }
    // The strength is set before drawPath hands the params to the host.
    params.setStrength(this.size);
    host.drawPath(getType(), paint, params);

    renderer = createRenderer(paint, nativeEnabled);
    // This is the same condition as above, so onDraw is registered only when initShader has run.
    if (useShader && shader != null) {
      renderer.l(this::onDraw);
    }
    onPrepare();
    refresh();
    // Set last, so code run from onPrepare or refresh still sees the effect as not initialized.
    initialized = true;
  }

  protected void onPrepare() {
  }

  public void setSize(float w, float h) {
    this.width = w;
    this.height = h;
    // The host gets the new size under the same type key.
    host.setOffset(getType(), w, h);
    if (useShader) {
      shader.setSize(width, height);
    }
  }

  /**
   * Turning the effect on or off and setting its strength are passed to EffectInitializer on this
   * effect's paint.
   */
  public void applyEffect(boolean on, float strength) {
    EffectInitializer.apply(paint, on, strength);
  }

  public abstract void setCallback(Updatable callback);
}
