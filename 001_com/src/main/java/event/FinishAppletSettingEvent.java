package event;

/**
 * Posted to close the main settings screen (AppletSettingActivity).
 */
public class FinishAppletSettingEvent {
}
