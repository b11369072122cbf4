/*
 * Static helper forwarding a named four-float uniform, x to w, to DiffusionShader.setFloatUniform.
 */
package app.shader2;

/** DiffusionShader float4 uniform setter. */
public final class Float4UniformSetter {
  public static void setUniform(DiffusionShader shader, String name, float x, float y, float z,
      float w) {
    shader.setFloatUniform(name, x, y, z, w);
  }
}
