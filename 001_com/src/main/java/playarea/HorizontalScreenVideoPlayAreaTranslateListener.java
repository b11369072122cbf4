package playarea;

/**
 * Told when the player of a landscape (horizontal) video moves up or down in its page.
 */
public interface HorizontalScreenVideoPlayAreaTranslateListener {

    /** The player area is moved by transY pixels (0 = back in place). */
    void onTranslate(float transY);
}
