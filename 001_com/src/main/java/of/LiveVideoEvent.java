package of;

/** The live entry of the small-video channel page was clicked. */
public class LiveVideoEvent {
}
