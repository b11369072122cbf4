package event;

/**
 * Asks for a search with the query exactly as typed (the user turned down the corrected query).
 */
public class OriginalQueryEvent {
    private final String query;

    public OriginalQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
