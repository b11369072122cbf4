package app.shader2;

import android.content.Context;
import android.graphics.Shader;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

/**
 * Sets the uniforms of the panel blur shader, including the input shader used as the blur source.
 */
public class PanelBlurShader extends ShaderEffect {

    /**
     * Loads the panel blur shader.
     */
    public PanelBlurShader(Context context) {
        super(context, R.raw.panel_light_blur_effect);
    }

    /**
     * Sets {@code blurRadius}.
     */
    public void setBlurRadius(float blurRadius) {
        PanelBlurFloatSetter.setUniform(this, "blurRadius", blurRadius);
    }

    /**
     * Feeds a {@link Shader} into {@code inputShader} as the blur source.
     */
    public void setBlurInput(Shader blurInput) {
        PanelBlurShaderSetter.setUniform(this, "inputShader", blurInput);
    }

    /**
     * Sets {@code uSize}.
     */
    public void setSize(float width, float height) {
        PanelBlurFloat2Setter.setUniform(this, "uSize", width, height);
    }
}
