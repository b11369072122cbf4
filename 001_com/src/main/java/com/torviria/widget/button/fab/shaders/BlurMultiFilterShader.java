/*
 * Wraps one AGSL RuntimeShader built from a raw text resource and sets its uniforms for a
 * multi-layer blur tint with rounded corners. The constructor initializes the shader library,
 * compiles the text and sets default uniforms; setFilterParams and setRadiusParams then fill layer
 * and shape uniforms, and getShader hands the shader to a caller. configMaterialBackground takes a
 * separate path: it reads the global BlurMultiFilterConfig and passes its values to a view by
 * reflection, so BlurMultiFilterConfig.setStaticInstance must have been given a config first.
 */
package com.torviria.widget.button.fab.shaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RuntimeShader;
import android.view.View;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.components.indexbar.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import shader.FloatArrayUniforms;
import shader.FloatUniformSetter;
import shader.FloatVec4Uniforms;
import shader.IntArrayUniforms;
import shader.IntUniforms;
import shader.ShaderFactory;
import shader.ShaderInitializer;

/**
 * Lint's API-level check is silenced here; RuntimeShader exists only from API 33, so callers must
 * limit construction to those releases.
 */
@SuppressLint("NewApi")
public class BlurMultiFilterShader {

    /**
     * The shader takes five custom layers, uCustomMask1 to uCustomMask5 plus five-element fusion
     * and opacity arrays; setFilterParams rejects lists of any other length.
     */
    private final static int FILTER_LEVEL_COUNT = 5;
    private final RuntimeShader mShader;

    /**
     * Scales 0 to 255 channels to 0 to 1 floats for a vec3 uniform, e.g. {255, 128, 0} becomes
     * {1.0, about 0.502, 0.0}; the array needs at least three elements and later ones are ignored.
     */
    private static float[] generateVecColor(int[] color) {
        return new float[]{color[0] / 255.0f, color[1] / 255.0f, color[2] / 255.0f};
    }

    private static String getShaderCode(Context context) {
        return readTextFileFromRawResource(context, R.raw.blur_filter_shader_radius);
    }

    public BlurMultiFilterShader(Context context) {
        // ShaderInitializer.initialize runs before ShaderFactory.create, and initParams needs the
        // created shader, so these three steps keep this order.
        ShaderInitializer.initialize();
        mShader = ShaderFactory.create(getShaderCode(context));
        initParams();
    }

    private void initParams() {
        IntUniforms.setIntUniform(mShader, "uType", 2);
        FloatUniformSetter.setFloatUniform(mShader, "uSaturation", 0f);
    }

    /**
     * Reads the whole resource as UTF-8 text; any failure is caught and printed, and a string is
     * still returned, so the constructor goes on to ShaderFactory.create.
     */
    private static String readTextFileFromRawResource(final Context context, final int resourceId) {
        try {
            InputStream inputStream = context.getResources().openRawResource(resourceId);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //通过反射调用 setMaterialCustomized 传入全局配置参数
    public void configMaterialBackground(View view) throws Exception {
        // A null config means setStaticInstance was never given a value; the method then throws
        // before touching the view.
        BlurMultiFilterConfig config = BlurMultiFilterConfig.getStaticInstance();
        if (config == null) {
            throw new Exception("Must initialize global config first!");
        }

        // Only the first three entries of blurParams are passed; a shorter array throws
        // ArrayIndexOutOfBoundsException here.
        BlurMultiFilterParamsData filter1 = config.blurParams[0];
        BlurMultiFilterParamsData filter2 = config.blurParams[1];
        BlurMultiFilterParamsData filter3 = config.blurParams[2];

        // The 13 arguments go in a fixed order: blur, saturation, then color, opacity and type for
        // each of the three layers, then final opacity and fusion. Color.rgb packs each mask with
        // full alpha, so {255, 255, 255} becomes 0xFFFFFFFF; each mask array needs three elements.
        CanvasUtils.invokeMethod(view,
                "setMaterialCustomized",
                config.blurValue,          // 模糊强度
                config.saturation,         // 饱和度

                Color.rgb(filter1.getMaskColor()[0], filter1.getMaskColor()[1], filter1.getMaskColor()[2]),  // 颜色1
                filter1.getOpacity(),                                                                        // 不透明度
                filter1.getFilterType(),                                                                     // 效果类型

                Color.rgb(filter2.getMaskColor()[0], filter2.getMaskColor()[1], filter2.getMaskColor()[2]),  // 颜色2
                filter2.getOpacity(),                                                                        // 不透明度
                filter2.getFilterType(),                                                                     // 效果类型

                Color.rgb(filter3.getMaskColor()[0], filter3.getMaskColor()[1], filter3.getMaskColor()[2]),  // 颜色3
                filter3.getOpacity(),                                                                        // 不透明度
                filter3.getFilterType(),                                                                     // 效果类型

                config.finalOpacity,       // 透明度
                config.finalFusion         // 效果类型
        );
    }

    public RuntimeShader getShader() {
        return mShader;
    }

    public void setFilterParams(List<BlurMultiFilterParamsData> params) {
        int[] customFusionArray = new int[FILTER_LEVEL_COUNT];
        float[] customOpacityArray = new float[FILTER_LEVEL_COUNT];

        // params must be non-null. A size other than five logs an exception and returns before any
        // uniform changes, so the shader keeps its earlier layer values.
        if (params.size() != FILTER_LEVEL_COUNT) {
            LogUtils2.logException("FifthFilterShader", "Set params size not match agsl!", new Exception());
            return;
        }

        // Entry i fills slot i of both arrays and its color goes to uCustomMask(i + 1), so list
        // index 0 maps to uCustomMask1 and index 4 to uCustomMask5.
        for (int i = 0; i < params.size(); i++) {
            BlurMultiFilterParamsData param = params.get(i);
            customFusionArray[i] = param.getFilterType();
            customOpacityArray[i] = param.getOpacity();
            FloatArrayUniforms.setFloatUniform(mShader, "uCustomMask" + (i + 1), generateVecColor(param.getMaskColor()));
        }
        // The fusion and opacity arrays are set once after the loop, with all five slots filled.
        IntArrayUniforms.setIntUniform(mShader, "uCustomFusion", customFusionArray);
        FloatArrayUniforms.setFloatUniform(mShader, "uCustomOpacity", customOpacityArray);
    }

    /**
     * Uses one radius for all four corners, e.g. 24 gives uRadius = (24, 24, 24, 24); width and
     * height go to their own uniforms.
     */
    public void setRadiusParams(float radius, float width, float height) {
        FloatVec4Uniforms.setFloatUniform(mShader, "uRadius", radius, radius, radius, radius);
        FloatUniformSetter.setFloatUniform(mShader, "uWidth", width);
        FloatUniformSetter.setFloatUniform(mShader, "uHeight", height);
    }

    /**
     * Passes per-corner radii through unchanged into the same uRadius uniform that the
     * single-radius overload fills with four equal values.
     */
    public void setRadiusParams(float[] radius, float width, float height) {
        FloatArrayUniforms.setFloatUniform(mShader, "uRadius", radius);
        FloatUniformSetter.setFloatUniform(mShader, "uWidth", width);
        FloatUniformSetter.setFloatUniform(mShader, "uHeight", height);
    }
}
