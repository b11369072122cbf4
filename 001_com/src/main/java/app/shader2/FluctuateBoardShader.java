/*
 * A shader effect built from the fluctuate_board_light raw resource. The layout is set in one of
 * two modes: collapsed writes three area bottoms with uIsExpand=0, and expanded writes two with
 * uIsExpand=1. Gradient, alpha and size setters each write their own uniform.
 */
package app.shader2;

import android.content.Context;

import com.vivo.systemlighteffect.R;

import shaders.ShaderEffect;

public class FluctuateBoardShader extends ShaderEffect {

    public FluctuateBoardShader(Context context) {
        super(context, R.raw.fluctuate_board_light);
    }

    public void setBlankWidth(float blankWidth) {
        FluctuateFloatUniform.setUniform(this, "uBlankWidth", blankWidth);
    }

    public void setCollapsedLayout(float offset, float height1, float height2) {
        // For example, offset 300, height1 100 and height2 50 give area bottoms 100, 150 and
        // 150+(300-150)*0.6=240. The third bottom lies 60% of the way from the second to the
        // offset.
        float down2Top = height1 + height2;
        float down3Top = down2Top + (offset - down2Top) * 0.6f;
        FluctuateIntUniform.setUniform(this, "uIsExpand", 0);
        FluctuateFloatUniform.setUniform(this, "uArea1Bottom", height1);
        FluctuateFloatUniform.setUniform(this, "uArea2Bottom", down2Top);
        FluctuateFloatUniform.setUniform(this, "uArea3Bottom", down3Top);
    }

    /**
     * The second argument is added to the first, so 100 and 50 give bottoms 100 and 150;
     * uArea3Bottom is not written in this mode.
     */
    public void setExpandedLayout(float down1Top, float down2Top) {
        FluctuateIntUniform.setUniform(this, "uIsExpand", 1);
        FluctuateFloatUniform.setUniform(this, "uArea1Bottom", down1Top);
        FluctuateFloatUniform.setUniform(this, "uArea2Bottom", down1Top + down2Top);
    }

    public void setGradientDir(float[] gradientDir) {
        FluctuateFloatArrayUniform.setUniform(this, "uGradientDir", gradientDir);
    }

    public void setGradientType(int gradientType) {
        FluctuateIntUniform.setUniform(this, "uGradientType", gradientType);
    }

    public void setGradientWidth(float gradientWidth) {
        FluctuateFloatUniform.setUniform(this, "uGradientWidth", gradientWidth);
    }

    public void setAlphaLayers(float alpha1, float alpha2, float alpha3) {
        // The indices are shifted by one: alpha1 goes to area 2, alpha2 to area 3 and alpha3 to
        // area 4.
        FluctuateFloatUniform.setUniform(this, "uArea2BottomAlpha", alpha1);
        FluctuateFloatUniform.setUniform(this, "uArea3BottomAlpha", alpha2);
        FluctuateFloatUniform.setUniform(this, "uArea4BottomAlpha", alpha3);
    }


    public void setAlpha(float alpha) {
        FluctuateFloatUniform.setUniform(this, "uAlpha", alpha);
    }

    public void setSize(float globalWidth, float globalHeight) {
        FluctuateFloat2Uniform.setUniform(this, "uSize", globalWidth, globalHeight);
    }
}
