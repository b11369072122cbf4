package app.shader2;

/** ArcBoardShader float array uniform setter. */
public final class ArcBoardFloatArraySetter {
  public static void setUniform(ArcBoardShader shader, String name, float[] value) {
    shader.setFloatUniform(name, value);
  }
}
