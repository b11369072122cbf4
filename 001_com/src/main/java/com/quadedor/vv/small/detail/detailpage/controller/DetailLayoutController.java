package com.quadedor.vv.small.detail.detailpage.controller;

import android.view.View;

/**
 * Moves the player of an immersive detail page while a card (list panel) is pulled over it: the
 * page's component delegate hands it the list, the page content and the play control view.
 */
public interface DetailLayoutController {

    /** The space left for the video changed to width x height. */
    void onViewportChanged(int width, int height, View listView, View contentView, View playControlView);

    /** The finger that dragged the card was lifted. */
    void onTouchRelease();

    /** Another card was shown over the page. */
    void onCardChange(View contentView, View playControlView, View listView);

    /** The card was dragged to the given height. */
    void onDragChanged(int height, View contentView, View playControlView, View listView);

    /** The card was closed: the player returns to its full size. */
    void onDismiss(View contentView, View playControlView);
}
