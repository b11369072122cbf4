/*
 * A shader effect built from the edge_light_gradient_effect raw resource, with one setter per
 * uniform. Arrays are passed whole, and scalars go through the float and int setters. The @Size
 * annotations give the expected lengths, four or twenty floats, to lint only, and nothing checks
 * the length at run time.
 */
package app.shader2;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

public class EdgeLightShader extends ShaderEffect {

    public EdgeLightShader(Context context) {
        super(context, R.raw.edge_light_gradient_effect);
    }

    public void setBackColor(@Size(4) float[] backColor) {
        FloatArrayUniformSetter.setUniform(this, "uBackColor", backColor);
    }

    public void setBallCenterColor(@Size(20) float[] ballCenterColor) {
        FloatArrayUniformSetter.setUniform(this, "uBallCenterColor", ballCenterColor);
    }

    public void setBallEdgeColor(@Size(4) float[] ballEdgeColor) {
        FloatArrayUniformSetter.setUniform(this, "uBallEdgeColor", ballEdgeColor);
    }

    /**
     * Unlike the color setters, this carries no size annotation, so the length is not checked
     * anywhere.
     */
    public void setBallPos(float[] ballPos) {
        FloatArrayUniformSetter.setUniform(this, "uBallPos", ballPos);
    }

    public void setColorComputeBySelf(boolean isColorComputeBySelf) {
        // The uniform is an int, so true is sent as 1 and false as 0.
        EdgeLightIntUniform.setUniform(this, "uColorComputeBySelf",
                isColorComputeBySelf ? 1 : 0);
    }

    public void setDrawStrokeType(int drawStrokeType) {
        EdgeLightIntUniform.setUniform(this, "uDrawStrokeType", drawStrokeType);
    }

    public void setGlobalSize(float globalWidth, float globalHeight) {
        EdgeLightFloat2Uniform.setUniform(this, "uGlobalSize", globalWidth, globalHeight);
    }

    public void setRadius(float radius) {
        FloatUniformSetter.setUniform(this, "uRadius", radius);
    }

    public void setRectParam(@Size(4) float[] rectParam) {
        FloatArrayUniformSetter.setUniform(this, "uRectParam", rectParam);
    }

    public void setStrokePos(float[] strokePos) {
        FloatArrayUniformSetter.setUniform(this, "uStrokePos", strokePos);
    }

    public void setStrokeWidth(float strokeWidth) {
        FloatUniformSetter.setUniform(this, "uStrokeWidth", strokeWidth);
    }
}
