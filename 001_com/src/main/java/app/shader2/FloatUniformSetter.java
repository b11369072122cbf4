/*
 * Static helper forwarding a named single-float uniform to EdgeLightShader.setFloatUniform.
 */
package app.shader2;

/** EdgeLightShader single-float uniform setter. */
public final class FloatUniformSetter {
  public static void setUniform(EdgeLightShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
