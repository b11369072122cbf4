package eventmodel;

/**
 * Posted when a video that needs the network cannot start because there is none.
 */
public class NoNetworkEvent {
}
