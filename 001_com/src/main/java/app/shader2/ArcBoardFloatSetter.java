/*
 * Static helper that forwards a named single-float uniform to ArcBoardShader.setFloatUniform.
 */
package app.shader2;

/** ArcBoardShader float uniform setter. */
public final class ArcBoardFloatSetter {
  public static void setUniform(ArcBoardShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
