package event;

/**
 * Posted by the large mini-game banner when its recommended-game carousel has shown its last item.
 */
public class MiniGameLargeCarouselEndMsg {
}
