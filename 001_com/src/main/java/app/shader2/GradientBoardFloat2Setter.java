/*
 * Static helper that forwards a named two-float uniform to GradientBoardShader.setFloatUniform.
 */
package app.shader2;

/** GradientBoardShader float2 uniform setter. */
public final class GradientBoardFloat2Setter {
  public static void setUniform(GradientBoardShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
