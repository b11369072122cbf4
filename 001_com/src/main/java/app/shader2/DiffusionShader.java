/*
 * A shader effect built from the background_diffusion_in raw resource. Each setter writes one
 * named uniform. Colors come in as a packed ARGB int or as 0–255 channels, and are stored as 0–1
 * floats in r, g, b, a order.
 */
package app.shader2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

public class DiffusionShader extends ShaderEffect {

    public DiffusionShader(Context context) {
        super(context, R.raw.background_diffusion_in);
    }

    public void setColorArgb(int colorArgb) {
        // Shifting binds tighter than the mask, and the mask also removes sign extension. For
        // example, 0x80FF0000 gives r=255, g=0, b=0, a=128.
        setColor(colorArgb >> 16 & 0xff, colorArgb >> 8 & 0xff,
                colorArgb & 0xff, colorArgb >> 24 & 0xff);
    }

    public void setColor(int r, int g, int b, int a) {
        // Each channel is divided by 255, so 255 becomes 1.0 and 128 about 0.502; values outside
        // 0–255 are not clamped.
        Float4UniformSetter.setUniform(this, "uColor",
                ((float) r) / 255f, ((float) g) / 255f,
                ((float) b) / 255f, ((float) a) / 255f);
    }

    public void setDiffusionHeightScale(float diffusionHeightScale) {
        Float1UniformSetter.setUniform(this, "uDiffusionHeightScale",
                diffusionHeightScale);
    }

    public void setDiffusionInGradientWidth(float diffusionInGradientWidth) {
        Float1UniformSetter.setUniform(this, "uDiffusionInGradientWidth",
                diffusionInGradientWidth);
    }

    public void setDiffusionPos(float diffusionPosX, float diffusionPosY) {
        DiffusionFloat2Uniform.setUniform(this, "uDiffusionPos", diffusionPosX,
                diffusionPosY);
    }

    public void setDiffusionSize(float diffusionSizeX, float diffusionSizeY) {
        DiffusionFloat2Uniform.setUniform(this, "uDiffusionSize", diffusionSizeX,
                diffusionSizeY);
    }

    public void setDiffusionWidthScale(float diffusionWidthScale) {
        Float1UniformSetter.setUniform(this, "uDiffusionWidthScale",
                diffusionWidthScale);
    }

    /**
     * Sent as an int uniform, unlike the float setters around it.
     */
    public void setEffectType(int effectType) {
        DiffusionIntUniform.setUniform(this, "uEffectType", effectType);
    }

    public void setOuterAlpha(float outerAlpha) {
        Float1UniformSetter.setUniform(this, "uOuterAlpha", outerAlpha);
    }


}
