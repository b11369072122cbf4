/*
 * Precomputes six LinearGradient shaders from one set of colors and positions, and getShader picks
 * one of them by progress. Step i blends every color with colors[0] using the ratio i/5, so the
 * ratios are 0, 0.2, 0.4, 0.6, 0.8 and 1.
 */
package shader.uniform;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import util.color.ColorUtils2;

/**
 * 阶梯渐变着色器
 */
public class SteppedGradientShader extends Shader {
    private final int stepCount = 6; // 阶梯数量
    private final List<Shader> shaders = new ArrayList<>();

    public SteppedGradientShader(float x0, float y0, float x1, float y1,
                                 int[] colors, float[] positions, TileMode tile) {
        int startColor = colors[0];
        for (int i = 0; i < stepCount; i++) {
            float ratio = i / (float) (stepCount - 1); // 当前阶梯的比例
            int[] steppedColors = buildStepColors(colors, startColor, ratio);
            shaders.add(new LinearGradient(x0, y0, x1, y1, steppedColors, positions, tile));
        }
    }

    /**
     * 构建当前阶梯的颜色
     */
    private int[] buildStepColors(int[] originalColors, int start, float ratio) {
        int[] steppedColors = new int[originalColors.length];
        for (int i = 0; i < originalColors.length; i++) {
            // 计算基于起始颜色的过渡色
            steppedColors[i] = ColorUtils2.blend(originalColors[i], start, ratio);
        }
        return steppedColors;
    }

    // 返回进度对应阶梯的 Shader
    public Shader getShader(float progress) {
        // Truncates progress times 5 to an index: 0.5 gives 2, 0.99 gives 4, and only 1 reaches 5.
        // A value such as 1.2 gives 6, which is outside the list, while -0.1 truncates to 0.
        int stepIndex = (int) (progress * (stepCount - 1)); // 进度应在 [0, 1] 范围内
        return shaders.get(stepIndex);
    }


}
