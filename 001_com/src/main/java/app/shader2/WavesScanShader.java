package app.shader2;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

/**
 * Drives the waves scan light effect shader.
 */
public class WavesScanShader extends ShaderEffect {

    /**
     * Binds the waves scan shader.
     */
    public WavesScanShader(Context context) {
        super(context, R.raw.waves_scan_light_effect);
    }

    /**
     * Sets {@code uAlpha}.
     */
    public void setAlpha(float value) {
        BoardFloatUniform.setUniform(this, "uAlpha", value);
    }

    /**
     * Sets {@code uBaseLevel}.
     */
    public void setBaseLevel(float value) {
        BoardFloatUniform.setUniform(this, "uBaseLevel", value);
    }

    /**
     * Sets {@code downGradientFactor}.
     */
    public void setDownGradient(float value) {
        BoardFloatUniform.setUniform(this, "downGradientFactor", value);
    }

    /**
     * Sets {@code uGradientFactor}.
     */
    public void setGradientFactor(float value) {
        BoardFloatUniform.setUniform(this, "uGradientFactor", value);
    }

    /**
     * Pushes the five hump centers and heights into the shader.
     */
    public void setHump(@Size(5) float[] startPos, @Size(5) float[] height) {
        WavesScanFloatArraySetter.setUniform(this, "uHumpX", startPos);
        WavesScanFloatArraySetter.setUniform(this, "uHumpHeight", height);
    }

    /**
     * Sets {@code uHumpSigma} for the five humps.
     */
    public void setHumpSigma(@Size(5) float[] sigma) {
        WavesScanFloatArraySetter.setUniform(this, "uHumpSigma", sigma);
    }

    /**
     * Sets {@code uSize}.
     */
    public void setSize(float width, float height) {
        BoardFloat2Uniform.setUniform(this, "uSize", width, height);
    }
}
