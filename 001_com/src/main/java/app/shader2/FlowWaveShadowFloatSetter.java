/*
 * Static helper forwarding a named single-float uniform to FlowWaveShadowShader.setFloatUniform
 * unchanged.
 */
package app.shader2;

/** FlowWaveShadowShader float uniform setter. */
public final class FlowWaveShadowFloatSetter {
  public static void setUniform(FlowWaveShadowShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
