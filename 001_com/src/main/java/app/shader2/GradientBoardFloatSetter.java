/*
 * Static helper that forwards a named float uniform to GradientBoardShader.setFloatUniform.
 */
package app.shader2;

/** GradientBoardShader float uniform setter. */
public final class GradientBoardFloatSetter {
  public static void setUniform(GradientBoardShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
