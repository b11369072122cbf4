package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import resources.RawResourceReader;

/**
 * Hosts the {@code circle_gradient} runtime shader.
 */
public class CircleGradientShader extends RuntimeShader {

    /**
     * Loads the circle gradient runtime shader from its raw resource.
     */
    public CircleGradientShader(Context context) {
        super(RawResourceReader.readText(context, R.raw.circle_gradient));
    }

    /**
     * Sets {@code feather}.
     */
    public void setFeather(float feather) {
        CircleGradientFloatSetter.setUniform(this, "feather", feather);
    }
}
