package event;

/**
 * Posted when the menu's settings pages are to close; a resumed settings page finishes on it.
 */
public class MenuActivityFinishEvent {
}
