/*
 * Sets up the visual effects of a floating action button: a shared list of blur filters, plus a
 * border highlight, an inner shadow and a drop shadow built with ViewEffectBuilder. Material and
 * vibrancy settings are applied to a view by calling named methods through CanvasUtils. The
 * constructor stores a five-entry filter list as the static BlurMultiFilterConfig instance.
 * serBackGroundBlur later recolours entry 3 of that list before handing it to customShader, and
 * VFabAnimUtils edits the same static list. The init*View methods must run before the show, colour
 * and update methods, which do nothing while their effect is still null.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ViewStateUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.button.fab.shaders.BlurMultiFilterConfig;
import com.torviria.widget.button.fab.shaders.BlurMultiFilterParamsData;
import com.torviria.widget.button.fab.shaders.BlurMultiFilterShader;

import java.util.ArrayList;
import java.util.List;

import view.effect.ViewEffectBuilder;

public class AbsFabButtonHelper {

    private static final String TAG = "AbsFabButtonHelper";

    private int mInnerHighlightsColor = Color.parseColor("#dedede");
    private int mInnerStrokeColor = Color.parseColor("#ffffff");
    /**
     * Used as the border alpha in initInnerShadowView and as the colour argument of
     * setInnerShadowBlur.
     */
    private int mInnerShadowsColor = Color.parseColor("#f2f2f2");

    private int mInnerHighlightsAlpha = 125;

    /**
     * Both flags are read only inside initShadowView, so they must be set before it runs.
     * mIsShowShadow decides whether the shadow gets its draw order, and mShadowAnimClose whether
     * its ambient pair is set to 0.
     */
    private boolean mIsShowShadow;
    private boolean mShadowAnimClose;

    /**
     * Created once in the constructor, after the static config is installed; serBackGroundBlur
     * reconfigures it on every call.
     */
    private BlurMultiFilterShader customShader;

    private ViewEffectBuilder fabBorderHLEffect;
    private ViewEffectBuilder fabInnerShadowEffect;
    private ViewEffectBuilder fabShadowEffect;
    private Context mContext;
    /**
     * Read only when initBorderHLView and initInnerShadowView build their effects, so changing it
     * afterwards does not affect effects that already exist.
     */
    private boolean mIsSupportVibrancy;

    public interface OnFabClickListener {

        /**
         * 按下
         */
        default void clickDown() {
        }

        /**
         * 松开
         */
        default void clickUp() {
        }

        /**
         * 取消点击
         */
        default void clickCancel() {
        }
    }

    /**
     * Runs initBlurConfig so the static filter config exists before any blur method or animation
     * reads it.
     */
    public AbsFabButtonHelper(Context context) {
        this.mContext = context;
        initBlurConfig();
    }

    private void initBlurConfig() {
        // Entry order matters: serBackGroundBlur recolours index 3 and VFabAnimUtils recolours
        // index 4, so inserting or removing an entry shifts which filter they change.
        BlurMultiFilterConfig myConfig = new BlurMultiFilterConfig();
        //设置模糊滤镜  参数列表：滤镜类型、滤镜颜色(RGB)、浮点参数
        List<BlurMultiFilterParamsData> filterParams = new ArrayList<>();
        filterParams.add(new BlurMultiFilterParamsData(6, new int[]{153, 153, 153}, 0.99f));
        filterParams.add(new BlurMultiFilterParamsData(13, new int[]{255, 255, 255}, 0.99f));
        filterParams.add(new BlurMultiFilterParamsData(0, new int[]{255, 255, 255}, 0.5f));
        filterParams.add(new BlurMultiFilterParamsData(11, new int[]{0, 122, 255}, 0.99f));
        filterParams.add(new BlurMultiFilterParamsData(4, new int[]{255, 255, 255}, 0.1f));
        myConfig.filterParams = filterParams;
        BlurMultiFilterConfig.setStaticInstance(myConfig);
        customShader = new BlurMultiFilterShader(mContext);
    }

    /**
     * 清除模糊
     */
    protected void clearFabVibrancyEffect(View v){
        // Any exception from the named call is swallowed and is logged only when debug logging is
        // enabled.
        try {
            CanvasUtils.invokeMethod(v, "clearVibrancyEffect");
        } catch (Exception e) {
            if(LogUtils2.debugEnabled) {
               LogUtils2.debug(TAG, "clearVButtonVibrancyEffect Error" + e.getMessage());
            }
        }
    }

    public void initBorderHLView(View v) {
        // Each call replaces the stored builder, so setFabBorderHLShow only toggles the most
        // recently created border effect.
        fabBorderHLEffect = ViewEffectBuilder.create(v)
                .addBorderLight().setBorderRect(0x01, 0x02, 0x02, 0).setBorderFlag(true)
                .enableBorderVibrancy(mIsSupportVibrancy,0x03);

    }

    public void initInnerShadowView(View v) {
        // The 22 dp blur radius is converted to pixels, so the inner shadow's softness scales with
        // screen density.
        BlurMaskFilter borderMaskFilter = new BlurMaskFilter(DensityUtils2.dp2px(22.0f), BlurMaskFilter.Blur.NORMAL);
        fabInnerShadowEffect = ViewEffectBuilder.create(v)
                .addBorderLight().setBorderRect(0x01, 0, 0x01, 0).setBorderLevel(240).setBorderMaskFilter(borderMaskFilter)
                .setBorderAlpha(mInnerShadowsColor).setBorderFlag(true)
                .enableBorderVibrancy(mIsSupportVibrancy,0x03);
    }

    public void initShadowView(View v, float mShadowRadius, int mShadowColor, int mBgWidth, float mShadowOffsetY, float mShadowOffsetX) {
        fabShadowEffect = ViewEffectBuilder.create(v).setDrawOrder(4, 0).addAmbientLight();
        // The ambient rect is an mBgWidth square whose fourth value is mBgWidth *
        // VFabButton.shadowRadiusProportional / 2. It is centred at half the view width plus
        // mShadowOffsetX, and at half of mBgWidth plus mShadowOffsetY. For example, mBgWidth 100,
        // view width 120 and zero offsets give the centre (60, 50).
        fabShadowEffect.setAmbientRect(v.getId(), mBgWidth, mBgWidth, mBgWidth * VFabButton.shadowRadiusProportional / 2, v.getWidth() / 2f + mShadowOffsetX, mBgWidth / 2f + mShadowOffsetY);
        fabShadowEffect.setAmbientAlphaLevel(v.getId(), mShadowRadius);
        if (mShadowAnimClose) {
            fabShadowEffect.setAmbientPair(v.getId(), 0);
        }
        // This runs after fabShadowEffect is assigned, so the null guard in setShadowColor passes
        // and the gradient is applied.
        setShadowColor(v, mShadowColor);
        if (mIsShowShadow) {
            fabShadowEffect.setAmbientDrawOrder(v.getId());
        }
    }

    /**
     * Drops the alpha byte and keeps the RGB channels, e.g. 0xFF007AFF gives {0, 122, 255}.
     */
    public int[] intToRgbArray(int colorInt) {
        int red = (colorInt >> 16) & 0xFF;
        int green = (colorInt >> 8) & 0xFF;
        int blue = (colorInt) & 0xFF;
        return new int[]{red, green, blue};
    }

    /** 设置模糊效果 **/
    public void serBackGroundBlur(View v, int backGroundColor, int backGroundRadius, Drawable materialBackground) {
        try {
            // Edits the shared static list in place, so the new mask colour at index 3 stays there
            // for every later reader of that config.
            List<BlurMultiFilterParamsData> list = BlurMultiFilterConfig.getStaticInstance().filterParams;
            list.get(3).setMaskColor(intToRgbArray(backGroundColor));

            // The view's material and corner radius are set before the shader is configured
            // against the view. The corner radius is half of backGroundRadius, e.g. 56 gives 28.
            CanvasUtils.invokeMethod(v, "setMaterial", 0, 1);
            CanvasUtils.invokeMethod(v, "setMaterialCornerRadius", backGroundRadius / 2f);
            customShader.configMaterialBackground(v);

            customShader.setFilterParams(list);
            // The first radius value is halved the same way as the corner radius; the other two
            // pass backGroundRadius unchanged.
            customShader.setRadiusParams(backGroundRadius / 2f, backGroundRadius, backGroundRadius);
            CanvasUtils.invokeMethod(v, "setVibrancyEffect", customShader.getShader(), 1);
        } catch (Exception e) {
            if(LogUtils2.debugEnabled) {
               LogUtils2.debug(TAG, "serBackGroundBlur error" + e.getMessage());
            }
            // If any step above fails, the plain materialBackground drawable is used instead. The
            // steps that ran before the failure have already been applied to the view.
            v.setBackground(materialBackground);
        }
    }

    public void setBorderHLBlur(View v) {
        try {
            // Applies one fixed set of material parameters using mInnerStrokeColor. Exceptions are
            // only debug-logged, with no fallback background.
            CanvasUtils.invokeMethod(v, "setMaterialCustomized",
                    0.1f, 0.4f, mInnerStrokeColor, 0.4f, 6, 0,
                    0f, 0, 0, 0f, 0, 1f,
                    0, 1);
        } catch (Exception e) {
            if(LogUtils2.debugEnabled) {
               LogUtils2.debug(TAG, "serBackGroundBlur error" + e.getMessage());
            }
        }
    }

    public void setFabBorderHLShow(boolean isShowHl) {
        if (fabBorderHLEffect != null) {
            if (isShowHl) {
                fabBorderHLEffect.enableBorderLight();
            } else {
                fabBorderHLEffect.disableBorderLight();
            }
        }
    }

    public void setFabInnerShadowShow(boolean isShowInnerShadow) {
        if (fabInnerShadowEffect != null) {
            if (isShowInnerShadow) {
                fabInnerShadowEffect.enableBorderLight();
            } else {
                fabInnerShadowEffect.disableBorderLight();
            }
        }
    }

    public void setFabShadowShow(View v, boolean isShowShadow) {
        // The flag is stored even before the shadow effect exists, so a later initShadowView also
        // honours it.
        mIsShowShadow = isShowShadow;
        if (fabShadowEffect != null) {
            if (isShowShadow) {
                fabShadowEffect.setAmbientDrawOrder(v.getId());
            } else {
                // Hiding goes through setAmbientAnimation on the same view id rather than
                // discarding the effect, so the shadow can be shown again later.
                fabShadowEffect.setAmbientAnimation(v.getId());
            }
        }
    }

    public void setInnerShadowBlur(View v){
        try {
            CanvasUtils.invokeMethod(v, "setMaterialCustomized",
                    0.22f, 0.0f, mInnerShadowsColor, 0.99f, 0x0B, 0,
                    0f, 0, 0, 0f, 0, 1f,
                    0, 1);
        } catch (Exception e) {
            if(LogUtils2.debugEnabled) {
               LogUtils2.debug(TAG, "serBackGroundBlur error" + e.getMessage());
            }
        }
    }

    public void setShadowAnimClose(boolean shadowAnimClose) {
        mShadowAnimClose = shadowAnimClose;
    }

    public void setShadowColor(View v, int shadowColor) {
        if (fabShadowEffect != null) {
            // Both gradient stops use the same colour; only the percent values change, 0.2 to 0.6
            // in night mode and 0.7 to 1 otherwise.
            int[] intColors = new int[]{shadowColor, shadowColor};
            float[] percent;
            if(ViewStateUtils.isNightMode(mContext)){
                percent = new float[]{0.2f, 0.6f};
            }else{
                percent = new float[]{0.7f, 1};
            }
            float[] positions = new float[]{0, 1};
            fabShadowEffect.setAmbientGradient(v.getId(), intColors, percent, positions);
        }
    }

    public void setShowShadow(boolean showShadow) {
        mIsShowShadow = showShadow;
    }

    public void setSupportVibrancy(boolean isSupportVibrancy) {
        mIsSupportVibrancy = isSupportVibrancy;
    }

    /**
     * Unlike initShadowView, this uses one rectSize for all three size values and centres both
     * axes on bgWidth / 2. For example, bgWidth 100, offsetX 2 and offsetY 6 give the centre (52,
     * 56).
     */
    public void updateShadow(View v, float rectSize, float shadowRadius, float bgWidth, float offsetX, float offsetY) {
        if (fabShadowEffect != null) {
            fabShadowEffect.setAmbientAlphaLevel(v.getId(), shadowRadius);
            fabShadowEffect.setAmbientRectangle(v.getId(), rectSize, rectSize, rectSize, bgWidth / 2 + offsetX, bgWidth / 2 + offsetY);
        }
    }

    /**
     * Changes only the alpha level and leaves the rectangle and gradient as they were.
     */
    public void updateShadowRadius(View v, float mCurrentRadius) {
        if (fabShadowEffect != null) {
            fabShadowEffect.setAmbientAlphaLevel(v.getId(), mCurrentRadius);
        }
    }
}
