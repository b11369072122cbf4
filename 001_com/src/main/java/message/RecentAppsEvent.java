package message;

/**
 * Posted on the event bus when the recent-apps (menu) key is pressed.
 */
public class RecentAppsEvent {
}
