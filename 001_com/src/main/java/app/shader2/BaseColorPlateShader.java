package app.shader2;

import android.content.Context;

import androidx.annotation.Size;

import com.vivo.systemlighteffect.R;
import com.vivo.systemlighteffect.basecolorplate.BallColorPlateAnimator;
import com.vivo.systemlighteffect.basecolorplate.BallColorShaderManager;

import gfx.params.PlateParams;
import shaders.ShaderEffect;

/**
 * Drives the base color plate shader that renders the plate itself and its balls.
 * <p>
 * Sets the ball count, positions and radii, colors, plate tweaks and view size; the
 * animator supplies the values.
 */
public class BaseColorPlateShader extends ShaderEffect {

    private final BallColorPlateAnimator colorPlate;

    /**
     * Loads the plate shader and applies the animator's default plate settings.
     */
    public BaseColorPlateShader(Context context, int plateId, float speedUp) {
        super(context, R.raw.base_color_plate_effect);
        colorPlate = new BallColorPlateAnimator(plateId, speedUp);
        // Six balls matches the 18-value arrays, at three floats per ball.
        setBallNum(6);
        PlateParams defaultPlate = colorPlate.getPlate();
        setSaturation(defaultPlate.saturation);
        setBrightness(defaultPlate.brightness);
        setLinearBrightness(defaultPlate.linearBrightness);
    }

    /**
     * Sets {@code uActualBallNum}.
     */
    private void setBallNum(int ballNum) {
        BaseColorIntSetter.setUniform(this, "uActualBallNum", ballNum);
    }

    /**
     * Sets {@code uBackColor} to the plate color.
     */
    private void setBackColor(@Size(3) float[] values) {
        BaseColorFloatArraySetter.setUniform(this, "uBackColor", values);
    }

    /**
     * Sets {@code uBallColor} to the colors produced by the animator.
     */
    private void setBallColor(@Size(18) float[] values) {
        BaseColorFloatArraySetter.setUniform(this, "uBallColor", values);
    }

    /**
     * Sets {@code uBallPosAndR} to the positions and radii produced by the animator.
     */
    private void setBallPosAndR(@Size(18) float[] values) {
        BaseColorFloatArraySetter.setUniform(this, "uBallPosAndR", values);
    }

    /**
     * Returns the animator's current plate configuration.
     */
    public PlateParams getPlateConfig() {
        return colorPlate.getPlate();
    }

    /**
     * Passes the view dimensions to the animator.
     */
    public void setBallArea(int width, int height) {
        colorPlate.setViewSize(width, height);
    }

    /**
     * Sets {@code uBrightness}.
     */
    public void setBrightness(float v) {
        BaseColorFloatSetter.setUniform(this, "uBrightness", v);
    }

    /**
     * Sets {@code uLinearBrightness}.
     */
    public void setLinearBrightness(float v) {
        BaseColorFloatSetter.setUniform(this, "uLinearBrightness", v);
    }

    /**
     * Sets {@code uSaturation}.
     */
    public void setSaturation(float v) {
        BaseColorFloatSetter.setUniform(this, "uSaturation", v);
    }

    /**
     * Sets {@code uViewSize}.
     */
    public void setViewSize(float w, float h) {
        BaseColorFloat2Setter.setUniform(this, "uViewSize", w, h);
    }

    /**
     * Advances the animator, then uploads the ball positions, ball colors and plate color.
     */
    public void refreshBallColors() {
        // Wraps time at 200000 so the animator gets a bounded value on every frame.
        int nextTime = BallColorShaderManager.getInstance().timeModulo(200000);
        // The animator must update before its arrays are read, or the previous frame's values
        // would be uploaded.
        colorPlate.update(nextTime);
        setBallPosAndR(colorPlate.getBallPositions());
        setBallColor(colorPlate.getBallColors());
        setBackColor(colorPlate.getPlateColor());
    }
}
