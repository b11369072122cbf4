// Stand-in for the vivo ROM widget library (com.vivo.widget; not in android-all, no registry serves it): pointer-hover highlights. No hover renderer
// runs here; the targets (view, hot width/height, corner radius) are only kept per view.
package com.vivo.widget.hover;

import android.view.View;

import com.vivo.widget.hover.scene.SingleScene;

import java.util.Map;
import java.util.WeakHashMap;

public class HoverEffect {
    private final Map<View, int[]> targets = new WeakHashMap<>();

    public void addHoverTarget(View target, SingleScene scene, int hotWidth, int hotHeight, int radius) {
        if (target != null) targets.put(target, new int[] {hotWidth, hotHeight, radius});
    }

    public void clearTargetsByParent(View parent) {
        if (parent != null) targets.remove(parent);
    }

    public void updateTargetsPosition(View parent) { }
}
