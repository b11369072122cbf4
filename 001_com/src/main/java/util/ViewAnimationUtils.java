package util;

import android.view.View;

/** Press feedback of a mantle view laid over a button: it fades in on press, out on release. */
public class ViewAnimationUtils {

    public static void pressDown(View mantle, float alpha, long duration) {
        if (mantle == null) {
            return;
        }
        mantle.animate().cancel();
        mantle.animate().alpha(alpha).setDuration(duration).start();
    }

    /** As pressDown. */
    public static void startPressAnimation(View mantle, float alpha, long duration) {
        pressDown(mantle, alpha, duration);
    }

    /** As pressUp. */
    public static void startReleaseAnimation(View mantle, float alpha, long duration) {
        pressUp(mantle, alpha, duration);
    }

    public static void pressUp(View mantle, float alpha, long duration) {
        if (mantle == null) {
            return;
        }
        mantle.animate().cancel();
        mantle.setAlpha(Math.max(mantle.getAlpha(), alpha));
        mantle.animate().alpha(0f).setDuration(duration).start();
    }
}
