package appevent;

/** The explore tab was clicked again while selected. */
public class ExplorerTabReClickEvent {
}
