package ac;

/** Asks the small-video channel page to switch to its recommend tab. */
public class SwitchChannelEvent {
}
