package uievent;

/** The host selected the short-video bottom tab again while it was shown. */
public class BottomTabSelectedEvent {
}
