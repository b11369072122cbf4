/*
 * Static helper forwarding a named float uniform straight to CircleGradientShader.setFloatUniform.
 */
package app.shader2;

/** CircleGradientShader float uniform setter. */
public final class CircleGradientFloatSetter {
  public static void setUniform(CircleGradientShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
