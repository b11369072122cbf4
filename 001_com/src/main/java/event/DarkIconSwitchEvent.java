package event;

/**
 * Posted on the event bus when the system's dark-icon (icon dimming) or night mode switch
 * changes, so views that tint app icons redraw them.
 */
public class DarkIconSwitchEvent {
}
