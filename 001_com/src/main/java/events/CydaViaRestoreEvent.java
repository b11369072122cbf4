package events;

/**
 * Posted on the event bus after quick-service entries were restored from a backup into the
 * database.
 */
public class CydaViaRestoreEvent {
}
