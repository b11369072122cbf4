package app.event;

/** Posted when the recommend card list changed and the card list should be laid out again. */
public class CardListRefreshEvent {
}
