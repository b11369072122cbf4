/*
 * Static helper forwarding a named float uniform to BubbleAmbientShader.setFloatUniform.
 */
package app.shader2;

/** BubbleAmbientShader float uniform setter. */
public final class BubbleFloatSetter {
  public static void setUniform(BubbleAmbientShader shader, String name, float value) {
    shader.setFloatUniform(name, value);
  }
}
