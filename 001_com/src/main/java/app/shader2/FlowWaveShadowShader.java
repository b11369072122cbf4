package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import resources.RawResourceReader;

/**
 * Shadow runtime shader for the flow wave effect, driven by {@code uShadowSize} and
 * {@code uShadowIntensity}.
 */
public class FlowWaveShadowShader extends RuntimeShader {

    /**
     * Loads the flow wave shadow shader from its raw resource.
     */
    public FlowWaveShadowShader(Context context) {
        super(RawResourceReader.readText(context, R.raw.flow_full_random_shadow));
    }

    /**
     * Sets {@code uShadowIntensity}.
     */
    public void setShadowIntensity(float value) {
        FlowWaveShadowFloatSetter.setUniform(this, "uShadowIntensity", value);
    }

    /**
     * Sets {@code uShadowSize}.
     */
    public void setShadowSize(float size) {
        FlowWaveShadowFloatSetter.setUniform(this, "uShadowSize", size);
    }
}
