package com.quadedor.vv.baselibrary.ui.view.popupview;

/**
 * The owner of a bottom popup: told when it shows, hides, scrolls and goes away, and asked for
 * its style, gravity and animation durations (ms). The comment popup's own events (alpha while
 * its list is dragged, its close button, an ad's dismiss) are optional.
 */
public interface PopupViewScrollListener {

    void onDismiss();

    void onPopupHide();

    void onPopupShow();

    int getPopupStyle();

    int getPopupGravity();

    void onScrolled(int dx, int dy);

    default int getShowDuration() {
        return 300;
    }

    default int getDismissDuration() {
        return 350;
    }

    default void changeAlphaWithCommentScroll(float alpha, boolean isDismiss) {
    }

    default void onCloseClick() {
    }

    default void onAdsDismiss() {
    }
}
