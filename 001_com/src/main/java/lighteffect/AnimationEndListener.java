/*
 * When the ambient effect's animation ends and v on that effect returns true, applies
 * ViewEffectHelper's default effect with arguments 2 and 1 to the drawable's view. This goes
 * through withView, so a collected view or a disabled config skips it.
 */
package lighteffect;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.ambientlight.AmbientLightCallbacks;

import support.ViewEffectHelper;

class AnimationEndListener implements AmbientLightCallbacks.OnAnimationEndListener {
    final AmbientLightDrawable drawable;
    final AmbientLightEffect effect;

    AnimationEndListener(AmbientLightDrawable drawable, AmbientLightEffect effect) {
        this.drawable = drawable;
        this.effect = effect;
    }

    private static void playBounce(View view) {
        ViewEffectHelper.applyDefaultEffect(view, 2, 1);
    }

    @Override
    public void onAnimationEnd() {
        if (this.effect.v()) {
            this.drawable.withView(AnimationEndListener::playBounce);
        }
    }
}
