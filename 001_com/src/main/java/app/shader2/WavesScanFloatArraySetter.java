package app.shader2;

/** WavesScanShader float array uniform setter. */
public final class WavesScanFloatArraySetter {
  public static void setUniform(WavesScanShader shader, String name, float[] value) {
    shader.setFloatUniform(name, value);
  }
}
