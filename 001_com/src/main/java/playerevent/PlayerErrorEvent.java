package playerevent;

/** Posted by the play control view when the user leaves a page whose player is in error. */
public class PlayerErrorEvent {
}
