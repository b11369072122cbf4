/*
 * Keeps one overlay window for the whole application to host the debug view. The first context
 * creates the window manager, the overlay view and the layout params. show adds the view only
 * once, and the overlay's removal callback takes it off the window so the next show adds it again.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.expose.ExposeLog;

class OverlayWindowHolder {
    static OverlayWindowHolder instance = null;
    @Nullable
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private HideDebugOverlayView overlayView;
    private boolean shown = false;

    private OverlayWindowHolder(Context context) {
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        // Without a window manager, the overlay view and the layout params stay null.
        if (this.windowManager == null) {
            return;
        }

        this.overlayView = new HideDebugOverlayView(context.getApplicationContext());
        this.overlayView.setOnRemoveSelfListener(new HideDebugOverlayView.OnRemoveSelfListener() {
            @Override
            public void onRemoveSelf() {
                if (OverlayWindowHolder.this.windowManager != null) {
                    ExposeLog.logAppStore("HideDebugOverlayInstance", "on Hide");
                    OverlayWindowHolder.this.windowManager.removeView(OverlayWindowHolder.this.overlayView);
                    OverlayWindowHolder.this.shown = false;
                }
            }
        });
        this.layoutParams = new WindowManager.LayoutParams();
        // The window type depends on whether the SDK level is below 26.
        if (Build.VERSION.SDK_INT < 26) {
            this.layoutParams.type = 2003;
        } else {
            this.layoutParams.type = 2038;
        }

        this.layoutParams.format = 1;
        this.layoutParams.flags = 65816;
        this.layoutParams.gravity = 51;
        // A width and height of -1 are the platform's match-parent value, so the overlay fills the
        // window.
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
    }

    static OverlayWindowHolder getInstance(Context context) {
        // Creation is double-checked, and once the instance exists any later context argument is
        // ignored.
        if (instance == null) {
            synchronized (OverlayWindowHolder.class) {
                if (instance == null) {
                    instance = new OverlayWindowHolder(context);
                }
            }
        }

        return instance;
    }

    HideDebugOverlayView show() {
        // Adding the view only when it is not shown keeps it from being added twice; shown is
        // reset only by the removal callback.
        if (!this.shown) {
            ExposeLog.logAppStore("HideDebugOverlayInstance", "on Show");
            this.windowManager.addView(this.overlayView, this.layoutParams);
        }

        this.shown = true;
        return this.overlayView;
    }
}
