/*
 * Holds a target view and its context with fixed press-scale settings: a scale of 0.95 on both
 * axes, 250 ms to press and 200 ms to release. The current scales start at 1.0 and pressed starts
 * false.
 */
package com.vivo.mirafen.basemodules.animation;

import android.content.Context;
import android.view.View;

public class PressScaleHelper {
    private View targetView;
    private final float normalScale =  1.0f;
    private final float pressedScaleX = 0.95f;
    private final float pressedScaleY = 0.95f;
    private final int pressDuration = 250;
    private final int releaseDuration = 200;
    private boolean pressed = false;
    private float currentScaleX = normalScale;
    private float currentScaleY = normalScale;
    private Context context;
    
    public PressScaleHelper(Context context, View target){
        this.context = context;
        this.targetView = target;
    }
    
    public void reset() {
        
    }
}
