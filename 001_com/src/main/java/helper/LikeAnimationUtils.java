package helper;

import android.view.View;

import utils.ResourceUtils;

/** The entrance animation of a list that comes back after an error page. */
public final class LikeAnimationUtils {

    /** Duration of the entrance, in ms. */
    private static final long DURATION_MS = 300L;
    /** Distance the list rises from, in dp. */
    private static final float RISE_DP = 30f;

    private LikeAnimationUtils() {
    }

    /** Fades the view in while it rises to its place. */
    public static void playAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setTranslationY(ResourceUtils.dpToPx(RISE_DP));
        view.animate().alpha(1f).translationY(0f).setDuration(DURATION_MS).start();
    }
}
