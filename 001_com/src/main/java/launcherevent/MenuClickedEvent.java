package launcherevent;

/**
 * Posted when the launcher's menu key is clicked.
 */
public class MenuClickedEvent {
}
