package slideevent;

/** The slide-to-play setting changed; the detail pages read it again. */
public class SlidePlayStateChangeEvent {
}
