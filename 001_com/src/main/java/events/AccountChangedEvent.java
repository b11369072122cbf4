package events;

/** The signed-in account changed (signed in, out or switched): the feed tabs refresh. */
public class AccountChangedEvent {
}
