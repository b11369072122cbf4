package com.quadedor.vv.player;

import com.quadedor.vv.player.view.PlayerMobileNetworkFloatView;

import java.lang.ref.WeakReference;

/**
 * The network check a mobile-data confirm layer runs for its control view (held weakly).
 */
public class AdImageClock implements PlayerMobileNetworkFloatView.NetworkCheckCallback {

    private final WeakReference<BasePlayControlView> viewRef;

    public AdImageClock(BasePlayControlView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public BasePlayControlView getView() {
        return viewRef.get();
    }
}
