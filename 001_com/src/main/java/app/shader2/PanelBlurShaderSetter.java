/*
 * Static helper that binds a named child Shader through PanelBlurShader.setInputShader, not a
 * float uniform.
 */
package app.shader2;

import android.graphics.Shader;

/** PanelBlurShader shader uniform setter. */
public final class PanelBlurShaderSetter {
  public static void setUniform(PanelBlurShader shader, String name, Shader value) {
    shader.setInputShader(name, value);
  }
}
