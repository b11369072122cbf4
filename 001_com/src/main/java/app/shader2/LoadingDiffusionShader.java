package app.shader2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

/**
 * Drives the diffusion loading shader.
 */
public class LoadingDiffusionShader extends ShaderEffect {

    /**
     * Creates the shader from {@link R.raw#loading_diffusion_shader}.
     */
    public LoadingDiffusionShader(Context context) {
        super(context, R.raw.loading_diffusion_shader);
    }

    /**
     * Sets {@code uAlpha}.
     */
    public void setAlpha(float alpha) {
        LoadingFloatSetter.setUniform(this, "uAlpha", alpha);
    }

    /**
     * Converts a packed ARGB color into four floats and sets {@code uColor} as (r, g, b, a).
     */
    public void setColor(int color) {
        float alpha = ((color >> 24) & 0xff) / 255.f;
        float red = (color >> 16 & 0xff) / 255.f;
        float green = (color >> 8 & 0xff) / 255.f;
        float blue = (color & 0xff) / 255.f;
        LoadingFloat4Setter.setUniform(this, "uColor", red, green, blue, alpha);
    }

    /**
     * Sets {@code uDiffusionProgress}.
     */
    public void setDiffusionProgress(float progress) {
        LoadingFloatSetter.setUniform(this, "uDiffusionProgress", progress);
    }
}
