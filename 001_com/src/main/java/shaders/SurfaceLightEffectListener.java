/*
 * Light-effect state listener that keeps one surface light effect, passed in at construction and
 * exposed through a public final field.
 */
package shaders;

import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class SurfaceLightEffectListener implements BaseLightEffect.StateListener {
    public final BaseSurfaceLightEffect surfaceEffect;
    /** 使用指定 BaseSurfaceLightEffect进行初始化。 */
    public SurfaceLightEffectListener(BaseSurfaceLightEffect surfaceEffect) {
        this.surfaceEffect = surfaceEffect;
    }
}
