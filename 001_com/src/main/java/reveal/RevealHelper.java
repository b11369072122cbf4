package reveal;

import android.view.View;

/**
 * The views of a page that are revealed when it shows (the player, the play/pause icon ...).
 */
public class RevealHelper {

    /** One view to reveal: the player view is marked, and some views appear without animation. */
    public static class RevealHolder {
        public final View view;
        public boolean isPlayerView;
        public boolean animateReveal = true;

        public RevealHolder(View view) {
            this.view = view;
        }
    }
}
