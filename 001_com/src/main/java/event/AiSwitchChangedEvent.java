package event;

/**
 * Posted on the event bus when the AI master switch ("ai_switch") of the Jovi advice settings
 * changes.
 */
public class AiSwitchChangedEvent {
}
