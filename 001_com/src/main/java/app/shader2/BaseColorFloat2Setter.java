/*
 * Static helper passing a named two-float uniform to BaseColorPlateShader.setFloatUniform.
 */
package app.shader2;

/** BaseColorPlateShader float2 uniform setter. */
public final class BaseColorFloat2Setter {
  public static void setUniform(BaseColorPlateShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
