package commonevent;

/**
 * Posted when a list refresh is over. canRefresh tells whether pull-to-refresh may be used again;
 * activityHash names the detail activity the refresh belongs to, with its result and extra info.
 */
public class RefreshFinishEvent {
    public boolean canRefresh;
    public int activityHash;
    public boolean result;
    public String extra;
}
