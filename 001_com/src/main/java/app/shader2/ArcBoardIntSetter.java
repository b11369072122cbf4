/*
 * Static helper that forwards a named int uniform to ArcBoardShader.setIntUniform.
 */
package app.shader2;

/** ArcBoardShader int uniform setter. */
public final class ArcBoardIntSetter {
  public static void setUniform(ArcBoardShader shader, String name, int value) {
    shader.setIntUniform(name, value);
  }
}
