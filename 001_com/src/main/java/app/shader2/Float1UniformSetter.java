/*
 * Static helper forwarding a named single-float uniform to DiffusionShader.setFloatUniform.
 */
package app.shader2;

/** DiffusionShader float1 uniform setter. */
public final class Float1UniformSetter {
  public static void setUniform(DiffusionShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
