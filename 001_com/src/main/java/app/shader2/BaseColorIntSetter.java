/*
 * Static helper passing a named int uniform to BaseColorPlateShader.setIntUniform.
 */
package app.shader2;

/** BaseColorPlateShader int uniform setter. */
public final class BaseColorIntSetter {
  public static void setUniform(BaseColorPlateShader shader, String name, int value) {
    shader.setIntUniform(name, value);
  }
}
