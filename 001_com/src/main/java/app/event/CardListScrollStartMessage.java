package app.event;

/**
 * Posted on the event bus when the board's card list starts scrolling; cards get
 * onListScrollStart.
 */
public class CardListScrollStartMessage {
}
