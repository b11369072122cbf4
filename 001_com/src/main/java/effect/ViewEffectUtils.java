package effect;

import android.widget.TextView;

/**
 * Small view effects.
 */
public class ViewEffectUtils {
    /** Fades the text in over duration milliseconds. */
    public static void setTextAnimation(final TextView textView, final long duration) {
        if (textView == null) {
            return;
        }
        textView.setAlpha(0f);
        textView.animate().alpha(1f).setDuration(duration).start();
    }
}
