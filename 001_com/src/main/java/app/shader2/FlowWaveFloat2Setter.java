/*
 * Static helper forwarding a named two-float uniform to FlowWaveShader.setFloatUniform.
 */
package app.shader2;

/** FlowWaveShader float2 uniform setter. */
public final class FlowWaveFloat2Setter {
  public static void setUniform(FlowWaveShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
