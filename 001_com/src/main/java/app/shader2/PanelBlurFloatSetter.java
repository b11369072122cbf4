/*
 * Static helper that forwards a named float uniform to PanelBlurShader.setFloatUniform.
 */
package app.shader2;

/** PanelBlurShader float uniform setter. */
public final class PanelBlurFloatSetter {
  public static void setUniform(PanelBlurShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
