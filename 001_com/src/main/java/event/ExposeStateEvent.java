package event;

/**
 * Posted by the search pages when the exposure state of their content changes; animationUrl is
 * the animation (JSON) the search box may play, null when there is none.
 */
public class ExposeStateEvent {
    public final String animationUrl;

    public ExposeStateEvent(String animationUrl) {
        this.animationUrl = animationUrl;
    }
}
