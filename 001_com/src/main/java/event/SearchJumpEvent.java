package event;

/**
 * Asks the search result page to switch to the tab of the given page type ("2" videos, "3" users).
 */
public class SearchJumpEvent {
    private final String fragmentType;

    public SearchJumpEvent(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public String getFragmentType() {
        return fragmentType;
    }
}
