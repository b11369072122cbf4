/*
 * Wraps a single play control view as a PlayControlHolder, reading the current play position
 * through that view's controller.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerController;

/**
 * A PlayControlHolder over one control view.
 */
public class PlayControlWrapper<T extends BasePlayControlView> implements PlayControlHolder<T> {

    private final T mControlView;

    /**
     * The view may be null; the holder still works and reports position 0.
     */
    public PlayControlWrapper(T controlView) {
        mControlView = controlView;
    }

    @Override
    public T getControlView() {
        return mControlView;
    }

    @Override
    public int getCurrentPosition() {
        // With no view or no controller, the position falls back to 0 rather than failing.
        PlayerController controller = mControlView == null ? null : mControlView.controller();
        return controller == null ? 0 : controller.getCurrentPosition();
    }
}
