/*
 * Singleton entry point that turns pairs of views and parameter Bundles into animation units, then
 * starts them or snaps them to their end state. Each pair becomes a WidgetBasicAnim or a
 * WidgetNumberAnim, and each unit is initialised before it is checked and run. Units started with
 * animation stay in a shared list until their end callback removes them, so cancelAnim can stop
 * every unit still in flight.
 */
package com.vivo.card.engine.sdk.widget.anim;

import android.os.Bundle;
import android.view.View;

import com.vivo.card.engine.core.Util.VivoLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WidgetAnimManger {
    private static final String TAG = "WidgetAnimManger";

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile WidgetAnimManger mInstance;

    /**
     * Holds only units started with animation. It is copy-on-write so that cancelAnim can iterate
     * it while end callbacks remove entries.
     */
    private final CopyOnWriteArrayList<IWidgetAnim> widgetAnimList = new CopyOnWriteArrayList<>();

    /**
     * Returns null when no known type key is present, and also for a null Bundle, since both
     * checks return false for null.
     */
    private IWidgetAnim createWidgetAnim(Bundle animParam) {
        IWidgetAnim animUnit;
        if (WidgetBasicAnim.isBasicAnim(animParam)) {
            animUnit = new WidgetBasicAnim();
        } else if (WidgetNumberAnim.isNumberAnim(animParam)) {
            animUnit = new WidgetNumberAnim();
        } else {
            animUnit = null;
        }
        return animUnit;
    }

    /**
     * Calls cancel on every tracked unit, then clears the list.
     */
    public void cancelAnim() {
        if (!widgetAnimList.isEmpty()) {
            for (IWidgetAnim iAnim : widgetAnimList) {
                iAnim.cancelAnim();
            }
            widgetAnimList.clear();
        }
    }

    public enum WidgetAnimType {
        ALPHA,
        BLUR,
        SCALE,
        COUNT_DOWN,
        CLOCK,
        MOTION_TEXT
    }

    public static WidgetAnimManger getInstance() {
        if (mInstance == null) {
            synchronized (WidgetAnimManger.class) {
                if (mInstance == null) {
                    mInstance = new WidgetAnimManger();
                }
            }
        }
        return mInstance;
    }

    private WidgetAnimManger() { }

    public void updateWidgetViewAnimation(Collection<View> animAreaCollection, Collection<Bundle> animParamCollection) {
        updateWidgetViewAnimation(animAreaCollection, animParamCollection, true);
    }

    /**
     * Views and Bundles are paired by position. Extra Bundles are ignored. With fewer Bundles than
     * views, for example 3 views and 2 Bundles, units are built for the first two pairs, then an
     * error is logged and the loop stops.
     */
    public void updateWidgetViewAnimation(Collection<View> animAreaCollection, Collection<Bundle> animParamCollection, boolean needAnim) {
        View[] animAreaArray = animAreaCollection.toArray(new View[0]);
        Bundle[] animParamArray = animParamCollection.toArray(new Bundle[0]);
        List<IWidgetAnim> animUnitList = new ArrayList<>();
        for (int i = 0; i < animAreaArray.length; i++) {
            if (animParamArray.length <= i) {
                VivoLog.e(TAG, "value length error !!!");
                break;
            }
            Bundle animParam = animParamArray[i];
            View animArea = animAreaArray[i];
            IWidgetAnim animUnit = createWidgetAnim(animParam);
            if (animUnit != null) {
                animUnit.initAnimParams(animArea, animParam);
                animUnitList.add(animUnit);
            } else {
                VivoLog.e(TAG, "current anim not support!!!");
            }
        }
        if (animUnitList.isEmpty()) {
            VivoLog.e(TAG, "value anim list empty error !!!");
            return;
        }
        // A single failing check turns off animation for the whole batch, so every unit jumps
        // straight to its end values.
        if (needAnim) {
            for (IWidgetAnim iAnim : animUnitList) {
                if (!iAnim.checkAnimParams()) {
                    needAnim = false;
                    break;
                }
            }
        }
        for (IWidgetAnim iAnim : animUnitList) {
            if (needAnim) {
                // The listener is set and the unit is added before doAnim runs. WidgetNumberAnim
                // reports its end inside doAnim, so adding it afterwards would leave it stuck in
                // the list.
                iAnim.setWidgetAnimListener(new IWidgetAnimListener() {
                    @Override
                    public void onAnimationEnd(IWidgetAnim iAnim) {
                        widgetAnimList.remove(iAnim);
                    }
                });
                widgetAnimList.add(iAnim);
            }
            iAnim.doAnim(needAnim);
        }
    }
}
