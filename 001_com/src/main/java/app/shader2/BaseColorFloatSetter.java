/*
 * Static helper passing a named single float to BaseColorPlateShader.setFloatUniform.
 */
package app.shader2;

/** BaseColorPlateShader float uniform setter. */
public final class BaseColorFloatSetter {
  public static void setUniform(BaseColorPlateShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
