package event;

/**
 * Posted when the search result tabs are switched, so the result pages reset their list state.
 */
public class FragmentResetEvent {
}
