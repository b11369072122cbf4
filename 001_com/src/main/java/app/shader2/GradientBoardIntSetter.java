/*
 * Static helper that forwards a named int uniform to GradientBoardShader.setIntUniform.
 */
package app.shader2;

/** GradientBoardShader int uniform setter. */
public final class GradientBoardIntSetter {
  public static void setUniform(GradientBoardShader shader, String name, int value) {
    shader.setIntUniform(name, value);
  }
}
