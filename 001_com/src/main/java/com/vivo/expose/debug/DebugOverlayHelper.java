/*
 * Gathers debug items for a single view and passes them to DebugOverlayUtils, together with the
 * view's expose root and an optional custom rect, so the overlay can position and draw them.
 */
package com.vivo.expose.debug;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.root.ExposeRoot;

import java.util.ArrayList;
import java.util.List;

import app.expose.ExposeLog;

public class DebugOverlayHelper {
    private List<ExposeDebugItem> debugItems = new ArrayList<>();
    private View view;

    private DebugOverlayHelper(View view2) {
        this.view = view2;
    }

    @Nullable
    public static DebugOverlayHelper forView(Object object) {
        // Returns null whenever ExposeLog.mainThreadCheckEnabled is off or the argument is not a
        // View, so callers must check the result for null.
        if (!ExposeLog.mainThreadCheckEnabled) {
            return null;
        }
        if (object == null) {
            return null;
        }
        if (object instanceof View) {
            return new DebugOverlayHelper((View) object);
        }
        return null;
    }

    public void addItem(ExposeDebugItem exposeDebugItem) {
        debugItems.add(exposeDebugItem);
    }

    public void applyDebugRect(@Nullable ExposeRoot exposeRootView, @Nullable Rect customRect) {
        ExposeInfo.getDefaultConfig();
        DebugOverlayUtils.updateDebugRects(debugItems, view, exposeRootView, customRect);
    }
}
