/*
 * Static helper that forwards a named four-float uniform, in argument order, to
 * LoadingDiffusionShader.setFloatUniform.
 */
package app.shader2;

/** LoadingDiffusionShader float4 uniform setter. */
public final class LoadingFloat4Setter {
  public static void setUniform(LoadingDiffusionShader shader, String name, float f1, float f2,
      float f3, float f4) {
    shader.setFloatUniform(name, f1, f2, f3, f4);
  }
}
