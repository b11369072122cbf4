package events;

/** A topic's play count changed (the topic collection page listens for it). */
public class UpdateSeeCountEvent {
}
