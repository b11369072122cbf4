package event;

/**
 * Posted when the quick service data has been synced.
 */
public class QuickServiceDataSyncedMessage {
}
