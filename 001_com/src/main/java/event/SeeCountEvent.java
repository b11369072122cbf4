package event;

/** A video's play count changed (the collection pages listen for it). */
public class SeeCountEvent {
}
