package scrollevent;

/** Stops a scroll hint started by SimulateScrollEvent. */
public class SimulateScrollCancelEvent {
}
