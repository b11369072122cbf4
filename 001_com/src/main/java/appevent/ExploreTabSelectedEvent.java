package appevent;

/** The explore tab was selected; the active explore page refreshes its state. */
public class ExploreTabSelectedEvent {
}
