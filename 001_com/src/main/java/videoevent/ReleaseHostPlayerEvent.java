package videoevent;

/**
 * Asks the short-video detail pages to release the player they borrowed from the host.
 */
public class ReleaseHostPlayerEvent {
}
