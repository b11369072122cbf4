/*
 * Exposes the arc board light shader that ShaderEffect loads from a raw resource, with one setter
 * per uniform and no fields of its own. Each setter pairs a fixed uniform name with its value and
 * hands both to an ArcBoard setter helper. That helper calls setFloatUniform or setIntUniform on
 * this shader.
 */
package app.shader2;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

public class ArcBoardShader extends ShaderEffect {

    /**
     * Loads the arc board shader.
     */
    public ArcBoardShader(Context context) {
        super(context, R.raw.arc_trans_board_light);
    }

    /**
     * Toggles {@code isArcMoving}.
     */
    public void setArcMoving(boolean isMoving) {
        // The flag goes to the shader as an int, so true becomes 1 and false 0.
        ArcBoardIntSetter.setUniform(this, "isArcMoving", isMoving ? 1 : 0);
    }

    /**
     * Sets {@code brightness}.
     */
    public void setBrightness(float brightness) {
        ArcBoardFloatSetter.setUniform(this, "brightness", brightness);
    }

    /**
     * Sets {@code color}.
     */
    public void setColor(@Size(3) float[] color) {
        // Sent through the float-array setter; the annotation expects three components.
        ArcBoardFloatArraySetter.setUniform(this, "color", color);
    }

    /**
     * Sets {@code insideRadius}.
     */
    public void setInsideRadius(float insideRadius) {
        ArcBoardFloatSetter.setUniform(this, "insideRadius", insideRadius);
    }

    /**
     * Sets {@code outerRadius}.
     */
    public void setOuterRadius(float outerRadius) {
        ArcBoardFloatSetter.setUniform(this, "outerRadius", outerRadius);
    }

    /**
     * Sets {@code iResolution}.
     */
    public void setResolution(float x, float y) {
        ArcBoardFloat2Setter.setUniform(this, "iResolution", x, y);
    }

    /**
     * Sets {@code displacementSpeed}.
     */
    public void setDisplacementSpeed(float speed) {
        ArcBoardFloatSetter.setUniform(this, "displacementSpeed", speed);
    }

    /**
     * Sets {@code iTime}.
     */
    public void setTime(float time) {
        ArcBoardFloatSetter.setUniform(this, "iTime", time);
    }
}
