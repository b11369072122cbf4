package event;

/**
 * Posted on the event bus when the high-end flag of the device (BlockList.isHighEndModel) changes.
 */
public class HighEndChangedEvent {
}
