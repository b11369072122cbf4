/*
 * Light-effect state listener that keeps a reference to one color-plate based outer-grow effect,
 * supplied at construction and exposed as a public final field.
 */
package shaders;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.ColorPlateBasedOuterGrowLightEffect;

public final class OuterGrowLightEffectListener implements BaseLightEffect.StateListener {
    public final ColorPlateBasedOuterGrowLightEffect outerGrowEffect;

    /** 使用指定 ColorPlateBasedOuterGrowLightEffect进行初始化。 */
    public OuterGrowLightEffectListener(ColorPlateBasedOuterGrowLightEffect outerGrowEffect) {
        this.outerGrowEffect = outerGrowEffect;
    }
}
