package playerevent;

/**
 * The host's player listener is gone: control views drop the export listener they hold.
 */
public class ClearListenerEvent {
}
