package app.shader2;

/** EdgeLightShader float array uniform setter. */
public final class FloatArrayUniformSetter {
  public static void setUniform(EdgeLightShader shader, String name, float[] value) {
    shader.setFloatUniform(name, value);
  }
}
