/*
 * Static helper that forwards a named two-float uniform to ArcBoardShader.setFloatUniform.
 */
package app.shader2;

/** ArcBoardShader float2 uniform setter. */
public final class ArcBoardFloat2Setter {
  public static void setUniform(ArcBoardShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
