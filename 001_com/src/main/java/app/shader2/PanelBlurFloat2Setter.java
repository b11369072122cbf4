/*
 * Static helper that forwards a named two-float uniform to PanelBlurShader.setFloatUniform.
 */
package app.shader2;

/** PanelBlurShader float2 uniform setter. */
public final class PanelBlurFloat2Setter {
  public static void setUniform(PanelBlurShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
