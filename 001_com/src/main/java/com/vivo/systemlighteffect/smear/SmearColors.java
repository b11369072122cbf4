/*
 * Maps a distance along the trail to an ARGB color. A five-stop palette from SmearParams is walked
 * back and forth in segments of colorSegmentLength dp, and an alpha ramp fades in the oldest part
 * of the trail. headColor separately gives white with an alpha ramp toward the head. Stops,
 * segment length and fade ratio are read once at construction, so SmearTrail.refreshParams builds
 * a new instance when parameters change.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Color;

import params.SmearParams;

/**
 * 拖尾颜色工具类，处理颜色插值、渐变效果和透明度计算
 *
 * <p>功能：
 * 1. 从参数中读取颜色关键点
 * 2. 实现颜色间的平滑插值（0-1范围）
 * 3. 提供拖尾颜色渐变效果
 * 4. 计算头部高亮颜色的透明度
 */
public class SmearColors {

    // 颜色分段长度（像素）
    private int segmentLength;
    // 拖尾参数
    private SmearParams params;
    // 屏幕密度缩放因子
    private float density;
    // 颜色关键点
    private int colorStop0;
    private int colorStop1;
    private int colorStop2;
    private int colorStop3;
    private int colorStop4;
    // 渐变区域比例（0-1）
    private float fadeRatio;

    /**
     * 构造拖尾颜色工具
     *
     * @param params 主参数配置
     * @param density 密度缩放因子
     */
    public SmearColors(SmearParams params, float density) {
        this.params = params;
        this.density = density;
        this.segmentLength = dpToPx(this.params.colorSegmentLength);
        colorStop0 = this.params.trailColor0;
        colorStop1 = this.params.trailColor1;
        colorStop2 = this.params.trailColor2;
        colorStop3 = this.params.trailColor3;
        colorStop4 = this.params.trailColor4;
        fadeRatio = this.params.trailFadeRatio;
    }

    /**
     * 将 dp 单位转换为像素
     *
     * @param dp dp 值
     * @return 像素大小
     */
    private int dpToPx(float dp) {
        // Rounds half up by adding 0.5 before truncating; for example 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 计算指定位置的颜色（基于0-1位置）
     *
     * @param t 位置参数（0-1范围）
     * @return 计算出的颜色
     */
    private int colorAt(float t) {
        // Splits 0..1 into four equal quarters, each blending two neighbouring stops; t = 0.6
        // becomes (0.6 - 0.5) / 0.25 = 0.4 of the way from stop 2 to stop 3, and t = 1 yields stop
        // 4 exactly.
        t = Math.max(0, Math.min(1, t));
        if (t < 0.25f) {
            return lerpColor(colorStop0, colorStop1, t / 0.25f);
        } else if (t < 0.5f) {
            return lerpColor(colorStop1, colorStop2, (t - 0.25f) / 0.25f);
        } else if (t < 0.75f) {
            return lerpColor(colorStop2, colorStop3, (t - 0.5f) / 0.25f);
        } else {
            return lerpColor(colorStop3, colorStop4, (t - 0.75f) / 0.25f);
        }
    }

    /**
     * 在两种颜色之间进行线性插值
     *
     * @param c1 起始颜色
     * @param c2 结束颜色
     * @param t 插值因数（0-1）
     * @return 插值后的颜色
     */
    private int lerpColor(int c1, int c2, float t) {
        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);

        int a2 = Color.alpha(c2);
        int r2 = Color.red(c2);
        int g2 = Color.green(c2);
        int b2 = Color.blue(c2);

        // Each channel, alpha included, is blended on its own and truncated toward zero rather
        // than rounded.
        int a = (int) (a1 + (a2 - a1) * t);
        int r = (int) (r1 + (r2 - r1) * t);
        int g = (int) (g1 + (g2 - g1) * t);
        int b = (int) (b1 + (b2 - b1) * t);

        return Color.argb(a, r, g, b);
    }

    /**
     * 获取指定位置的拖尾颜色
     *
     * <p>特点：
     * 1. 基于分段长度的循环颜色渐变
     * 2. 尾部透明度渐变效果
     * 3. 中间部分完全不透明
     *
     * @param current 当前像素位置
     * @param tailEnd 尾部结束位置
     * @param headStart 头部开始位置
     * @return 该位置的颜色
     */
    public int trailColor(float current, float tailEnd, float headStart) {
        // SmearTrail passes its traveled length here, which is 0 before any path has been added.
        if (headStart <= 0) {
            return colorStop0;
        }

        // 计算循环位置（基于分段长度）
        int segmentIndex = (int) Math.floor(current / segmentLength);
        float segmentFraction = (current % segmentLength) / segmentLength;
        // Walks the palette forward on even segments and backward on odd ones, so colors never
        // jump at a border; with segmentLength 100, current 250 gives 0.5, and current 180
        // (segment 1, fraction 0.8) gives 0.2.
        float position = segmentIndex % 2 == 1 ? 1f - segmentFraction : segmentFraction;

        // 获取基础颜色
        int baseColor = colorAt(position);

        // 计算尾部透明度
        int alpha = 0;
        // Alpha stays 0 at or before tailEnd, and everywhere when the fade range or fadeRatio is
        // not positive; the stops' own alpha is dropped, since only the RGB of baseColor is kept.
        if (current >= tailEnd) {
            float fadeRange = headStart - tailEnd;
            if (fadeRange > 0 && fadeRatio > 0) {
                // Worked: tailEnd 100, headStart 500 and fadeRatio 0.25 give fadeStart 200;
                // current 150 gets (50 / 100) * 255 = 127, and current 300 gets 255.
                float fadeStart = fadeRange * fadeRatio + tailEnd;

                if (current > tailEnd) {
                    if (current < fadeStart) {
                        // 在渐变区域内，根据位置计算透明度
                        float fadeProgress = (current - tailEnd) / (fadeStart - tailEnd);
                        alpha = (int) (fadeProgress * 255);
                    } else {
                        // 超出渐变区域，完全不透明
                        alpha = 255;
                    }
                }
            }
        }

        // 应用透明度
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor));
    }

    /**
     * 获取指定位置的头部高亮亮色
     *
     * @param current 当前像素位置
     * @param fadeDistance 渐变距离（像素）
     * @param headPosition 头部位置（像素）
     * @return 该位置的头部颜色（带透明度变化）
     */
    public int headColor(float current, float fadeDistance, float headPosition) {
        if (headPosition <= 0) {
            return Color.WHITE; // 默认头部颜色为白色
        }

        // 计算渐变起始位置
        float fadeStart = headPosition - fadeDistance;

        int alpha = 0;
        // Worked: headPosition 300 and fadeDistance 60 give fadeStart 240, and current 270 gets
        // 0.5 * 255 = 127. With fadeDistance 0 the middle branch can't be reached, so there is no
        // division by zero and only points at or past the head are opaque.
        if (current <= fadeStart) {
            // 在渐变区域外，透明度为0
            alpha = 0;
        } else if (current >= headPosition) {
            // 在头部位置，完全不透明
            alpha = 255;
        } else {
            // 在渐变区域内，根据位置计算透明度
            float fadeProgress = (current - fadeStart) / (headPosition - fadeStart);
            alpha = (int) (fadeProgress * 255);
        }

        // 头部颜色为白色，带有透明度变化
        return Color.argb(alpha, 255, 255, 255);
    }

}
