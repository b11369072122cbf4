package app.event;

/**
 * Posted on the event bus when the board's card list stops scrolling; cards get
 * onListScrollStop.
 */
public class CardListScrollStopMessage {
}
