package autoplay;

/**
 * What a play control view asks of its page near the end of a video: play the next one at once
 * or announce it by a toast first; reset when playback starts over. A page plays on by moving
 * its pager (AutoScrollHost.forceAutoScrollUp); the toasts are the page's own.
 */
public interface AutoPlayController {
    /** Playback started over: the page forgets the toast it showed for this video. */
    default void reset() {
    }

    /** Plays the next video now. */
    default void playDirect() {
        if (this instanceof AutoScrollHost) {
            ((AutoScrollHost) this).forceAutoScrollUp();
        }
    }

    /** Announces the next video. */
    default void showToast() {
    }

    /** Announces the next, related video. */
    default void showRelatedToast() {
        showToast();
    }
}
