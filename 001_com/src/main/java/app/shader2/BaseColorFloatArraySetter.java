package app.shader2;

/** BaseColorPlateShader float array uniform setter. */
public final class BaseColorFloatArraySetter {
  public static void setUniform(BaseColorPlateShader shader, String name, float[] value) {
    shader.setFloatUniform(name, value);
  }
}
