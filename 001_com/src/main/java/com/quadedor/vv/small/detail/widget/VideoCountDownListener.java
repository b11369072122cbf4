package com.quadedor.vv.small.detail.widget;

/**
 * The count-down shown before the next video starts by itself: updated each second, hidden
 * when it is no longer wanted, and told once it was hidden.
 */
public interface VideoCountDownListener {

    void update(int secondsLeft, boolean autoScrollUp);

    void hide();

    void onHide();
}
