package events;

/**
 * Posted when the assistant's suggestion switches change, so the guide cards re-check the upgrade guide.
 */
public class AssistantSwitchChangedEvent {
}
