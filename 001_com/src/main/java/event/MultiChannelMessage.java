package event;

/**
 * Posted on the event bus when the news config changes the default channel of the double-column feed.
 */
public class MultiChannelMessage {
}
