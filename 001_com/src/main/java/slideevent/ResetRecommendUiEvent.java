package slideevent;

/** Asks the detail pages to put their top and bottom bars back to the normal (not cleared) state. */
public class ResetRecommendUiEvent {
}
