package event;

/**
 * Posted (sticky) when the system switches between day and night mode.
 */
public class NightModeChangeMessage {
}
