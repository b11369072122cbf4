package event;

/**
 * Posted to ask the news feed to refresh; manualRefresh marks a refresh the user asked for.
 */
public class RefreshNewsEvent {
    public boolean manualRefresh;
}
