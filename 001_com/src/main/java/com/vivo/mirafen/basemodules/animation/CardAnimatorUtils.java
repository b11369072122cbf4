package com.vivo.mirafen.basemodules.animation;

import android.content.Context;
import android.view.View;

/**
 * Press feedback of a card: the card shrinks a little while pressed and returns to full size when
 * released.
 */
public class CardAnimatorUtils {
    private static final float PRESS_SCALE = 0.98f;
    private static final long PRESS_DURATION = 200L;
    private static final long RELEASE_DURATION = 250L;

    private final View mView;

    public CardAnimatorUtils(Context context, View view) {
        mView = view;
    }

    public void onPressDown() {
        mView.animate().cancel();
        mView.animate().scaleX(PRESS_SCALE).scaleY(PRESS_SCALE).setDuration(PRESS_DURATION).start();
    }

    public void onPressUp() {
        mView.animate().cancel();
        mView.animate().scaleX(1f).scaleY(1f).setDuration(RELEASE_DURATION).start();
    }
}
