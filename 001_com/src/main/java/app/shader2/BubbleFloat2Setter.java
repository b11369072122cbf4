/*
 * Static helper forwarding a named two-float uniform to BubbleAmbientShader.setFloatUniform.
 */
package app.shader2;

/** BubbleAmbientShader float2 uniform setter. */
public final class BubbleFloat2Setter {
  public static void setUniform(BubbleAmbientShader shader, String name, float x, float y) {
    shader.setFloatUniform(name, x, y);
  }
}
