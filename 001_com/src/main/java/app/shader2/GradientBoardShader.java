package app.shader2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

/**
 * Sets the uniforms of the masked gradient board shader; each setter writes one named uniform.
 */
public class GradientBoardShader extends ShaderEffect {

    /**
     * Loads the masked gradient board shader.
     */
    public GradientBoardShader(Context context) {
        super(context, R.raw.gradient_board_mask_light);
    }

    /**
     * Sets {@code uGradientType}.
     */
    public void setGradientType(int type) {
        GradientBoardIntSetter.setUniform(this, "uGradientType", type);
    }

    /**
     * Sets {@code uArea1BottomAlpha} and {@code uArea2BottomAlpha}.
     */
    public void setBottomAlpha2(float area1, float area2) {
        GradientBoardFloatSetter.setUniform(this, "uArea1BottomAlpha", area1);
        GradientBoardFloatSetter.setUniform(this, "uArea2BottomAlpha", area2);
    }

    /**
     * Sets {@code uArea1BottomAlpha}, {@code uArea2BottomAlpha} and
     * {@code uArea3BottomAlpha}.
     */
    public void setBottomAlpha3(float area1, float area2, float area3) {
        GradientBoardFloatSetter.setUniform(this, "uArea1BottomAlpha", area1);
        GradientBoardFloatSetter.setUniform(this, "uArea2BottomAlpha", area2);
        GradientBoardFloatSetter.setUniform(this, "uArea3BottomAlpha", area3);
    }

    /**
     * Sets {@code uArea1Bottom} and {@code uArea2Bottom} from the two area fractions of {@code bottom}.
     */
    public void setBottom(float bottom, float area1, float area2) {
        float bottom1 = area1 * bottom;
        float bottom2 = bottom1 + area2 * bottom;
        GradientBoardFloatSetter.setUniform(this, "uArea1Bottom", bottom1);
        GradientBoardFloatSetter.setUniform(this, "uArea2Bottom", bottom2);
    }

    /**
     * Sets {@code uSize}.
     */
    public void setSize(float width, float height) {
        GradientBoardFloat2Setter.setUniform(this, "uSize", width, height);
    }
}
