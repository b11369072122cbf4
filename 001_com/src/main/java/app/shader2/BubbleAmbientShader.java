package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import resources.RawResourceReader;

/**
 * Manages the bubble ambient light shader.
 */
public class BubbleAmbientShader extends RuntimeShader {

    /**
     * Loads the bubble ambient runtime shader from its raw resource.
     */
    public BubbleAmbientShader(Context context) {
        super(RawResourceReader.readText(context, R.raw.bubble_ambient_light));
    }

    /**
     * Sets {@code uAlpha}.
     */
    public void setAlpha(float alpha) {
        BubbleFloatSetter.setUniform(this, "uAlpha", alpha);
    }

    /**
     * Sets the gradient stops and alpha triplet.
     */
    public void setGradientStops(float p0, float p50, float p1,
                                 float alpha0, float alpha50, float alpha1) {
        BubbleFloatSetter.setUniform(this, "startPos", p0);
        BubbleFloatSetter.setUniform(this, "midPos", p50);
        BubbleFloatSetter.setUniform(this, "endPos", p1);
        BubbleFloatSetter.setUniform(this, "startAlpha", alpha0);
        BubbleFloatSetter.setUniform(this, "midAlpha", alpha50);
        BubbleFloatSetter.setUniform(this, "endAlpha", alpha1);
    }

    /**
     * Sets {@code size}.
     */
    public void setSize(float width, float height) {
        BubbleFloat2Setter.setUniform(this, "size", width, height);
    }
}
