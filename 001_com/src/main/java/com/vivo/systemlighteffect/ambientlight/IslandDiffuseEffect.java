/*
 * Canvas effect that runs an empty init step from its constructor and, on each resize, defers to
 * the base class and then logs the new and old dimensions.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;

import log.Logger;

import java.util.HashMap;

public class IslandDiffuseEffect extends canvas.effect.CanvasEffect {

    private Context context4;


    private HashMap<Integer, Object> bitmapCache = new HashMap<>(2);


    public IslandDiffuseEffect(Context context) {
        super(context);
        context4 = context;
        init();
    }

    private void init() {

    }

    @Override
    public void onSizeChanged2(int w, int h, int oldw, int oldh) {
        super.onSizeChanged2(w, h, oldw, oldh);
        Logger.log("IslandDiffuseEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }
}
