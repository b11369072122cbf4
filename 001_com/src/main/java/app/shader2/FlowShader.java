/*
 * A RuntimeShader, which needs API 33 or later, built directly from the source text of the
 * flow_trial2 raw resource. Unlike the other shaders here it does not extend ShaderEffect. Each
 * control-point setter splits four floats into two vec2 uniforms.
 */
package app.shader2;

import android.content.Context;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import resources.RawResourceReader;

public class FlowShader extends RuntimeShader {

    public FlowShader(Context context) {
        super(RawResourceReader.readText(context, R.raw.flow_trial2));
    }

    public void setAlpha(float alpha) {
        FlowFloatUniform.setUniform(this, "uAlpha", alpha);
    }

    public void setHorizontalControlPoints(float[] points) {
        // Uses points[0..3], pairing (0,1) and (2,3). A shorter array throws
        // ArrayIndexOutOfBoundsException, and extra entries are ignored.
        FlowFloat2Uniform.setUniform(this, "uHorCP1", points[0], points[1]);
        FlowFloat2Uniform.setUniform(this, "uHorCP2", points[2], points[3]);
    }

    public void setLength(float length) {
        FlowFloatUniform.setUniform(this, "uLength", length);
    }

    public void setPos(float pos) {
        FlowFloatUniform.setUniform(this, "uPos", pos);
    }

    public void setVerticalControlPoints(float[] points) {
        FlowFloat2Uniform.setUniform(this, "uVerCP1", points[0], points[1]);
        FlowFloat2Uniform.setUniform(this, "uVerCP2", points[2], points[3]);
    }

    public void setVerticalIndentControlPoints(float[] points) {
        FlowFloat2Uniform.setUniform(this, "uVerIndentCP1", points[0], points[1]);
        FlowFloat2Uniform.setUniform(this, "uVerIndentCP2", points[2], points[3]);
    }
}
