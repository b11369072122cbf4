/*
 * Static helper that forwards a named float uniform to LoadingDiffusionShader.setFloatUniform.
 */
package app.shader2;

/** LoadingDiffusionShader float uniform setter. */
public final class LoadingFloatSetter {
  public static void setUniform(LoadingDiffusionShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
