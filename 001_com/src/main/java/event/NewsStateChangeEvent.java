package event;

/**
 * Posted when the news feed changes its state (floated, fullscreen or folded).
 */
public class NewsStateChangeEvent {
}
